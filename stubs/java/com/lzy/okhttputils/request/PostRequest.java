// Stand-in (see com.lzy.okhttputils.OkHttpUtils): a POST of form fields.
package com.lzy.okhttputils.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts the added form fields through the shared OkHttp client with its own connect timeout, and
 * hands the body text or the error to the callback on the main thread.
 */
public class PostRequest {
    private final String url;
    private final FormBody.Builder params = new FormBody.Builder();
    private long connTimeOut = 10000;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest params(String key, String value) {
        params.add(key, value);
        return this;
    }

    public PostRequest connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(params.build()).build();
        OkHttpUtils.client.newBuilder().connectTimeout(connTimeOut, TimeUnit.MILLISECONDS).build()
                .newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(final Call call, final IOException e) {
                        main.post(() -> callback.onError(call, null, e));
                    }

                    @Override
                    public void onResponse(final Call call, final Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            final String body = response.body().string();
                            main.post(() -> callback.onSuccess(body, call, response));
                        } catch (final IOException e) {
                            main.post(() -> callback.onError(call, response, e));
                        } finally {
                            response.close();
                        }
                    }
                });
    }
}
