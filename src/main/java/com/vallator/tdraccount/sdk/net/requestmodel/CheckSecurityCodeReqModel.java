package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to check an SMS code for a phone (encrypted).
 */
public class CheckSecurityCodeReqModel {
    private String securityCode;
    private String phone;
    private String serial;
    private int businessType;

    public CheckSecurityCodeReqModel(String securityCode, String phone, String serial, int businessType) {
        this.securityCode = securityCode;
        this.phone = phone;
        this.serial = serial;
        this.businessType = businessType;
    }
}
