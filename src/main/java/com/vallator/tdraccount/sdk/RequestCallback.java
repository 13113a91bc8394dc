package com.vallator.tdraccount.sdk;

/**
 * Result of a UserProvide call: the parsed answer, the server's refusal (errmsg, errcode) or a
 * network error.
 */
public interface RequestCallback {
    void onSuccess(Object result);

    void onFailure(Object msg, Object code);

    void onNetWorkError();
}
