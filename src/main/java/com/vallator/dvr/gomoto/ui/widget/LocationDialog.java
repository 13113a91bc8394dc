package com.vallator.dvr.gomoto.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

/**
 * Shown by DeviceActivity when the phone is not on the dashcam's Wi-Fi. setMessage sets the text
 * and setType shows the dialog: type 0 (no SSID readable) leads to the location settings, any
 * other type to the Wi-Fi settings.
 */
public class LocationDialog extends Dialog {

    private final Activity activity;
    private final TextView messageText;
    private int type;

    public LocationDialog(Activity activity) {
        super(activity, R.style.CustomSelectDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_xhf_r1001);
        findViewById(R.id.dialog_xhf_img).setVisibility(View.GONE);
        findViewById(R.id.dialog_xhf_tv2).setVisibility(View.GONE);
        TextView titleText = findViewById(R.id.dialog_xhf_top_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.prompt);
        messageText = findViewById(R.id.dialog_xhf_tv1);
        Button okButton = findViewById(R.id.dialog_xhf_ok);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // SSIDs can only be read with location on, so type 0 opens the location settings.
                String action = type == 0 ? Settings.ACTION_LOCATION_SOURCE_SETTINGS : Settings.ACTION_WIFI_SETTINGS;
                LocationDialog.this.activity.startActivity(new Intent(action));
            }
        });
        Button cancelButton = findViewById(R.id.dialog_xhf_no);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Takes the WifiUtils.getWifiStatus code and shows the dialog.
     */
    public void setType(int status) {
        type = status;
        if (!isShowing()) {
            show();
        }
    }
}
