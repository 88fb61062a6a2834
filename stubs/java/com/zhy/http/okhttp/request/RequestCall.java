// Stand-in (see com.zhy.http.okhttp.OkHttpUtils): a GET, or a POST of form fields.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final boolean post;
    private final FormBody.Builder params = new FormBody.Builder();
    private String url;

    public RequestCall(boolean post) {
        this.post = post;
    }

    public RequestCall url(String url) {
        this.url = url;
        return this;
    }

    public RequestCall addParams(String key, String value) {
        params.add(key, value);
        return this;
    }

    public RequestCall build() {
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request.Builder request = new Request.Builder().url(url);
        // Parameters go only into a POST body; on a GET they are dropped here, unlike okhttputils,
        // which appends them to the URL as a query.
        if (post) {
            request.post(params.build());
        }
        OkHttpUtils.client.newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e, 0));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response, 0);
                    main.post(() -> callback.onResponse(result, 0));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, e, 0));
                } finally {
                    response.close();
                }
            }
        });
    }
}
