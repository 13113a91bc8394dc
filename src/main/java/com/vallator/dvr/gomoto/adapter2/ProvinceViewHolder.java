/*
 * Shows a traffic-query record's province name in one row of a province chooser list.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.TrafficQueryInfo;

import java.util.List;

public class ProvinceViewHolder extends BaseViewHolder {

    public TextView provinceText;

    public ProvinceViewHolder(View itemView, List dataList) {
        super(itemView,dataList);
    }

    @Override
    public void findViews(View itemView) {
        provinceText = itemView.findViewById(R.id.tv_choose_city_item);
    }

    @Override
    protected void onInit() {
    }

    @Override
    public void bindData(int pos, Object object) {
        TrafficQueryInfo queryInfo = (TrafficQueryInfo) object;
        if(queryInfo!=null) {
            // An empty or null province leaves the previous text in place.
            if(!TextUtils.isEmpty(queryInfo.getProvince())) {
                provinceText.setText(queryInfo.getProvince());
                // Only the four listed names, compared by exact string equality, get their
                // compound drawables removed; any other province keeps those set in the layout,
                // and nothing here puts them back on a recycled row once removed.
                if( queryInfo.getProvince().equals("北京")
                        ||queryInfo.getProvince().equals("天津")
                        || queryInfo.getProvince().equals("重庆")
                        ||queryInfo.getProvince().equals("上海")) {
                    provinceText.setCompoundDrawables(null,null,null,null);
                }

            }

        }

    }

    @Override
    public void onClick(View v) {

    }
}
