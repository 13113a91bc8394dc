// Stand-in for TwinklingRefreshLayout's SinaFootView footer (com.lcodecore.tkrefreshlayout.footer):
// a spinner shown while the next page loads.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SinaFootView extends FrameLayout {
    public SinaFootView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
