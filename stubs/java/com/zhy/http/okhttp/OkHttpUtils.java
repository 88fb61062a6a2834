// Stand-in for the okhttputils library of com.zhy.http.okhttp, which no registry serves: only the
// members this app calls. Requests go through OkHttp; callbacks come back on the main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Unlike okhttputils, gives the RequestCall itself, not a GetBuilder.
     */
    public static RequestCall get() {
        return new RequestCall(false);
    }

    public static RequestCall post() {
        return new RequestCall(true);
    }
}
