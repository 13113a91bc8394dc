/*
 * Summarises one car in a list row: its plate, its registration province and city, and totals
 * recomputed from its violation list on every bind.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.TrafficAttachInfo;
import com.vallator.dvr.gomoto.model.TrafficCarListInfo;

import java.util.List;

public class TrafficCarViewHolder extends BaseViewHolder {

    public TextView plateText;
    public TextView cityText;
    public TextView unhandledCountText;
    public TextView scoreCountText;
    public TextView fineCountText;

    public TrafficCarViewHolder(View itemView, List dataList) {
        super(itemView, dataList);
    }

    @Override
    public void findViews(View itemView) {
        plateText = itemView.findViewById(R.id.tv_choose_car_item);
        cityText = itemView.findViewById(R.id.tv_choose_car_query_city);
        unhandledCountText = itemView.findViewById(R.id.tv_not_deal_count);
        scoreCountText = itemView.findViewById(R.id.tv_score_count);
        fineCountText = itemView.findViewById(R.id.tv_fine_count);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void bindData(int pos, Object object) {
        TrafficCarListInfo carListInfo = (TrafficCarListInfo) object;
        // The car and its plate number must be non-null, as neither is checked before toUpperCase.
        plateText.setText(carListInfo.getPlateNumber().toUpperCase());
        // With no province the city text is left as it was; province "A" with city "B" shows
        // "A/B", and with a null city only "A".
        if(carListInfo.getCarorgProvince()!=null) {
            if(carListInfo.getCarorgCity()!=null) {
                cityText.setText(carListInfo.getCarorgProvince() + "/" + carListInfo.getCarorgCity());

            }else {
                cityText.setText(carListInfo.getCarorgProvince());
           }
        }
        List<TrafficAttachInfo> trafficViolationList = carListInfo.getTrafficViolationList();
        // A null list leaves the three totals from the previous binding; an empty list sets each
        // to "0", the same as the loop would give.
        if(trafficViolationList!=null) {
            if(trafficViolationList.size()==0) {
                unhandledCountText.setText("0");
                scoreCountText.setText("0");
                fineCountText.setText("0");
            }else {
                //数据中有违章信息
                int count = 0;
                int scoreCount = 0;
                int fineCount = 0;
                for(int i=0;i<trafficViolationList.size();i++) {
                    TrafficAttachInfo attachInfo = trafficViolationList.get(i);
                    count +=1;
                    // Each price and score goes through Integer.valueOf and is added up; two
                    // entries with prices 200 and 100 and scores 3 and 0 show count 2, score 3 and
                    // fine 300.
                    fineCount += Integer.valueOf(attachInfo.getPrice());
                    scoreCount += Integer.valueOf(attachInfo.getScore());
                }
                unhandledCountText.setText(count + "");
                scoreCountText.setText(scoreCount + "");
                fineCountText.setText(fineCount + "");
            }
        }

    }

    @Override
    public void onClick(View v) {

    }
}
