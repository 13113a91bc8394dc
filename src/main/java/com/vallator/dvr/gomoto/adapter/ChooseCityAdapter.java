/*
 * Shows TrafficQueryInfo entries through BaseItemAdapter: each row inflates choose_city_rec_item
 * and is bound by a CityViewHolder that is given the whole list.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.CityViewHolder;
import com.vallator.dvr.gomoto.model.TrafficQueryInfo;

import java.util.List;

public class ChooseCityAdapter extends BaseItemAdapter {

    public ChooseCityAdapter(RecyclerView recyclerView, List<TrafficQueryInfo> items) {
        super(recyclerView, items);
        // Needed because the base constructor stores only the RecyclerView; without this line the
        // list reports zero rows.
        this.items = items;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.choose_city_rec_item, parent, false);
        CityViewHolder viewHolder = new CityViewHolder(layout, items);
        return viewHolder;
    }

}
