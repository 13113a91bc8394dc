/*
 * Holds a user id, token, brand name, short name and id, product id, MAC and version number in one
 * mutable bean. Its only constructor takes all eight, so every instance starts with all eight
 * fields set from its arguments. Setters can replace any of them later.
 */
package com.vallator.dvr.gomoto.net.request;

public class UploadDvrReq {

    private String brandId;
    private String brandName;
    private String brandShortName;
    /**
     * The MAC is kept as a plain String, with no format check.
     */
    private String mac;
    private String productId;
    private String token;
    private String userId;
    private String versionNo;

    /**
     * Parameters come in the order userId, token, brandName, brandShortName, brandId, productId,
     * mac, versionNo, which differs from the field order, so positional calls must follow this
     * signature.
     */
    public UploadDvrReq(String userId, String token, String brandName, String brandShortName, String brandId, String productId, String mac, String versionNo) {
        this.userId = userId;
        this.token = token;
        this.brandName = brandName;
        this.brandShortName = brandShortName;
        this.brandId = brandId;
        this.productId = productId;
        this.mac = mac;
        this.versionNo = versionNo;
    }

    public String getBrandId() {
        return this.brandId;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public String getBrandShortName() {
        return this.brandShortName;
    }

    public String getMac() {
        return this.mac;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getVersionNo() {
        return this.versionNo;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBrandShortName(String brandShortName) {
        this.brandShortName = brandShortName;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
