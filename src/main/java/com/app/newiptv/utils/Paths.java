/*
 * Server roots that system properties can override. HOSTPATH is built from BASEPATH only once, so
 * reassigning BASEPATH also requires rebuilding HOSTPATH.
 */
package com.app.newiptv.utils;

public class Paths {
    public static String BASEPATH = System.getProperty("iptv.base", "http://127.0.0.1/");
    public static String HOSTPATH = BASEPATH + "api.php/tvapi/";
    //服务器地址列表
    public static String SERVERS = System.getProperty("iptv.servers", "http://203.0.113.1:8080/");
}
