// Stand-in for GSYVideoPlayer's GSYVideoManager under the name the decompiled callers use
// (com.shuyu.gsyvideoplayer.d_2): m() = instance(), a(list) = setOptionModelList(list). Keeps the
// player options for the players that start after.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.h.c_2;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private List<? extends c_2> optionModelList = new ArrayList<>();

    public static d_2 m() {
        return GSYVideoManager.instance();
    }

    public void a(List<? extends c_2> optionModelList) {
        this.optionModelList = optionModelList;
    }
}
