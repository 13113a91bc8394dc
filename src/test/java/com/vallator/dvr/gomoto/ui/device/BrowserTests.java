package com.vallator.dvr.gomoto.ui.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.DvrMediaAdapter;
import com.vallator.dvr.gomoto.app.DvrApp;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The phone and dashcam state the file-browser screens run against, and the browser each test opens. */
public abstract class BrowserTests<A extends Activity> {
    final Context app = RuntimeEnvironment.getApplication();
    private final Class<A> type;
    DashcamStandIn dashcam;
    ActivityController<A> controller;
    A activity;

    BrowserTests(Class<A> type) {
        this.type = type;
    }

    @Before
    public void setUp() throws Exception {
        dashcam = startDashcam();
    }

    @After
    public void tearDown() throws Exception {
        if (activity != null) {
            settle(list(0), list(1));
            controller.pause().stop().destroy();
        }
        dashcam.stop();
    }

    void open() throws Exception {
        controller = Robolectric.buildActivity(type).setup();
        activity = controller.get();
        reportWifiConnected();
        waitUntil(() -> list(0) != null && rows(list(0)).size() > 0);
        settle(list(0));
    }

    ViewPager pager() {
        return activity.findViewById(R.id.dvr_viewpager);
    }

    Fragment page(int position) {
        return pager().getAdapter() == null ? null : (Fragment) pager().getAdapter().instantiateItem(pager(), position);
    }

    RecyclerView list(int position) {
        Fragment page = page(position);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.xrv_media);
    }

    void tap(int position, int id) throws InterruptedException {
        settle(list(position));
        page(position).getView().findViewById(id).performClick();
    }

    /** The stand-in as gateway, the phone on its Wi-Fi with room to spare, no request pending. */
    static DashcamStandIn startDashcam() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString(app, "wifi_gateway", DashcamStandIn.HOST);
        DvrApp.downloadActive = false;
        DvrApp.recordingActive = false;
        joinWifi(app, "CarDV_0068");
        freeSpaceMb(1024);
        return new DashcamStandIn().start();
    }

    static void joinWifi(Context app, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    static void freeSpaceMb(int mb) {
        int blocks = mb * 256; // 4096-byte blocks
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks, blocks);
    }

    /** FileProvider keeps the storage roots it first read (another test's) in a static cache: forget them. */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The connectivity report the browsers wait for before entering playback. */
    static void reportWifiConnected() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper (its clock with it) until the condition holds, at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the lists' thumbnail downloads are done (they hold the dashcam busy meanwhile). */
    static void settle(RecyclerView... lists) throws InterruptedException {
        for (RecyclerView list : lists) {
            if (list != null) {
                waitUntil(() -> !((DvrMediaAdapter) list.getAdapter()).hasPendingTasks());
            }
        }
    }

    /** The rows the list shows: a date header as "# date", a file as its time. */
    static List<String> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView date = holder.itemView.findViewById(R.id.tv_date);
            rows.add(date != null ? "# " + date.getText() : ((TextView) holder.itemView.findViewById(R.id.tv_time)).getText().toString());
        }
        return rows;
    }

    /** The view of the file row at this adapter position, bound as the list binds it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Scrolls the list to its start or end and drags its refresh layout on: down refreshes, up loads more. */
    static void pull(RecyclerView list, boolean down) {
        list.scrollBy(0, down ? -100000 : 100000);
        View refreshLayout = (View) list.getParent();
        long now = SystemClock.uptimeMillis();
        float y = refreshLayout.getHeight() / 2f;
        float to = y + (down ? 200 : -200);
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, to, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Writes a video of this name (its time in the name) into the stand-in's SD folder. */
    static File addFile(DashcamStandIn dashcam, String folder, String name, long time) throws IOException {
        File file = new File(dashcam.sdDir(), folder + "/" + name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[4096]);
        file.setLastModified(time);
        return file;
    }
}
