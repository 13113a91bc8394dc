// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer.utils): the picture's
// aspect type (1 = 16:9, -4 = fill) and the render type (0 = TextureView) the players use.
package com.shuyu.gsyvideoplayer.utils;

public final class GSYVideoType {
    private static int showType;
    private static int renderType;

    private GSYVideoType() {
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
