// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player), a video decoder: the
// native libraries it loads and profiles are not part of this build, so there is nothing to load
// and nothing to profile.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    private IjkMediaPlayer() {
    }

    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }
}
