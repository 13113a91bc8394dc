// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model); the decompiled
// callers name the same class h.c_2.
package com.shuyu.gsyvideoplayer.model;

import com.shuyu.gsyvideoplayer.h.c_2;

public class VideoOptionModel extends c_2 {
    public VideoOptionModel(int category, String name, String value) {
        super(category, name, value);
    }

    public VideoOptionModel(int category, String name, int value) {
        super(category, name, value);
    }
}
