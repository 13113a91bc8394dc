/*
 * Lists video files as text rows whose label is the time part of each file's creation time,
 * colored to mark the selected entry, and reports taps by position through an optional listener.
 * Selection lives on each FileBrowser through isSelected, so the caller sets it and rebinds to
 * change the color. A row gets a click handler only if a listener exists when it is bound, and the
 * reported position is read when the row is tapped.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

public class VideoMapAdapter extends RecyclerView.Adapter<VideoMapAdapter.VideoMapViewHolder> {


    private Context context;
    private List<FileBrowser> videos;
    private VideoMapAdapter.OnVideoClickListener clickListener;
    private RecyclerView recyclerView;

    public VideoMapAdapter(RecyclerView recyclerView, Context context, List<FileBrowser> videos) {
        this.context = context;
        this.videos = videos;
        this.recyclerView = recyclerView;

    }


    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(final VideoMapViewHolder holder, int position) {

        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = holder.getLayoutPosition();
                    clickListener.onVideoClick(holder.itemView, pos);
                }
            });
        }

        holder.bind(position, getVideo(position));

    }


    private FileBrowser getVideo(int i) {
        if (videos != null) {
            return videos.get(i);
        }
        return null;
    }

    @Override
    public VideoMapAdapter.VideoMapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new VideoMapAdapter.VideoMapViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_dvr_video_map_item, parent, false));


    }

    public void setOnVideoClickListener(VideoMapAdapter.OnVideoClickListener lis) {
        clickListener = lis;

    }

    public interface OnVideoClickListener {

        void onVideoClick(View v, int position);
    }

    class VideoMapViewHolder extends RecyclerView.ViewHolder {
        TextView labelText;

        public VideoMapViewHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.video_play_test_tv);
        }

        /**
         * Selected videos are drawn blue and all others white, and the color is set on every bind,
         * so a recycled row never keeps an old color. If the creation time has no space, indexOf
         * returns -1, the substring starts at 0 and the whole string is shown; for "abc def" the
         * label is "def".
         */
        public void bind(int i, FileBrowser video) {
            if (video.isSelected()) {
                labelText.setTextColor(Color.BLUE);
            } else {
                labelText.setTextColor(Color.WHITE);
            }
            // show only the time part after the first space of the creation time
            labelText.setText(video.getCreateTime().substring(video.getCreateTime().indexOf(" ") + 1));
        }
    }
}
