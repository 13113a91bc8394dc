/*
 * Checks the version screen's two labels and its back control, then checks only that
 * AuthenticationActivity gets through setup without finishing.
 */
package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The version screen shows the app's and the dashcam's versions; the authentication screen opens. */
@RunWith(RobolectricTestRunner.class)
public class VersionInformationActivityTest {

    @Test
    public void versionScreenShowsTheAppAndFirmwareVersions() {
        // the dashcam's menu line as the settings screen stores it
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "product_info", "CarDV:GM1:0068:V1.0.3$11300001");
        VersionInformationActivity activity = Robolectric.buildActivity(VersionInformationActivity.class).setup().get();
        assertEquals("App version 1.0.0", ((TextView) activity.findViewById(R.id.version_name_tv)).getText().toString());
        assertEquals("Firmware version V1.0.3", ((TextView) activity.findViewById(R.id.version_tv)).getText().toString());
        // fr_tv_left acts as the back control: clicking it finishes the screen.
        activity.findViewById(R.id.fr_tv_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authenticationScreenOpens() {
        assertFalse(Robolectric.buildActivity(AuthenticationActivity.class).setup().get().isFinishing());
    }
}
