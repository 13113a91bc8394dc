/*
 * Read-only result of a refresh: the user id, the new token and refresh token, the lifetime and
 * umTags. The lifetime getter is getExpireIn, not getExpiresIn as on LoginRspModel.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

/**
 * Answer of the token refresh.
 */
public class RefreshTokenRspModel {
    private String userId;
    private String token;
    private String refreshToken;
    private int expireIn;
    private String umTags;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public int getExpireIn() {
        return expireIn;
    }

    public String getUmTags() {
        return umTags;
    }
}
