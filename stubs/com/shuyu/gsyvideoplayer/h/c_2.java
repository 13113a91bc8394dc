// Stand-in for GSYVideoPlayer's VideoOptionModel under the name the decompiled callers use
// (com.shuyu.gsyvideoplayer.h.c_2): one player option, its category (1 format, 4 player), name
// and value.
package com.shuyu.gsyvideoplayer.h;

public class c_2 {
    final int category;
    final String name;
    final String valueString;
    final int valueInt;

    public c_2(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueString = value;
        this.valueInt = 0;
    }

    public c_2(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueString = null;
        this.valueInt = value;
    }
}
