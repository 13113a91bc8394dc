/*
 * Pairs an int image resource with an info string. The fields are package-private, so code in this
 * package can read or write them without going through the accessors.
 */
package com.vallator.dvr.gomoto.model;

public class ShareIconInfo {
    int imgResource;
    String imgInfo;

    public String getImgInfo() {
        return imgInfo;
    }

    public int getImgResource() {
        return imgResource;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }
}
