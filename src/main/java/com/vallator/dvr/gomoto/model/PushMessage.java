/*
 * Holds one pushed message as plain fields: a numeric row key, texts, a target, a link and a read
 * flag. Each field is read and written through its own getter and setter, with no checks.
 */
package com.vallator.dvr.gomoto.model;

/**
 * A message pushed by the app's backend; isRead 0 or 1.
 */
public class PushMessage {
    /**
     * An int that is 0 until set_id is called. The underscore name is carried through to get_id
     * and set_id.
     */
    private int _id;
    private String title;
    private String summary;
    private String time;
    /**
     * Kept as text, so numeric and non-numeric targets pass through unchanged.
     */
    private String targetId;
    private String url;
    /**
     * Defaults to 0 when never set. setIsRead does not check the value, so anything other than 0
     * or 1 is kept as is.
     */
    private int isRead;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
