/*
 * Holds one notification's title, summary and time as plain text fields, each with a getter and
 * setter.
 */
package com.vallator.dvr.gomoto.model;

/**
 * A notification shown in the notification list.
 */
public class Notification {
    private String title;
    private String summary;
    /**
     * Kept as a String exactly as given. Nothing parses or checks its format.
     */
    private String time;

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
}
