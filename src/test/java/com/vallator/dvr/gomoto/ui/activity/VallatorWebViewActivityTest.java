package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;

/** The two web screens: the page named by the url extra, and the bundled agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class VallatorWebViewActivityTest {

    @Test
    public void loadsTheUrlItIsGiven() {
        String url = "http://" + DashcamStandIn.HOST + "/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VallatorWebViewActivity.class).putExtra("url", url);
        VallatorWebViewActivity web = Robolectric.buildActivity(VallatorWebViewActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void showsEachAgreementPage() {
        String[] pages = {"file:///android_asset/use_agment.html", "file:///android_asset/privacy_agreement.html"};
        for (int type = 0; type < 2; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalDateWebViewActivity.class)
                    .putExtra("type", type).putExtra("title", "page " + type);
            LocalDateWebViewActivity page = Robolectric.buildActivity(LocalDateWebViewActivity.class, intent).setup().get();
            assertEquals(pages[type], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            assertEquals("page " + type, ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        }
    }
}
