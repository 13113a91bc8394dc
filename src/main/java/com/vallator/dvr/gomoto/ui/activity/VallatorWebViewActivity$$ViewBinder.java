/*
 * Sets the four @Bind fields of VallatorWebViewActivity from the inflated layout and clears them
 * again on unbind.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallator.dvr.gomoto.R;

public class VallatorWebViewActivity$$ViewBinder<T extends VallatorWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with the quoted field name if its id is missing from
        // the layout. As a result, none of the four fields is null after bind.
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        // castView converts the found view to the field's declared type, here WebView.
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.web_loading, "field 'mLoadingPage'");
        target.mLoadingPage = finder.castView(view, R.id.web_loading, "field 'mLoadingPage'");
        view = finder.findRequiredView(source, R.id.web_loading_iv, "field 'mLoadingView'");
        target.mLoadingView = finder.castView(view, R.id.web_loading_iv, "field 'mLoadingView'");
        view = finder.findRequiredView(source, R.id.web_rootLayout, "field 'mRootLayout'");
        target.mRootLayout = finder.castView(view, R.id.web_rootLayout, "field 'mRootLayout'");
    }

    /**
     * Sets all four fields back to null, so code that runs after unbind must not use them.
     */
    @Override
    public void unbind(T target) {
        target.mWebView = null;
        target.mLoadingPage = null;
        target.mLoadingView = null;
        target.mRootLayout = null;
    }
}
