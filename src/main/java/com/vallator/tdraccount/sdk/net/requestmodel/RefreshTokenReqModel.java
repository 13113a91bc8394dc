package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of a new token for the old one.
 */
public class RefreshTokenReqModel {
    private String oldToken;

    public RefreshTokenReqModel(String oldToken) {
        this.oldToken = oldToken;
    }
}
