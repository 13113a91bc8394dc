/*
 * Shows a web page. setupLayout binds the views and, when the url extra is not empty, replaces the
 * default address with it. initView configures the WebView and loads that address, and initData
 * sets up the title bar. A loading overlay with an animation appears when a page starts and is
 * hidden when it finishes or reports progress. The Back key moves back through the WebView's
 * history before closing the screen.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.utils.LogUtils;

public class VallatorWebViewActivity extends BaseActivity {
    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.web_loading)
    RelativeLayout mLoadingPage;
    @Bind(R.id.web_loading_iv)
    ImageView mLoadingView;
    @Bind(R.id.web_rootLayout)
    RelativeLayout mRootLayout;
    /**
     * Loaded unless the intent supplies a non-empty url extra.
     */
    private String url = "http://www.baidu.com/";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy() is meant for a WebView already taken out of the view tree, so the view is
        // detached from mRootLayout first.
        mRootLayout.removeView(mWebView);
        mWebView.destroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, Back goes back one page and consumes the key. Without history, Back
        // finishes the screen and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        WebSettings webSettings = mWebView.getSettings();
        // Turns off password saving, because JavaScript is enabled on the next line.
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 扩大比例的缩放
        webSettings.setUseWideViewPort(true);

        // Removes these three named JavaScript bridge objects, so script in the page cannot reach
        // them under those names.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mLoadingPage.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mLoadingPage.setVisibility(View.VISIBLE);
                Animation anim = AnimationUtils.loadAnimation(VallatorWebViewActivity.this, R.anim.loading_animation);
                mLoadingView.startAnimation(anim);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The default result is false, which lets the WebView load every link itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress report hides the overlay, even the first one, so the overlay can
                // disappear before onPageFinished.
                mLoadingPage.setVisibility(View.GONE);
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    protected void initData() {
        setTitleBarEnabled(true);
        setLeftButton(0, null, true, null);
        showTitle("", true);
        setRightButton(0, null, false, null);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // initView loads url, so this override has to happen before initView runs.
        String extraUrl = getIntent().getStringExtra(AppConstants.ExtraKeys.url);
        LogUtils.debug(extraUrl);
        if (!TextUtils.isEmpty(extraUrl)) {
            url = extraUrl;
        }
    }
}
