/*
 * Groups an image's path, object key and URL as public fields, with directory defaulting to
 * "image".
 */
package com.vallator.dvr.gomoto.model;

public class ImageOssInfo {
    public String imagePath;
    public String imageObjectKey;
    public String ossImageUrl;
    public String directory = "image";
}
