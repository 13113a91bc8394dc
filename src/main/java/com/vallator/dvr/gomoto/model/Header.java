/*
 * Pairs a list of ADInfo items with an ImageCycleView.CycleViewListener so both can be passed
 * around as one object; both start null, and the getters return the stored references as set.
 */
package com.vallator.dvr.gomoto.model;

import com.vallator.dvr.gomoto.ui.widget.ImageCycleView;

import java.util.ArrayList;

public class Header {
    private ArrayList<ADInfo> mADList;
    /*头部广告栏点击监听事件*/
    private ImageCycleView.CycleViewListener mAdCycleViewListener;

    public ArrayList<ADInfo> getADList() {
        return mADList;
    }

    public ImageCycleView.CycleViewListener getAdCycleViewListener() {
        return mAdCycleViewListener;
    }

    public void setADList(ArrayList<ADInfo> mADList) {
        this.mADList = mADList;
    }

    public void setAdCycleViewListener(ImageCycleView.CycleViewListener mAdCycleViewListener) {
        this.mAdCycleViewListener = mAdCycleViewListener;
    }
}
