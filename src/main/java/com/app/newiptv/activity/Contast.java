/*
 * Process-wide session values: a successful login fills uid, token and group, and the list and
 * detail requests post uid and token.
 */
package com.app.newiptv.activity;

import android.content.Context;

public class Contast {
    public static Context globalContext;
    public static String USE_UID = "";
    public static String USE_TOKEN = "";
    public static String USE_GROUP = "";
}
