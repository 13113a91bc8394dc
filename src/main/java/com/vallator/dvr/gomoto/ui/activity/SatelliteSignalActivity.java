/*
 * Shows live satellite signal strengths reported through UdpService. While the activity is resumed
 * it runs the service and is its signal listener. Each report is parsed into the shared
 * signalStrengths array and formatted as a text row. The row is handed to the handler, which
 * redraws the SatelliteView and puts the row, with its time, at the top of the list. Touching the
 * list pauses the scroll to the newest row, and a delayed message lifts the pause five seconds
 * after the finger is released.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.GpsAdapter;
import com.vallator.dvr.gomoto.beans.NamePair;
import com.vallator.dvr.gomoto.ui.device.UdpService;
import com.vallator.dvr.gomoto.ui.widget.SatelliteView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SatelliteSignalActivity extends BaseActivity implements View.OnClickListener,
        UdpService.SignalListener {

    private SatelliteView satelliteView;
    private RecyclerView recyclerView;
    private ArrayList<NamePair> signalRecords;
    private GpsAdapter signalAdapter;

    /**
     * Written by onSatelliteData and drawn by the handler. Slots beyond the number of values in a
     * report keep what an earlier report left there.
     */
    int[] signalStrengths = new int[12];
    private Intent serviceIntent;
    /**
     * True from a touch-down on the list until message 1 arrives five seconds after the touch-up.
     * While it is true, new rows do not scroll the list to the top.
     */
    private boolean userScrolling;
    /**
     * Counts touch-ups so that the hint snackbar appears only for the first three.
     */
    int tipCount = 0;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.fr_tv_left) {
            finish();
        }
    }

    /**
     * Created on the main thread, so every view update in it runs there. what 1 ends the scroll
     * pause, what 2 adds a report row and redraws, and what 3 only redraws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    userScrolling = false;
                    break;
                case 2:
                    satelliteView.setSignals(signalStrengths);
                    Bundle bundle = msg.getData();
                    String time = bundle.getString("time");
                    String gps = bundle.getString("gps");
                    NamePair message = new NamePair();

                    // time has the form "yyyy-MM-dd HH:mm:ss", so the second part after the space
                    // is the HH:mm:ss clock time the row shows.
                    message.setFirst(time.split(" ")[1]);
                    message.setSecond(gps);
                    signalRecords.add(0, message);

                    // Each message adds a single row, so dropping a single row from the end keeps
                    // at most 300 rows. The dropped row is the oldest one.
                    if (signalRecords.size() > 300) {
                        signalRecords.remove(signalRecords.size() - 1);
                    }
                    signalAdapter.notifyDataSetChanged();
                    // 用户未触摸列表时滚动到第一条
                    if (!userScrolling) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                    break;
                case 3:
                    satelliteView.setSignals(signalStrengths);
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // serviceIntent is null only if onPause comes before any onResume.
        if (serviceIntent != null) {
            stopService(serviceIntent);
        }
        // Clearing the static listener stops reports from reaching a paused screen.
        UdpService.setSignalListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The service is started on every resume and stopped on every pause, so this screen keeps
        // it running only while the screen is in front.
        serviceIntent = new Intent(this, UdpService.class);
        startService(serviceIntent);
        UdpService.setSignalListener(this);
    }

    @Override
    protected void initView() {
        findViewById(R.id.fr_tv_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.xhf_statellite_signal);
        signalRecords = new ArrayList<>();
        recyclerView = findViewById(R.id.mRecyclerView);
        signalAdapter = new GpsAdapter(this, signalRecords);
        recyclerView.setAdapter(signalAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Removing a pending message 1 stops an earlier touch-up's timer from ending
                    // the pause in the middle of a new touch.
                    handler.removeMessages(1);
                    userScrolling = true;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    handler.sendEmptyMessageDelayed(1, 5000);
                    if (++tipCount <= 3)
                        Snackbar.make(recyclerView, "5s后列表将滚动到第一条数据", Snackbar.LENGTH_LONG).show();
                }
                // Returning false leaves the event to the RecyclerView, so it still scrolls.
                return false;
            }
        });
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_satellite_signal);
        satelliteView = findViewById(R.id.mSatelliteView);
    }

    @Override
    public void onSatelliteData(String s) {
        // Example: "SatelliteSignal=12,5,30\n…" keeps only the first line after the key,
        // "12,5,30". That gives strengths 12, 5 and 30 and the row "12\t\t05\t\t30\t\t".
        if (null != s && s.contains("SatelliteSignal")) {
            String[] tmp = s.split("SatelliteSignal=");
            if (tmp.length >= 2) {
                String signal = tmp[1];
                String sub = signal.split("\n")[0];
                String[] sigs = sub.split(",");
                String gps = "";
                // Values past the twelfth are ignored.
                int count = Math.min(sigs.length, signalStrengths.length);
                for (int i = 0; i < count; i++) {
                    try {
                        signalStrengths[i] = Integer.parseInt(sigs[i].trim());
                    } catch (NumberFormatException e) {
                        // A value that is not a number drops the whole report and sends no
                        // message. Strengths parsed from the report before that value stay in the
                        // array.
                        return;
                    }
                    // Values below 10 get a leading zero so the columns line up, for example 5
                    // becomes "05".
                    if (signalStrengths[i] < 10) {
                        gps += "0" + signalStrengths[i] + "\t\t";
                    } else {
                        gps += signalStrengths[i] + "\t\t";
                    }
                }

                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(date);

                // Views are changed only inside the handler, so the row is passed to it as a what
                // 2 message with the time and row in its Bundle.
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("time", time);
                bundle.putString("gps", gps);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
    }
}
