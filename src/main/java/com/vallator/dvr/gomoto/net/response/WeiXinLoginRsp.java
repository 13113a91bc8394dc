/*
 * Holds a token, a refreshToken, an int expiresIn, a userId, umTags, and the IMAppId and
 * IMAppToken pair, each with a plain getter and setter.
 */
package com.vallator.dvr.gomoto.net.response;

public class WeiXinLoginRsp {
    /**
     * expiresIn is 0 on a fresh instance, and this class fixes no unit for it.
     */
    private int expiresIn;
    private String IMAppId;
    private String IMAppToken;
    private String refreshToken;
    private String token;
    private String umTags;
    private String userId;

    public int getExpiresIn() {
        return this.expiresIn;
    }

    public String getIMAppId() {
        return this.IMAppId;
    }

    public String getIMAppToken() {
        return this.IMAppToken;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getToken() {
        return this.token;
    }

    public String getUmTags() {
        return this.umTags;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    /**
     * Setter parameters are spelled imAppId and imAppToken, while the fields and accessors keep
     * IMAppId and IMAppToken.
     */
    public void setIMAppId(String imAppId) {
        this.IMAppId = imAppId;
    }

    public void setIMAppToken(String imAppToken) {
        this.IMAppToken = imAppToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUmTags(String umTags) {
        this.umTags = umTags;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
