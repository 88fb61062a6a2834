// Stand-in for the okhttputils library of com.lzy.okhttputils, which no registry serves: only the
// members this app calls. Requests go through OkHttp; callbacks come back on the main thread.
package com.lzy.okhttputils;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    public static final OkHttpClient client = new OkHttpClient();

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
