package com.vallator.dvr.gomoto.ui.activity;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The version and authentication screens open. */
@RunWith(RobolectricTestRunner.class)
public class VersionInformationActivityTest {

    @Test
    public void versionAndAuthenticationScreensOpen() {
        assertFalse(Robolectric.buildActivity(VersionInformationActivity.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(AuthenticationActivity.class).setup().get().isFinishing());
    }
}
