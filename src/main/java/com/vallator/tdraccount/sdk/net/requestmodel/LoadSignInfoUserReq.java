package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of a user's sign-in state.
 */
public class LoadSignInfoUserReq {
    private String userId;
    private String token;

    public LoadSignInfoUserReq(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
