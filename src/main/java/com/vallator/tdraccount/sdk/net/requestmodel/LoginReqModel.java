/*
 * Bundles the login credentials with device details (the push id, the CPU id, and the GrapherData
 * and PhoneData objects), all set once by the constructor and never exposed.
 */
package com.vallator.tdraccount.sdk.net.requestmodel;

import com.vallator.tdraccount.sdk.entity.GrapherData;
import com.vallator.tdraccount.sdk.entity.PhoneData;

/**
 * Login request; userId and password are encrypted.
 */
public class LoginReqModel {
    private String userId;
    private String password;
    private String upushId;
    private String cpuId;
    private GrapherData grapherData;
    private PhoneData phoneData;

    /**
     * Stores every argument unchanged, so userId and password must already be encrypted when
     * passed in.
     */
    public LoginReqModel(String userId, String password, String upushId, String cpuId, GrapherData grapherData, PhoneData phoneData) {
        this.userId = userId;
        this.password = password;
        this.upushId = upushId;
        this.cpuId = cpuId;
        this.grapherData = grapherData;
        this.phoneData = phoneData;
    }
}
