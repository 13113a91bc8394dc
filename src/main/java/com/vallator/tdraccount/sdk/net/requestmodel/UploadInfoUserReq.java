/*
 * Carries the authorizing user id and token with the new nickname, tourist name, sex and birthday.
 * The constructor sets each field once, and no field has an accessor.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to change profile details.
 */
public class UploadInfoUserReq {
    private String userId;
    private String token;
    private String nickName;
    private String touristName;
    /**
     * Unlike the String fields, sex is a primitive and can never be null.
     */
    private int sex;
    private String birthday;

    public UploadInfoUserReq(String userId, String token, String nickName, String touristName, int sex, String birthday) {
        this.userId = userId;
        this.token = token;
        this.nickName = nickName;
        this.touristName = touristName;
        this.sex = sex;
        this.birthday = birthday;
    }
}
