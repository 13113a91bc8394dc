/*
 * Shows TrafficAttachInfo entries through BaseItemAdapter: each row inflates
 * choose_car_query_info_rec_item and is bound by a TrafficViolationViewHolder that is given the
 * whole list.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.TrafficViolationViewHolder;
import com.vallator.dvr.gomoto.model.TrafficAttachInfo;

import java.util.List;

public class ChooseCarQueryInfoAdapter extends BaseItemAdapter {

    public ChooseCarQueryInfoAdapter(RecyclerView recyclerView, List<TrafficAttachInfo> items) {
        super(recyclerView, items);
        // Assigned here because BaseItemAdapter's constructor keeps only the RecyclerView, while
        // getItemCount and getItem read this field.
        this.items = items;
    }

    @Override
    public TrafficViolationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_car_query_info_rec_item, parent, false);
        TrafficViolationViewHolder viewHolder = new TrafficViolationViewHolder(layout, items);
        return viewHolder;
    }

}
