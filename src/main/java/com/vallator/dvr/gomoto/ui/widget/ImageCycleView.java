package com.vallator.dvr.gomoto.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The ad carousel named by model.Header; only its listener type is used.
 */
public class ImageCycleView extends LinearLayout {

    public interface CycleViewListener {
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
