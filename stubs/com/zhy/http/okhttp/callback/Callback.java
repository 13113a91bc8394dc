// Stands in for okhttputils' Callback (com.zhy:okhttputils is not served); the pre-2.6 form without ids.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Main thread, before the request is sent. */
    public void onBefore(Request request) {
    }

    /** Main thread, after onResponse or onError. */
    public void onAfter() {
    }

    /** Main thread; progress is 0..1 of total bytes. */
    public void inProgress(float progress, long total) {
    }

    /** Background thread: turns the response into the result. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public static Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response) {
            return null;
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(Object response) {
        }
    };
}
