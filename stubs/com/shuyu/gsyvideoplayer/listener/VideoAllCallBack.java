// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener): the player's
// events, each with the URL and (title, player). The app acts on onStartPrepared, onPrepared and
// onPlayError and leaves the others, which keep the letters the decompiled callers give them, empty.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void a(String url, Object... objects);

    void b(String url, Object... objects);

    void c(String url, Object... objects);

    void d(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void f(String url, Object... objects);

    void g(String url, Object... objects);

    void h(String url, Object... objects);

    void i(String url, Object... objects);

    void onStartPrepared(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void l(String url, Object... objects);

    void m(String url, Object... objects);

    void n(String url, Object... objects);

    void o(String url, Object... objects);

    void p(String url, Object... objects);

    void q(String url, Object... objects);

    void r(String url, Object... objects);

    void s(String url, Object... objects);

    void t(String url, Object... objects);

    void u(String url, Object... objects);

    void v(String url, Object... objects);

    void w(String url, Object... objects);
}
