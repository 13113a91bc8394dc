// Stand-in for TwinklingRefreshLayout's SinaRefreshView header (com.lcodecore.tkrefreshlayout.header):
// an arrow and the time of the last update.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

/**
 * Arrow and time only; the library's header also has pull-state text and a loading image.
 */
public class SinaRefreshView extends LinearLayout {
    private final ImageView arrow;
    private final TextView updateTime;

    public SinaRefreshView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        arrow = new ImageView(context);
        updateTime = new TextView(context);
        addView(arrow);
        addView(updateTime);
    }

    public void setArrowResource(int resId) {
        arrow.setImageResource(resId);
    }

    public void setLastUpdateTime() {
        updateTime.setText(DateFormat.getTimeFormat(getContext()).format(new Date()));
    }
}
