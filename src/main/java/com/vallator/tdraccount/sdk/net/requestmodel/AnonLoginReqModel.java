/*
 * Carries the five values anonLogin takes besides the context and callback, in the same order, in
 * private fields set only by the constructor and with no getters.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

/**
 * Request of the anonymous login.
 */
public class AnonLoginReqModel {
    private String phone;
    private String deviceNo;
    private String userCode;
    private String nickName;
    private String headpic;

    public AnonLoginReqModel(String phone, String deviceNo, String userCode, String nickName, String headpic) {
        this.phone = phone;
        this.deviceNo = deviceNo;
        this.userCode = userCode;
        this.nickName = nickName;
        this.headpic = headpic;
    }
}
