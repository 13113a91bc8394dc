package com.vallator.dvr.gomoto.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.standin.DashcamStandIn;
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/** The phone's downloaded files: the video and photo tabs, playing, viewing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileBrowserActivityTest {

    private LocalFileBrowserActivity activity;

    @Before
    public void setUp() throws Exception {
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "wifi_gateway", DashcamStandIn.HOST);
        put(AppEnvironment.videoFolder, "FILE240501-100000F.MP4");
        put(AppEnvironment.eventFolder, "EMER240502-110000F.MP4");
        put(AppEnvironment.videoFolder, "FILE240502-120000F.MP4");
        put(AppEnvironment.pictureFolder, "IMG240501-090000F.JPG");
        put(AppEnvironment.pictureFolder, "IMG240503-090000F.JPG");
        activity = Robolectric.buildActivity(LocalFileBrowserActivity.class).setup().get();
        // the pages are loaded when the network state is broadcast
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    static File put(String folder, String name) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    private RecyclerView list(int page) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.dvr_viewpager);
        pager.setCurrentItem(page);
        ShadowLooper.idleMainLooper();
        View root = page == 0 ? activityVideo().getView() : activityPhoto().getView();
        RecyclerView list = root.findViewById(R.id.xrv_media);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    private LocalVideoFragment activityVideo() {
        return fragment(LocalVideoFragment.class);
    }

    private LocalPhotoFragment activityPhoto() {
        return fragment(LocalPhotoFragment.class);
    }

    private <T> T fragment(Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /** The text of the row at the position: the day of a date row, the time of a file. */
    static String row(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        android.widget.TextView date = item.findViewById(R.id.tv_date);
        return (date != null ? date : (android.widget.TextView) item.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void videoTabListsVideoAndEventFilesByDateAndTapPlays() {
        RecyclerView list = list(0);
        assertEquals("2024-05-02", row(list, 0));
        assertEquals("12:00:00", row(list, 1));
        assertEquals("11:00:00", row(list, 2));
        assertEquals("2024-05-01", row(list, 3));
        assertEquals("10:00:00", row(list, 4));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(AppEnvironment.eventFolder, "EMER240502-110000F.MP4").getPath(),
                ((FileBrowser) play.getSerializableExtra("localMediaFile")).filePath);
    }
}
