package com.vallator.dvr.gomoto.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * A spinner in a popup, shown while the phone connects to the dashcam. stopLoading ends the spin;
 * the caller dismisses the popup.
 */
public class LoadingPopupWindow extends PopupWindow {

    private final ProgressBar progressBar;

    public LoadingPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressBar = new ProgressBar(context);
        setContentView(progressBar);
        setFocusable(false);
    }

    public void stopLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
