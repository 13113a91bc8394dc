/*
 * Only a user id and a token, set once and never read here.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of a user's profile.
 */
public class LoadInfoUserReqModel {
    private String userId;
    private String token;

    public LoadInfoUserReqModel(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
