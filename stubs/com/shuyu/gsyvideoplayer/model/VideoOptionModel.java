// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model): one player
// option, its category (1 format, 4 player), name and value.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    final int category;
    final String name;
    final String valueString;
    final int valueInt;

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueInt = 0;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueString = null;
        this.valueInt = value;
    }
}
