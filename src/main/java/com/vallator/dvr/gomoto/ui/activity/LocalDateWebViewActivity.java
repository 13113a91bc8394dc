/*
 * Shows a bundled HTML page from the app's assets in a WebView, under a title taken from the
 * "title" extra. A "type" extra of 0 selects the use-agreement page, and any other value selects
 * the privacy-agreement page. The back image closes the activity.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.gomoto.R;

public class LocalDateWebViewActivity extends AppCompatActivity {
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.tvTitle)
    TextView tvTitle;

    String url="";
    //配置WebView并加载本地页面
    private void setupWebView() {
        // Pinch zoom is allowed without on-screen controls, and the wide viewport with overview
        // mode scales the page to fit the screen width.
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        webView.loadUrl(url);


    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_date_web_view);

        getSupportActionBar().hide();
        ImmersionBar.with(this).titleBar(R.id.titileBar).statusBarDarkFont(true).statusBarColor(R.color.white).init();

        // Binding must follow setContentView, because it finds views in that layout, and must
        // precede setupWebView, which reads webView.
        ButterKnife.bind(this);

        String title = getIntent().getStringExtra("title");
        tvTitle.setText(""+title);

        // A missing extra reads as 0 and selects the first page.
        int type = getIntent().getIntExtra("type",0);
        url="";
        if(type==0){
            url="file:///android_asset/use_agment.html";
        }else{
            url="file:///android_asset/privacy_agreement.html";

        }
        setupWebView();

    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
