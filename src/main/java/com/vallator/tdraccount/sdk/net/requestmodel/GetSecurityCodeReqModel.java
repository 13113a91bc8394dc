package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request for an SMS code to a phone (encrypted).
 */
public class GetSecurityCodeReqModel {
    private String phone;
    private String serial;
    private int businessType;

    public GetSecurityCodeReqModel(String phone, String serial, int businessType) {
        this.phone = phone;
        this.serial = serial;
        this.businessType = businessType;
    }
}
