/*
 * Pages through a fixed list of intro views and, on the last page, wires a start button that
 * records the intro as seen and opens the device screen. instantiateItem adds the page view itself
 * to the pager and returns it as the key, so isViewFromObject is an identity check and destroyItem
 * removes the same view by position. No pager state is saved or restored.
 */
package com.vallator.dvr.gomoto.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;

import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {

    private List<View> pages;
    private Activity activity;
    private static final String TAG = "ViewPagerAdapter";

    private static final String PREFS_NAME = "vallator";
    private static final String KEY_SHOW_INTRODUCTION = "is_show_introduction";

    public IntroPagerAdapter(List<View> page, Activity ativity) {
        pages = page;
        activity = ativity;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));

    }

    @Override
    public int getCount() {
        // A null page list yields zero pages instead of throwing.
        if (pages != null) {
            return pages.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);

        // Only the last page gets the button; with 3 pages that is position 2. findViewById
        // searches the whole container, and the page has already been added above, so the button
        // is found.
        if (position == pages.size() - 1) {
            ImageView startBtn = ((ImageView) container.findViewById(R.id.iv_start_weibo));

            startBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preference is written before goHome finishes this activity. commit
                    // writes synchronously, so the flag is stored by the time the next screen
                    // starts.
                    markIntroductionShown();
                    goHome();
                }
            });

        }
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public void startUpdate(View container) {

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    private void goHome() {
        Log.i(TAG, "goHome: -------------77----------");
        Intent intent = new Intent(activity, DeviceActivity.class);
        intent.putExtra("titleBarFlag", 2);
        activity.startActivity(intent);
        activity.finish();
    }

    private void markIntroductionShown() {
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_SHOW_INTRODUCTION, true);
        editor.commit();
    }
}
