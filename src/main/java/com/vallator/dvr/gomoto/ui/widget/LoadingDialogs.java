/*
 * Creates a dialog from a progress style and a fixed layout, centres it, and sets an optional
 * message and whether it can be cancelled. The caller shows and dismisses it.
 */
package com.vallator.dvr.gomoto.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;

/**
 * Builds the button-less loading dialog the screens show while the dashcam answers. The dialog is
 * returned unshown.
 */
public class LoadingDialogs {

    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        Dialog loadingDialog = new Dialog(context, R.style.CustomProgressDialog);
        loadingDialog.setContentView(R.layout.custom_dialog_no_click_load);
        // Changes the window attributes in place, so the dialog opens centred on screen.
        loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // A null or empty msg leaves the layout's own text in place.
        if (!TextUtils.isEmpty(msg)) {
            TextView msgText = loadingDialog.findViewById(R.id.message_title);
            msgText.setText(msg);
        }
        // With false, back and outside taps do not close the dialog, and the caller must dismiss
        // it.
        loadingDialog.setCancelable(cancelable);
        return loadingDialog;
    }
}
