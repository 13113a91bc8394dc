// Stands in for okhttputils' RequestCall (com.zhy:okhttputils is not served): runs the request on
// okhttp's dispatcher, parses off the main thread, reports on the main looper.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long readTimeOut;
    private long writeTimeOut;
    private long connTimeOut;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(Callback callback) {
        final Callback cb = callback == null ? Callback.CALLBACK_DEFAULT : callback;
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Only the timeouts set here replace the client's own, while okhttputils fills each unset
        // one with its 10-second default once any is set.
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeOut > 0) builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            if (connTimeOut > 0) builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        // onBefore is posted to the main looper in this stub, so it can run after the call is
        // already enqueued. okhttputils instead calls it directly on the calling thread before
        // enqueueing.
        delivery.post(() -> cb.onBefore(request));
        call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendFail(delivery, c, e, cb);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        sendFail(delivery, c, new IOException("Canceled!"), cb);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFail(delivery, c, new IOException("request failed , reponse's code is : " + response.code()), cb);
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response);
                    delivery.post(() -> {
                        cb.onResponse(result);
                        cb.onAfter();
                    });
                } catch (Exception e) {
                    sendFail(delivery, c, e, cb);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(Handler delivery, Call call, Exception e, Callback<?> cb) {
        delivery.post(() -> {
            cb.onError(call, e);
            cb.onAfter();
        });
    }
}
