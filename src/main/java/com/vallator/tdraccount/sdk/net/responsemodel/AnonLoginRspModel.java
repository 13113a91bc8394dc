/*
 * Read-only result of the anonymous login: the assigned user id and the IM app id and token,
 * exposed only through getters.
 */
package com.vallator.tdraccount.sdk.net.responsemodel;

/**
 * Answer of the anonymous login.
 */
public class AnonLoginRspModel {
    private String userId;
    private String IMAppId;
    private String IMAppToken;

    public String getUserId() {
        return userId;
    }

    public String getIMAppId() {
        return IMAppId;
    }

    public String getIMAppToken() {
        return IMAppToken;
    }
}
