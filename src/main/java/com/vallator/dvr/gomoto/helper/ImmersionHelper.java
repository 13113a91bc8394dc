package com.vallator.dvr.gomoto.helper;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;
import com.vallator.dvr.gomoto.R;

/**
 * Status bar styling for screens that do not use BaseActivity's own: the title bar R.id.titileBar
 * sits below the status bar, which takes the app's blue with light text.
 */
public class ImmersionHelper {

    public static void initImmersionBar(Activity activity) {
        ImmersionBar.with(activity)
                .titleBar(R.id.titileBar)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.color_1E96D5)
                .init();
    }
}
