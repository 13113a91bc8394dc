package com.vallator.dvr.gomoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// DvrApp is not compiled yet, so the plain Application stands in for it here.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private View inflate(int layout) {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(themed).inflate(layout, null);
    }

    @Test
    public void startLayoutsInflateWithTheViewsTheCodeLooksUp() {
        assertTrue(inflate(R.layout.activity_splash).findViewById(R.id.iv_splash) instanceof ImageView);

        View finish = inflate(R.layout.custom_dialog_finish);
        assertTrue(finish.findViewById(R.id.message_title) instanceof TextView);
        assertTrue(finish.findViewById(R.id.cancel_bt) instanceof Button);
        assertTrue(finish.findViewById(R.id.ok_bt) instanceof Button);

        View tip = inflate(R.layout.dialog_xhf_r1001);
        assertTrue(tip.findViewById(R.id.dialog_xhf_img) instanceof ImageView);
        assertTrue(tip.findViewById(R.id.dialog_xhf_ok) instanceof Button);

        // SettingDialog.setupTimeZone checks time_zone_00..26 inside the scroll view.
        View zones = inflate(R.layout.custom_dialog_set_time_zone);
        assertTrue(zones.findViewById(R.id.mScrollView) instanceof ScrollView);
        RadioGroup group = zones.findViewById(R.id.time_zone_rg);
        assertEquals(27, group.getChildCount());
        assertEquals(R.id.time_zone_26, group.getChildAt(26).getId());
    }

    @Test
    public void agreementPagesAreServedFromAssets() throws Exception {
        // LocalDateWebViewActivity loads them as file:///android_asset/<name>.
        for (String page : new String[]{"use_agment.html", "privacy_agreement.html"}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page)) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>"));
            }
        }
    }
}
