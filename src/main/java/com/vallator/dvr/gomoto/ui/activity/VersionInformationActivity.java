/*
 * Shows the app's versionName, read from the package manager, and a firmware label taken from the
 * stored product_info string. When the label is empty, the firmware line keeps its layout text.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

/**
 * 版本信息
 */
public class VersionInformationActivity extends BaseActivity {

    private TextView versionTextView;

    private TextView versionCodeView;

    private TextView versionNameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        versionNameView = findViewById(R.id.version_name_tv);
        versionTextView = findViewById(R.id.version_tv);
    }

    @Override
    protected void initData() {
        setupTitleBar(true, "Version information");
        try {
            // If the package is not found, the name line keeps its layout text.
            versionNameView.setText("App version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The dashcam's menu line DvrSettingActivity stored under product_info; its firmware label
        // is the last ':' part, up to any '$'.
        String[] info = PrefsHelper.getString(this, "product_info", "").split(":");
        // Example: "a:b:c:d:V1.2$x" gives the last part "V1.2$x" and then "V1.2". The '$' is
        // escaped because split takes a regex, where a bare $ matches the end. An empty
        // product_info gives "", so no firmware text is set.
        String firmware = info[info.length - 1].split("\\$")[0];
        if (!firmware.isEmpty()) {
            versionTextView.setText("Firmware version " + firmware);
        }
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_version_information);
    }
}
