/*
 * Lays a MapListView out at 100 by 20 pixels, feeds it data through setData and renders it into a
 * bitmap so single pixels can be read.
 */
package com.vallator.dvr.gomoto.map;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The map bar draws as wide as its data, and nothing for a length of 1 or less. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapListViewTest {

    @Test
    public void drawsBarOfDataLength() {
        MapListView view = new MapListView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.layout(0, 0, 100, 20);
        // With a length of 40 on a 100-pixel-wide view, x=20 falls inside the bar and x=60 outside
        // it.
        view.setData(0, 40);
        Bitmap bitmap = draw(view);
        assertEquals(Color.BLACK, bitmap.getPixel(20, 10));
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(60, 10));
        view.setData(0, 1);
        assertEquals(Color.TRANSPARENT, draw(view).getPixel(0, 10));
    }

    /**
     * Draws into a fresh ARGB_8888 bitmap the size of the layout, so any pixel the view leaves
     * untouched reads TRANSPARENT; NATIVE graphics mode makes the drawn pixels real.
     */
    private static Bitmap draw(MapListView view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
