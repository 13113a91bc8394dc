/*
 * Shows a toast through a custom TextView with white centred text on a drawable background, placed
 * 300 px above the bottom centre.
 */
package com.vallator.dvr.gomoto.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.vallator.dvr.gomoto.R;

public class ToastUtils {
    public static void showToast(Context context, CharSequence msg, int duration) {
        TextView view = new TextView(context);
        view.setBackgroundResource(R.drawable.btn_common_toast);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(msg);
        // makeText applies the duration, and setView then replaces its default layout, which is
        // why msg is also set on the custom view.
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 300);
        toast.setView(view);
        toast.show();
    }
}
