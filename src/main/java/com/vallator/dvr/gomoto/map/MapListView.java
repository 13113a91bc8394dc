/*
 * Draws a single filled black bar inside a custom Android view. setData stores a start and a
 * length, and invalidate schedules onDraw, which paints the bar through drawBar when the length is
 * greater than 1. onLayout must run before the first draw so that the local edges bounding the bar
 * are set; until then they are all 0 and the bar has no height.
 */
package com.vallator.dvr.gomoto.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapListView extends View {

    private Paint fillPaint;
    private Paint borderPaint;
    private int left;
    private int top;
    private int right;
    private int bottom;
    /** 总的宽度 */
    private float viewWidth;

    /** 总的高度 */
    private float viewHeight;
    /**
     * With these defaults a bar is drawn before setData is ever called, because 10 passes the
     * length > 1 test.
     */
    private int dataStart = 30;
    private int dataLength = 10;
    public MapListView(Context context) {
        this(context, null);
    }

    private void drawSegment(float startX, float endX, float oldY, float newY, Canvas g) {
    }

    /**
     * The rectangle spans the full view height and extends dataLength pixels from the left edge,
     * so left 0 and dataLength 10 cover x 0 to 10. postInvalidate then requests another draw pass.
     */
    public void drawBar(Canvas g, int dataStart, int dataLength){
        g.drawRect(left, top, left+dataLength, bottom,fillPaint);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A length of 0 or 1, or a negative length, draws nothing.
        if (dataLength > 1) {
            drawBar(canvas, dataStart, dataLength);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Edges are converted from the parent's coordinate space to the view's local space.
        this.left = 0;
        this.top = 0;
        // Example: a parent that places the view at left 20 and right 320 gives a local right edge
        // of 300.
        this.right = right - left;
        this.bottom = bottom - top;
        super.onLayout(changed, left, top, right, bottom);
    }


    /**
     * 设置数据, 并调用 invalidate() 刷新显示
     *
     * @param dataStart 数值
     * @param dataLength 数值
     */
    public void setData(int dataStart, int dataLength ) {
        this.dataStart = dataStart;
        this.dataLength = dataLength;
        invalidate();

    }

    public MapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paints are created only in this constructor; the one-argument constructor
        // delegates here.
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(2);
        fillPaint.setColor(Color.parseColor("#000000"));

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.parseColor("#ffffff"));
    }
}
