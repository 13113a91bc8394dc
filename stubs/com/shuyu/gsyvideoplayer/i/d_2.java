// Stand-in for GSYVideoPlayer's IjkPlayerManager under the name the decompiled callers use
// (com.shuyu.gsyvideoplayer.i.d_2): the ijkplayer kind of player; d(level) = setLogLevel(level),
// 8 = silent.
package com.shuyu.gsyvideoplayer.i;

public class d_2 {
    private static int logLevel;

    public static void d(int level) {
        logLevel = level;
    }
}
