// Stand-in for ijkplayer's IjkLibLoader (tv.danmaku.ijk.media.player): the loader of its native
// libraries, which this build does not have.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
