/*
 * Pairs the user id with the token being given up; both are set once and never exposed.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Logout request.
 */
public class LogoutReqModel {
    private String userId;
    private String oldToken;

    public LogoutReqModel(String userId, String oldToken) {
        this.userId = userId;
        this.oldToken = oldToken;
    }
}
