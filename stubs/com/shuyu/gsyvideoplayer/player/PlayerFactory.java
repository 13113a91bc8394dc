// Stand-in for GSYVideoPlayer's PlayerFactory (com.shuyu.gsyvideoplayer.player): setPlayManager
// chooses the player kind to use.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<?> playManager = IjkPlayerManager.class;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
