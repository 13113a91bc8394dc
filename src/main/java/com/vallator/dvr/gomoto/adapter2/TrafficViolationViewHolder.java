/*
 * Shows one traffic violation in a list row: its time, address, description, score and fine are
 * passed straight to five text views with no parsing or summing, unlike the car row that totals
 * these values.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.view.View;
import android.widget.TextView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.TrafficAttachInfo;

import java.util.List;

public class TrafficViolationViewHolder extends BaseViewHolder {

    private TextView timeText;
    private TextView locationText;
    private TextView contentText;
    private TextView scoreText;
    private TextView fineText;

    public TrafficViolationViewHolder(View itemView,List dataList) {
        super(itemView,dataList);
    }

    @Override
    public void findViews(View itemView) {
        timeText = itemView.findViewById(R.id.car_query_time);
        locationText = itemView.findViewById(R.id.car_query_location);
        contentText = itemView.findViewById(R.id.car_query_content);
        scoreText = itemView.findViewById(R.id.car_query_score);
        fineText = itemView.findViewById(R.id.car_query_fine);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void bindData(int pos, Object object) {
        // Data of any other type fails this cast with ClassCastException.
        TrafficAttachInfo info = (TrafficAttachInfo) object;
        // A null entry leaves all five views with the text of the previous binding, since the
        // holder may be reused.
        if(info!=null) {
            timeText.setText(info.getTime());
            locationText.setText(info.getAddress());
            contentText.setText(info.getContent());
            scoreText.setText(info.getScore());
            fineText.setText(info.getPrice());
        }

    }

    @Override
    public void onClick(View v) {

    }
}
