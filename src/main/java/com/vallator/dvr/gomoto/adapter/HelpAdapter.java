/*
 * Builds help rows by inflating the help item layout and giving each HelpViewHolder the same item
 * list that the constructor also passes to BaseItemAdapter. Only view creation is overridden here;
 * the rest is inherited.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.HelpViewHolder;

import java.util.List;

public class HelpAdapter extends BaseItemAdapter {


    public HelpAdapter(RecyclerView recyclerView, List<?> items) {
        super(recyclerView, items);
        this.items = items;
    }


    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vallator_help_rec_item, parent, false);

        return new HelpViewHolder(view, items);
    }


}
