package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Password recovery request; phone and smsverify are encrypted.
 */
public class RetakePasswordUserReqModel {
    private String userId;
    private String phone;
    private String smsverify;

    public RetakePasswordUserReqModel(String userId, String phone, String smsverify) {
        this.userId = userId;
        this.phone = phone;
        this.smsverify = smsverify;
    }
}
