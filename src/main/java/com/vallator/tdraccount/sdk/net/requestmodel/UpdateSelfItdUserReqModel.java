/*
 * Carries the authorizing user id and token with the new self-introduction text, all set once by
 * the constructor.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to change the self introduction.
 */
public class UpdateSelfItdUserReqModel {
    private String userId;
    private String token;
    private String selfitd;

    public UpdateSelfItdUserReqModel(String userId, String token, String selfitd) {
        this.userId = userId;
        this.token = token;
        this.selfitd = selfitd;
    }
}
