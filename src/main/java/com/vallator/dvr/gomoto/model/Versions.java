package com.vallator.dvr.gomoto.model;

/**
 * Describes one app version record as a plain bean whose accessors only read or write their field.
 * The numeric fields flag, type and versionsNo are 0 when never set, while the string fields are
 * null.
 */
public class Versions {
    private String createTime;//更新时间

    private int flag;//最新版本标识

    private String pubDate;//上传时间

    private int type;//类型标示

    private String updateDesc;//更新描述

    /**
     * Stored exactly as given; nothing here checks that it is a well-formed address.
     */
    private String url;//下载地址

    private String versionsDesc;//版本描述

    /**
     * Held as an int, so two records can be ordered with a plain numeric comparison instead of
     * parsing a version string.
     */
    private int versionsNo;//版本号

    public String getCreateTime() {
        return this.createTime;
    }

    public int getFlag() {
        return this.flag;
    }

    public String getPubDate() {
        return this.pubDate;
    }

    public int getType() {
        return this.type;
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

    public int getVersionsNo() {
        return this.versionsNo;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setVersionsNo(int versionsNo) {
        this.versionsNo = versionsNo;
    }
}
