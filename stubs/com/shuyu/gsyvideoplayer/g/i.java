// Stand-in for GSYVideoPlayer's VideoAllCallBack under the name the decompiled callers use
// (com.shuyu.gsyvideoplayer.g.i): the player's events, each with the URL and (title, player).
// j = onStartPrepared, e = onPrepared, k = onPlayError; the app leaves the others empty.
package com.shuyu.gsyvideoplayer.g;

public interface i {
    void a(String url, Object... objects);

    void b(String url, Object... objects);

    void c(String url, Object... objects);

    void d(String url, Object... objects);

    void e(String url, Object... objects);

    void f(String url, Object... objects);

    void g(String url, Object... objects);

    void h(String url, Object... objects);

    void i(String url, Object... objects);

    void j(String url, Object... objects);

    void k(String url, Object... objects);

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
