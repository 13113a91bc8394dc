/*
 * Shows TrafficCarListInfo entries through BaseItemAdapter: each row inflates choose_car_rec_item
 * and is bound by a TrafficCarViewHolder that is given the whole list.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.TrafficCarViewHolder;
import com.vallator.dvr.gomoto.model.TrafficCarListInfo;

import java.util.List;

public class ChooseCarAdapter extends BaseItemAdapter {

    public ChooseCarAdapter(RecyclerView recyclerView, List<TrafficCarListInfo> items) {
        super(recyclerView, items);
        // The base constructor ignores the list, so it has to be assigned here for any rows to
        // appear.
        this.items = items;
    }

    @Override
    public TrafficCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_car_rec_item, parent, false);
        TrafficCarViewHolder viewHolder = new TrafficCarViewHolder(layout, items);
        return viewHolder;
    }

}
