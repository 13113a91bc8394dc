/*
 * Shows a full-screen guide of three images in a ViewPager, with a row of dots and a separate
 * selected dot that slides over the row as the user swipes. onCreate finds the views and then
 * builds the pages and dots. A one-time layout listener measures the spacing between dots, which
 * the scroll listener uses to place the selected dot. The start button appears only on the last
 * page. Pressing it stores false under key_first_used and opens DeviceActivity.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.device.DeviceActivity;
import com.vallator.dvr.gomoto.utils.DisplayUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.vallator.dvr.gomoto.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener{

    private static final String TAG = "GuideActivity";

    private ViewPager viewPager;
    private LinearLayout pointContainer;
    private View selectedPoint;
    private Button startButton;

    /**
     * Each resource becomes one page and one dot, so the number of pages and dots follows this
     * array's length.
     */
    private int[] guideImages = { R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3};
    private List<ImageView> pageImages;
    /**
     * Pixel distance between neighbouring dots, measured after layout; while it is still 0, the
     * selected dot stays at offset 0.
     */
    private int pointSpace;

    @Override
    public void onClick(View view) {
        if (view == startButton){
            enterDevice();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置全屏显示方式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run before setupPages, which uses viewPager, pointContainer and selectedPoint.
        findViews();
        setupPages();
    }

    private void setupPages() {
        pageImages = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(guideImages[i]).asBitmap().into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageImages.add(imageView);
            View point = new View(this);
            point.setBackgroundResource(R.drawable.guide_dot_focus);
            // Each dot is a 10dp square, and every dot after the first gets a 10dp left margin, so
            // there is no gap before the first dot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(this, 10), DisplayUtils.dpToPx(this, 10));
            if(i != 0){
                params.leftMargin = DisplayUtils.dpToPx(this, 10);
            }
            pointContainer.addView(point, params);
        }
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PointChangeListener());

        // Child positions are only known after layout, so the spacing is read in a global layout
        // callback, which removes itself after the first measurement.
        ViewTreeObserver viewTreeObserver = selectedPoint.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Needs at least two dots; the difference of their left edges covers the dot width
                // plus the margin as actually laid out.
                pointSpace = pointContainer.getChildAt(1).getLeft() - pointContainer.getChildAt(0).getLeft();
                LogUtils.d(TAG, "mPointSpace : " + pointSpace);
                selectedPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void findViews() {
        viewPager = findViewById(R.id.guide_viewpager);
        pointContainer = findViewById(R.id.guide_point_container);
        selectedPoint = findViewById(R.id.guide_point_selected);
        startButton = findViewById(R.id.guide_btn_start);
        startButton.setOnClickListener(this);
    }

    private class GuidePagerAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Reports no pages until setupPages has filled the list.
            if (pageImages != null) {
                return pageImages.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same ImageView instances from the list are reused; destroyItem removes each one
            // from the container so it can be added again later.
            ImageView imageView = pageImages.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the view itself, so identity comparison is
            // enough.
            return view == object;
        }
    }

    private class PointChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //屏幕滚动的时候移动选中的小圆点
            int leftMargin = (int) (pointSpace * positionOffset + 0.5f) + position * pointSpace;  //四舍五入取整
            // Example: with pointSpace 40, position 1 and offset 0.5, leftMargin is (int)(20 +
            // 0.5) + 40 = 60px. The cast requires selectedPoint's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectedPoint.getLayoutParams();
            params.leftMargin = leftMargin;
            selectedPoint.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // With three images, only position 2 shows the button.
            if (position == pageImages.size() - 1) {
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 进入设备页面
     */
    private void enterDevice() {
        SpUtils.put(this, "key_first_used",false);
        Intent intent = new Intent(this, DeviceActivity.class);
        // DeviceActivity receives titleBarFlag with the value 2.
        intent.putExtra("titleBarFlag", 2);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back from the device screen
        // does not return to it.
        finish();
    }


}
