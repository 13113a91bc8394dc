package com.vallator.dvr.gomoto.ui.widget;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide bitmap target that puts the loaded bitmap into the media grid's ImageView.
 */
public class ImageViewTarget extends BitmapImageViewTarget {

    public ImageViewTarget(ImageView view) {
        super(view);
    }
}
