/*
 * Read-only login result: the user id, the IM app id and token, the access token with its refresh
 * token and lifetime, and umTags.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

/**
 * Answer of the login.
 */
public class LoginRspModel {
    private String userId;
    private String IMAppId;
    private String IMAppToken;
    private String token;
    private String refreshToken;
    /**
     * An int that reads 0 if never set; nothing here converts it into a time.
     */
    private int expiresIn;
    private String umTags;

    public String getUserId() {
        return userId;
    }

    public String getIMAppId() {
        return IMAppId;
    }

    public String getIMAppToken() {
        return IMAppToken;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getUmTags() {
        return umTags;
    }
}
