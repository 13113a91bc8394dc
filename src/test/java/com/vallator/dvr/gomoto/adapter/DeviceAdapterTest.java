/*
 * Two devices are saved through the shared DatabaseManager, loaded into DeviceAdapter, and laid
 * out in a real RecyclerView attached to an activity. The test then checks each row's SSID and
 * that tapping a row passes on its position and device.
 */
package com.vallator.dvr.gomoto.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import dvr.vallator.com.ait_wifi_lib.bean.Device;
import dvr.vallator.com.ait_wifi_lib.database.DatabaseManager;

/** The saved dashcams, as DatabaseManager keeps them, listed by SSID. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAdapterTest {

    @Test
    public void listsTheSavedDevicesAndHandsTheTappedOneOn() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseManager db = DatabaseManager.getInstance();
        db.init(screen);
        // Clearing first keeps devices left by other tests from raising the row count above two.
        db.deleteAllDevices();
        for (String ssid : new String[]{"CarDV-e-0068", "CarDV-e-0069"}) {
            Device device = new Device();
            device.setSsid(ssid);
            device.setPwd("12345678");
            db.saveDevice(device);
        }

        DeviceAdapter adapter = new DeviceAdapter(new ArrayList<Device>(), screen);
        // The adapter starts empty and takes the stored list; the expected row order is the order
        // of saving.
        adapter.replaceDevices(db.getAllDevices());
        final List<String> tapped = new ArrayList<>();
        adapter.setOnDeviceClickListener((v, position, device) -> tapped.add(position + " " + device.getSsid()));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        screen.setContentView(list);
        // A fixed 480 by 800 measure and layout makes RecyclerView create its child views; before
        // layout getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        assertEquals(2, list.getChildCount());
        assertEquals("CarDV-e-0068", ((TextView) list.getChildAt(0).findViewById(R.id.dvr_name)).getText().toString());
        assertEquals("CarDV-e-0069", ((TextView) list.getChildAt(1).findViewById(R.id.dvr_name)).getText().toString());
        list.getChildAt(1).performClick();
        // The listener gets position 1 and the second device.
        assertEquals("[1 CarDV-e-0069]", tapped.toString());
    }
}
