/*
 * Shows province names as single text rows and reports taps by position through an optional
 * listener. The tap position is read from the holder when the tap happens, so it stays correct
 * after rows move. A row only gets a click handler if a listener had been set through
 * setOnProvinceClickListener before that row was bound.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.ProvinceViewHolder> {


    private Context context;
    private List<String> provinces;
    private OnProvinceClickListener clickListener;
    private RecyclerView recyclerView;

    public ProvinceAdapter(RecyclerView recyclerView, Context context, List<String> provinces) {
        this.context = context;
        this.provinces = provinces;
        this.recyclerView = recyclerView;

    }


    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public void onBindViewHolder(final ProvinceViewHolder holder, int position) {

        // If no listener exists at bind time, no handler is set, so a recycled row keeps whatever
        // click handler it had before, if any.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getLayoutPosition gives the row's current place in the layout, so a row
                    // bound at 4 that later moves to 3 reports 3.
                    int pos = holder.getLayoutPosition();
                    clickListener.onProvinceClick(holder.itemView, pos);
                }
            });
        }

        holder.bind(position, getProvince(position));

    }


    /**
     * Returns null when the list is null instead of throwing.
     */
    private String getProvince(int i) {
        if (provinces != null) {
            return provinces.get(i);
        }
        return null;
    }

    @Override
    public ProvinceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ProvinceViewHolder(LayoutInflater.from(context).inflate(R.layout.popdialog_province_icon, parent, false));


    }

    public void setOnProvinceClickListener(OnProvinceClickListener lis) {
        clickListener = lis;

    }

    public interface OnProvinceClickListener {

        void onProvinceClick(View v, int position);
    }

    class ProvinceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.pop_province_icon);
        }

        public void bind(int i, String name) {

            nameText.setText(name);

        }
    }
}
