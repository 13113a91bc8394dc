/*
 * Shows a traffic-query record's city name in one row of a city chooser list.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.TrafficQueryInfo;

import java.util.List;

public class CityViewHolder extends BaseViewHolder {

    public TextView cityText;

    public CityViewHolder(View itemView, List dataList) {
        super(itemView,dataList);
    }

    @Override
    public void findViews(View itemView) {
        cityText = itemView.findViewById(R.id.tv_choose_city_item);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void bindData(int pos, Object object) {
        TrafficQueryInfo queryInfo = (TrafficQueryInfo) object;
        if(queryInfo!=null) {
            // An empty or null city leaves the text and any compound drawables from the layout or
            // the previous binding untouched.
            if(!TextUtils.isEmpty(queryInfo.getCity())) {
                cityText.setText(queryInfo.getCity());
                // Once a city is shown, all four compound drawables are removed from the text
                // view.
                cityText.setCompoundDrawables(null,null,null,null);
            }

        }

    }

    @Override
    public void onClick(View v) {

    }
}
