/*
 * Entry screen. It finishes at once unless it is the root of its task. Otherwise it shows the
 * splash layout, loads the stored product info and logs the device and app version. If the stored
 * agreement flag is still 0 it shows the agreement dialog. For any other flag it waits one second,
 * opens DeviceActivity with titleBarFlag 2 and finishes.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.ui.widget.AgreementDialog;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.vallator.dvr.gomoto.utils.SpUtils;

import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";

    private String productId = "";
    private String productField1 = "";
    private String productField2 = "";
    private String productField3 = "";
    private String productField4 = "";
    private String productField5 = "";
    private String productField6 = "";
    private String productField7 = "";
    private String productField8 = "";
    /**
     * Set to true only when the stored product_info splits into exactly five parts.
     */
    private boolean productInfoValid = false;
    private ImageView splashImage;
    private AgreementDialog agreementDialog;

    /**
     * 获取版本信息，日志打印
     */
    public void logVersionInfo() {
        int versionCode = 1;
        String versionname = "1.0";
        PackageManager manager = getPackageManager();
        try {
            // Flags 0 asks for no extra package data. A NameNotFoundException skips both log
            // lines.
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionname = info.versionName;
            Log.i(TAG, "getDeviceBrand: " + "brand = " + DeviceInfo2.getBrand() + ", model = " + DeviceInfo2.getModel() + ", osVersion = " + DeviceInfo2.getOsVersion());
            Log.i(TAG, "getVersionInfo: versionCode = " + versionCode + ",versionname = " + versionname);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载产品信息
     */
    protected void loadProductInfo() {
        // product_info is a ':'-separated string. An empty or missing value leaves every product
        // field at "".
        String pinfo = PrefsHelper.getString(this, "product_info", "").trim();
        try {
            if (!TextUtils.isEmpty(pinfo)) {
                String[] pinfos = pinfo.split(":");
                // Example: "a:b:c:d:e" fills productId and productField2 through productField5.
                // productField1 and productField6 to productField8 stay "". Four or six parts
                // change nothing.
                if (pinfos.length == 5) {
                    productInfoValid = true;
                    productId = pinfos[0];
                    productField2 = pinfos[1];
                    productField3 = pinfos[2];
                    productField4 = pinfos[3];
                    productField5 = pinfos[4];
                }
            }
        } catch (Exception e) {

        }
        // Runs whether or not the parsing succeeded.
        logVersionInfo();
    }

    protected void findViews() {
        splashImage = findViewById(R.id.iv_splash);
    }


    protected void setContentLayout() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch into a task that already has activities ends here, so the splash and its
        // redirect run only as the first activity of a task.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentLayout();
        findViews();
        loadProductInfo();
        // The stored value is cast to Integer, with 0 as the default when nothing is stored. 0
        // shows the dialog, and any other value goes on to DeviceActivity.
        int b = (Integer) SpUtils.get(this, "show_agreement_key", 0);
        if (b == 0) {
            // Checking for null and for isShowing means a single dialog instance exists and is
            // never shown twice.
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(this);
            }
            if (!agreementDialog.isShowing()) {
                agreementDialog.show();
            }
        } else {
            // The Handler is created on the main thread, so the redirect runs there after 1000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, DeviceActivity.class);
                    intent.putExtra("titleBarFlag", 2);
                    SplashActivity.this.startActivity(intent);
                    SplashActivity.this.finish();
                }

            }, 1000L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
