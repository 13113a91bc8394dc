/*
 * Holds one ad's texts, picture, link and ordering values as plain fields. Each field has its own
 * getter and setter, and nothing is validated or derived.
 */
package com.vallator.dvr.gomoto.model;

/**
 * An ad; type 1 and 2 are the two ad groups.
 */
public class Advertisement {
    private String title;
    private String subtitle;
    private String summary;
    private String pic;
    private String url;
    /**
     * Stored as given. Like the other int fields it is 0 until set.
     */
    private int sortNo;
    /**
     * Defaults to 0 when never set, so such an ad falls into neither group 1 nor group 2. The
     * setter accepts any int without checking.
     */
    private int type;
    /**
     * Another int kept exactly as set, with no range check here.
     */
    private int site;
    private String remark;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSite() {
        return site;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
