/*
 * Shows a four-page swipeable introduction and marks the current page in a row of indicator
 * images. initData inflates the pages, gives them to IntroPagerAdapter on the ViewPager, registers
 * this activity as the page-change listener and then builds the indicators. Because it calls
 * findViewById, it needs the content view from setupLayout to be set first. The current page's
 * indicator is the one set disabled, and onPageSelected moves that state through updateIndicator.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.IntroPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppIntroductionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<View> pageViews;
    private IntroPagerAdapter adapter;
    private ImageView[] indicators;
    /**
     * Index of the indicator that is currently disabled, which marks the shown page.
     */
    private int currentIndex = 0;

    private void updateIndicator(int position) {
        // Out-of-range positions and reselecting the current page change nothing; for example,
        // going from page 0 to 2 enables indicator 0, disables indicator 2 and stores 2.
        if (position < 0 || position > pageViews.size() - 1|| currentIndex == position){
            return;
        }
        indicators[position].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = position;

    }


    @Override
    protected void initView() {
    }

    private void initFooterViews() {
        LinearLayout lly = findViewById(R.id.ll);
        // Requires pageViews to be filled already, so initData calls this last.
        indicators = new ImageView[pageViews.size()];
        for (
                int i = 0; i < pageViews.size(); i++) {
            // The ll container must hold at least as many ImageView children as there are pages;
            // child i stands for page i.
            indicators[i] = (ImageView) lly.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        // Every indicator starts enabled, and then only the first is disabled to mark page 0.
        currentIndex = 0;
        indicators[currentIndex].setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        updateIndicator(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void initData() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<>();
        pageViews.add(inflater.inflate(R.layout.app_introduction_one, null));
        pageViews.add(inflater.inflate(R.layout.app_instroduction_two, null));
        pageViews.add(inflater.inflate(R.layout.app_instroduction_three, null));
        pageViews.add(inflater.inflate(R.layout.app_introduction_four, null));
        adapter = new IntroPagerAdapter(pageViews, this);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        initFooterViews();
    }

    @Override
    protected void setupLayout(){
        setContentView(R.layout.activity_app_introduction);
    }
}
