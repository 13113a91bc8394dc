/*
 * Binds LocalDateWebViewActivity's views by id: bind looks up tvTitle and webView, casts each to
 * its field type, and sends debounced clicks on img_back to onViewClicked. unbind clears the two
 * fields but leaves the click listener in place.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallator.dvr.gomoto.R;

public class LocalDateWebViewActivity$$ViewBinder<T extends LocalDateWebViewActivity>  implements ButterKnife.ViewBinder<T>{

  @Override
  public    void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so binding fails if the layout lacks one of these ids.
        View tvTitle = (View) finder.findRequiredView(source,  R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(tvTitle, R.id.tvTitle, "field 'tvTitle'");
        View webView = (View) finder.findRequiredView(source,  R.id.webView, "field 'webView'");
        target.webView = (WebView) finder.castView(webView, R.id.webView, "field 'webView'");
        View img_back = (View) finder.findRequiredView(source,  R.id.img_back, "method 'onViewClicked'");
        img_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public   void unbind(T target) {
        target.tvTitle = null;
        target.webView = null;
    }
}
