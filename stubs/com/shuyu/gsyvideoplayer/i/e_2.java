// Stand-in for GSYVideoPlayer's PlayerFactory under the name the decompiled callers use
// (com.shuyu.gsyvideoplayer.i.e_2): a(class) = setPlayManager(class), the player kind to use.
package com.shuyu.gsyvideoplayer.i;

public final class e_2 {
    private static Class<?> playManager = d_2.class;

    private e_2() {
    }

    public static void a(Class<?> manager) {
        playManager = manager;
    }
}
