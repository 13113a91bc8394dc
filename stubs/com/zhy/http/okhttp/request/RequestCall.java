// Stand-in for okhttputils' RequestCall (see OkHttpUtils): runs the request and reports to the callback on the
// main looper: onBefore, then onResponse or onError, then onAfter. A status other than 2xx is an error.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onBefore(request);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> {
                    callback.onError(call, e);
                    callback.onAfter();
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    main.post(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (final Exception e) {
                    main.post(() -> {
                        callback.onError(call, e);
                        callback.onAfter();
                    });
                } finally {
                    response.close();
                }
            }
        });
    }
}
