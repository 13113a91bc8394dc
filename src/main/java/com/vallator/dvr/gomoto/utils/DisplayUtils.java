/*
 * Caches the screen width, height and density in static fields on first use and converts sizes
 * between dp, px and sp. Each getter fills all three fields from the Context's display metrics
 * when its own field is still zero; after that it returns the cached values.
 */
package com.vallator.dvr.gomoto.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 屏幕工具类
 */
public class DisplayUtils {

    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float density = 0;

    /**
     * 获取屏幕密度
     */
    public static float getDensity(Context context) {
        // Zero marks the cache as not yet filled.
        if (density == 0) {
            initDisplayMetrics(context);
        }
        return density;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight == 0) {
            initDisplayMetrics(context);
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            initDisplayMetrics(context);
        }
        return screenWidth;
    }

    private static void initDisplayMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * 将dp转换为px，适配不同分辨率的屏幕，保证在不同的分辨率下显示的效果一致
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 28.
        return (int) (dpValue * getDensity(context) + 0.5f);

    }

    public static int dipToPx(Context context, float dipValue) {
        // Gives the same rounding as dpToPx but reads fresh display metrics on every call instead
        // of the cached density.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics()) + 0.5F);
    }

    /**
     * 将px转换为dp，适配不同分辨率的屏幕，保证在不同的分辨率下显示的效果一致
     */
    public static int pxToDp(Context context, float pxValue) {
        // For example, 100 px at density 3 is 33.33, plus 0.5 gives 33.83, which truncates to 33.
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    /**
     * 将sp转换为px
     */
    public static int spToPx(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so the result follows it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
