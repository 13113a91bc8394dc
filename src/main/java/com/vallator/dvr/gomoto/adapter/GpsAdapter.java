/*
 * Lists NamePair entries as rows, putting each pair's first value in the time field and its second
 * value in the GPS field. The list passed in is held by reference, and the adapter has no method
 * to change it, so the row count follows whatever the caller does to that list.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.beans.NamePair;

import java.util.ArrayList;

public class GpsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<NamePair> gpsList;

    public GpsAdapter(Context ctx, ArrayList<NamePair> gpsData) {
        this.context = ctx;
        this.gpsList = gpsData;
    }

    @Override
    public int getItemCount() {
        return gpsList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        GpsViewHolder viewH = (GpsViewHolder) viewHolder;

        viewH.timeText.setText(gpsList.get(position).getFirst());
        viewH.gpsText.setText(gpsList.get(position).getSecond());
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with the adapter's own context and no parent, so the inflated root is returned
        // as is and RecyclerView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_gps, null);

        return new GpsViewHolder(view);
    }

    private class GpsViewHolder extends RecyclerView.ViewHolder {
        TextView gpsText, timeText;

        public GpsViewHolder(View itemView) {
            super(itemView);

            gpsText = itemView.findViewById(R.id.tvGPS);
            timeText = itemView.findViewById(R.id.tvTime);

        }
    }
}
