/*
 * Carries the authorizing user id and token, the old and new password and the SMS code, all fixed
 * at construction.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Password change request; the passwords and smsCode are encrypted.
 */
public class UpdatePasswordUserReqModel {
    private String userId;
    private String token;
    private String oldPwd;
    private String newPwd;
    private String smsCode;

    /**
     * Stores values unchanged, so callers encrypt oldPwd, newPwd and smsCode beforehand.
     */
    public UpdatePasswordUserReqModel(String userId, String token, String oldPwd, String newPwd, String smsCode) {
        this.userId = userId;
        this.token = token;
        this.oldPwd = oldPwd;
        this.newPwd = newPwd;
        this.smsCode = smsCode;
    }
}
