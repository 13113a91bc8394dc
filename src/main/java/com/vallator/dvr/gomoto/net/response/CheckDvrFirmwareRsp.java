/*
 * Holds one firmware entry in a mutable bean of twelve fields: brand names and id, product id,
 * version number and description, update description, publish and create times, a download url and
 * an int flag. Only the implicit no-argument constructor exists, so every String field starts null
 * and flag starts at 0 until a setter runs.
 */
package com.vallator.dvr.gomoto.net.response;

public class CheckDvrFirmwareRsp {

    private String brandEnName;
    private String brandId;
    private String brandName;
    private String brandShortName;
    /**
     * createTime and pubDate are kept as Strings, so no date parsing or validation happens here.
     */
    private String createTime;
    /**
     * flag is the only numeric field, and this class defines no meanings for it. An instance whose
     * flag was never set also reports 0.
     */
    private int flag;
    private String productId;
    private String pubDate;
    private String updateDesc;
    /**
     * The url is stored as a String, with no format check.
     */
    private String url;
    private String versionsDesc;
    private String versionsNo;

    public String getBrandEnName() {
        return this.brandEnName;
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

    public String getCreateTime() {
        return this.createTime;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getProductId() {
        return this.productId;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public String getUpdateDesc() {
        return this.updateDesc;
    }

    public String getUrl() {
        return this.url;
    }

    public String getVersionsDesc() {
        return this.versionsDesc;
    }

    public String getVersionsNo() {
        return this.versionsNo;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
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

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionsDesc(String versionsDesc) {
        this.versionsDesc = versionsDesc;
    }

    public void setVersionsNo(String versionsNo) {
        this.versionsNo = versionsNo;
    }
}
