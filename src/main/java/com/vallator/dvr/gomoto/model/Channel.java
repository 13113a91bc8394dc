/*
 * Holds a channel's key and two texts as plain fields with matching getters and setters, and no
 * checks.
 */
package com.vallator.dvr.gomoto.model;

/**
 * A content channel; id is its key.
 */
public class Channel {
    /**
     * An int key, 0 until setId is called, so an unset channel and a channel with key 0 look the
     * same.
     */
    private int id;
    private String title;
    private String subtitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
