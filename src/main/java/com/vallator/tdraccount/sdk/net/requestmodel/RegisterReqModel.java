/*
 * Holds the sign-up fields, the push id and the SMS code, all fixed by the constructor with no
 * accessors.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Registration request; userName, password, userType and cpuId are encrypted.
 */
public class RegisterReqModel {
    private String userName;
    private String password;
    private String userType;
    private String upushId;
    private String cpuId;
    private String smsCode;

    /**
     * Nothing is encrypted here, so the caller encrypts the four listed fields first; upushId and
     * smsCode go as given.
     */
    public RegisterReqModel(String userName, String password, String userType, String upushId, String cpuId, String smsCode) {
        this.userName = userName;
        this.password = password;
        this.userType = userType;
        this.upushId = upushId;
        this.cpuId = cpuId;
        this.smsCode = smsCode;
    }
}
