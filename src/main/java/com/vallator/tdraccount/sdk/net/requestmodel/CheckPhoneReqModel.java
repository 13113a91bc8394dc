package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request to check a phone number (encrypted).
 */
public class CheckPhoneReqModel {
    private String phone;

    public CheckPhoneReqModel(String phone) {
        this.phone = phone;
    }
}
