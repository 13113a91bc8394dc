/*
 * Shows share targets as rows with an icon and a label taken from each ShareIconInfo, and reports
 * taps by position through an optional listener. The position is read at tap time. A row only gets
 * a click handler if a listener was set before the row was bound. The icon list is held by
 * reference and never changed by the adapter.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.ShareIconInfo;

import java.util.List;

public class ShareIconAdapter extends RecyclerView.Adapter<ShareIconAdapter.ShareIconViewHolder> {


    private Context context;
    private List<ShareIconInfo> icons;
    private OnShareIconClickListener clickListener;
    private RecyclerView recyclerView;

    public ShareIconAdapter(RecyclerView recyclerView, Context context, List<ShareIconInfo> icons) {
        this.context = context;
        this.icons = icons;
        this.recyclerView = recyclerView;

    }


    @Override
    public int getItemCount() {
        return icons.size();
    }

    @Override
    public void onBindViewHolder(final ShareIconViewHolder holder, int position) {

        // A recycled row bound while no listener is set keeps its earlier click handler, if any.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Read at tap time, so a row that moves from index 2 to 1 reports 1.
                    int pos = holder.getLayoutPosition();
                    clickListener.onShareIconClick(holder.itemView, pos);
                }
            });
        }

        holder.bind(position, getShareIcon(position));

    }


    private ShareIconInfo getShareIcon(int i) {
        if (icons != null) {
            return icons.get(i);
        }
        return null;
    }

    @Override
    public ShareIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ShareIconViewHolder(LayoutInflater.from(context).inflate(R.layout.popdialog_share_icon, parent, false));


    }

    public void setOnShareIconClickListener(OnShareIconClickListener lis) {
        clickListener = lis;

    }

    public interface OnShareIconClickListener {

        void onShareIconClick(View v, int position);
    }

    class ShareIconViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;
        ImageView iconView;

        public ShareIconViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.pop_share_icon);
            labelText = itemView.findViewById(R.id.pop_share_icon_text);

        }

        public void bind(int i, ShareIconInfo icon) {

            // getImgResource has to supply a drawable resource id, because the value goes straight
            // to setImageResource; the label text comes from getImgInfo.
            iconView.setImageResource(icon.getImgResource());
            labelText.setText(icon.getImgInfo());
        }
    }
}
