/*
 * Shows media files as rows, each loading its thumbnail from the file path with Glide and
 * optionally showing a selection mark and a video badge. Selection state lives on each FileBrowser
 * in showSelector and selector, so a caller changes those fields and rebinds instead of the
 * adapter tracking them. Taps go to the listener given in the constructor, and long presses go to
 * one set later. Both receive the position and the file captured at bind time.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallator.dvr.gomoto.R;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

public class MediaAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FileBrowser> files;
    private Context context;
    private MediaItemClickListener clickListener;
    private MediaItemLongClickListener longClickListener;
    /**
     * With 2 the video badge is hidden on every row; any other value shows it.
     */
    private int viewMode = 2; //default

    public MediaAdapter2(List<FileBrowser> files, Context ctx, MediaItemClickListener listener) {
        this.files = files;
        this.context = ctx;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final int p = position;
        final FileBrowser file = getItem(position);

        MediaViewHolder mediaVH = (MediaViewHolder) viewHolder;


        // dontAnimate drops Glide's transition, so a recycled row shows its new thumbnail without
        // a fade; the placeholder fills the row until the load finishes.
        Glide.with(context).load(file.filePath)
                .placeholder(R.drawable.empty_photo)
                .centerCrop()
                .dontAnimate()
                .into(mediaVH.thumbnail);


        // showSelector decides whether the mark is visible at all; only when it is does selector
        // choose between the selected and unselected image.
        if (file.showSelector) {
            mediaVH.selector.setVisibility(View.VISIBLE);
            if (file.selector) {
                mediaVH.selector.setImageResource(R.mipmap.image_selected);
            } else {
                mediaVH.selector.setImageResource(R.mipmap.image_unselected);
            }
        } else {
            mediaVH.selector.setVisibility(View.GONE);
        }


        if (viewMode == 2) {
            mediaVH.videoFlag.setVisibility(View.GONE);

        } else {
            mediaVH.videoFlag.setVisibility(View.VISIBLE);
        }

        mediaVH.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, p, file);
                }
            }
        });

        mediaVH.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, p, file);

                }

                // Returning true consumes the long press, so the tap listener does not also fire,
                // even when no long-click listener is set.
                return true;
            }
        });

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.media_item_image, viewGroup, false);


        return new MediaViewHolder(view);
    }

    private FileBrowser getItem(int position) {
        return files.get(position);
    }


    public void setOnItemLongClickListener(MediaItemLongClickListener lis) {
        longClickListener = lis;
    }

    /**
     * Stores the mode without a refresh; rows pick it up the next time they are bound.
     */
    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public void updateFiles(List<FileBrowser> newFiles) {
        // A null or empty list is ignored, so this method cannot empty the adapter: passing an
        // empty list leaves the current files on screen.
        if (newFiles != null && !newFiles.isEmpty()) {
            files.clear();
            files.addAll(newFiles);
            notifyDataSetChanged();
        }
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView videoFlag;
        ImageView selector;
        View root;

        public MediaViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            thumbnail = itemView.findViewById(R.id.iv_media_image);
            selector = itemView.findViewById(R.id.iv_selector);
            videoFlag = itemView.findViewById(R.id.iv_video_flag);
        }
    }

    public interface MediaItemClickListener {
        void onItemClick(View v, int position, FileBrowser item);
    }

    public interface MediaItemLongClickListener {

        void onItemLongClick(View v, int position, FileBrowser item);
    }
}
