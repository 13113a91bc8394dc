package com.vallator.dvr.gomoto.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallator.dvr.gomoto.R;

/**
 * Bar chart of the GPS signal strength of up to 12 satellites, one bar per slot with its value
 * above it. A bar reaches the top at MAX_SIGNAL; higher values are drawn at full height.
 */
public class SatelliteView extends View {

    private static final int SLOTS = 12;
    private static final int MAX_SIGNAL = 60;
    private final int[] signals = new int[SLOTS];
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SatelliteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(context.getResources().getColor(R.color.color_1E96D5));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Copies up to 12 values and redraws; slots past the array's end are drawn empty.
     */
    public void setSignals(int[] values) {
        for (int i = 0; i < SLOTS; i++) {
            signals[i] = i < values.length ? values[i] : 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slotWidth = (float) getWidth() / SLOTS;
        float textHeight = textPaint.getTextSize();
        float chartHeight = getHeight() - textHeight;
        for (int i = 0; i < SLOTS; i++) {
            float barHeight = chartHeight * Math.min(Math.max(signals[i], 0), MAX_SIGNAL) / MAX_SIGNAL;
            float left = i * slotWidth + slotWidth / 4;
            float right = (i + 1) * slotWidth - slotWidth / 4;
            canvas.drawRect(left, getHeight() - barHeight, right, getHeight(), barPaint);
            canvas.drawText(String.valueOf(signals[i]), i * slotWidth + slotWidth / 2, getHeight() - barHeight - 2, textPaint);
        }
    }
}
