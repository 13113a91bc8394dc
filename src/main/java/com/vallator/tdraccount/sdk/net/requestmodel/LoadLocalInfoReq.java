package com.vallator.tdraccount.sdk.net.requestmodel;

import com.vallator.tdraccount.sdk.entity.PhoneData;

/**
 * Request of the vendor cloud's local info for a product and device.
 */
public class LoadLocalInfoReq {
    private String product;
    private String deviceSN;
    private String className;
    private PhoneData phoneData;

    public LoadLocalInfoReq(String product, String deviceSN, String className, PhoneData phoneData) {
        this.product = product;
        this.deviceSN = deviceSN;
        this.className = className;
        this.phoneData = phoneData;
    }
}
