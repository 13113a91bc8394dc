/*
 * Carries only the user id and token needed to record the day's sign-in.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Daily sign-in request.
 */
public class SignInUserReq {
    private String userId;
    private String token;

    public SignInUserReq(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
