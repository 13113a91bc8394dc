/*
 * Runs AppUpdater against a VendorCloudStandIn whose base URL replaces the app's API URL before
 * each test. One test publishes an app build one version code above the installed one and expects
 * an ACTION_VIEW intent for a file holding the published bytes; the other stores a product_info
 * string, publishes firmware for it, expects a named .bin file and then counts the firmware checks
 * that reach the server. await polls while idling the main looper because the updater's results
 * arrive asynchronously.
 */
package com.vallator.dvr.gomoto.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallator.dvr.gomoto.constant.ApiUrls;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.standin.VendorCloudStandIn;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** App update and firmware download against the vendor cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdaterTest {
    /** AppUpdater fixes its APK folder once per class load, so every test shares one folder. */
    private static File appDir;
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A new server per test, stopped in stop, so each test sees only what it publishes.
     */
    private VendorCloudStandIn cloud;

    @Before
    public void start() throws Exception {
        // Only the first test sets appPath to a fresh temp folder and calls initDirs; later tests
        // reuse appDir.
        if (appDir == null) {
            AppConstants.appPath = Files.createTempDirectory("gomoto").toString();
            AppConstants.initDirs();
            appDir = new File(AppConstants.APP_DIR);
        }
        cloud = new VendorCloudStandIn();
        ApiUrls.setBaseUrl(cloud.baseUrl());
    }

    @After
    public void stop() {
        cloud.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, five seconds; idling the main looper each round runs
        // callbacks posted there, and the final assertTrue turns a timeout into a failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newerAppIsDownloadedAndInstalled() throws Exception {
        // One above the installed version code, so the published build counts as newer.
        cloud.publishApp(DeviceInfo2.getVersionCode(ctx) + 1, new byte[]{1, 2, 3});
        new AppUpdater(ctx).checkVersions(false);
        Application app = RuntimeEnvironment.getApplication();
        // peek doesn't consume the intent, so getNextStartedActivity can still take it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void newerFirmwareIsDownloadedOnceUnderItsName() throws Exception {
        PrefsHelper.putString(ctx, "product_info", "VAL:7:P1:M1:V1.0");
        cloud.publishFirmware("VAL", "7", "M1", "V2.0", new byte[]{9, 8});
        // The expected name joins the published fields VAL, 7, M1 and V2.0 with underscores.
        File bin = new File(appDir, "VAL_7_M1_V2.0.bin");
        new AppUpdater(ctx).checkFirmware(false);
        await(() -> bin.length() == 2);
        assertArrayEquals(new byte[]{9, 8}, Files.readAllBytes(bin.toPath()));

        // Three checks run in all, yet the server must count exactly two.
        new AppUpdater(ctx).checkFirmware(true);
        new AppUpdater(ctx).checkFirmware(false);
        await(() -> cloud.firmwareChecks >= 2);
        // The pause gives a late extra request time to arrive before the count is asserted.
        Thread.sleep(100);
        assertEquals(2, cloud.firmwareChecks);
    }
}
