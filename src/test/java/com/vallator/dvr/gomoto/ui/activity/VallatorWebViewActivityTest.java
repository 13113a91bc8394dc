package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;

/** The web screen: the page named by the url extra. */
@RunWith(RobolectricTestRunner.class)
public class VallatorWebViewActivityTest {

    @Test
    public void loadsTheUrlItIsGiven() {
        String url = "http://" + DashcamStandIn.HOST + "/help.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VallatorWebViewActivity.class).putExtra("url", url);
        VallatorWebViewActivity web = Robolectric.buildActivity(VallatorWebViewActivity.class, intent).setup().get();
        // Robolectric's WebView shadow records the URL passed to loadUrl without fetching it, so
        // no server has to answer.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
