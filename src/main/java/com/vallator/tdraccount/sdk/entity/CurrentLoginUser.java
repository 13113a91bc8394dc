package com.vallator.tdraccount.sdk.entity;

/**
 * The signed-in user as stored in current_user. type 0 is a logged-in user, 1 an anonymous one.
 */
public class CurrentLoginUser {
    public String userId;
    public String username;
    public String IMAppId;
    public String IMAppToken;
    public String token;
    public String refreshToken;
    public int type;
    public int expiresIn;
    public String umTags;
}
