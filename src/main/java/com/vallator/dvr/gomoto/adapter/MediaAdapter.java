/*
 * Displays MediaItem entries as date header rows and photo or video tiles, with no footer row,
 * choosing each row's kind from the item's itemType. Every tile loads the file at filePath through
 * Glide, shows a selection icon when selection mode is on, and passes taps and long presses to the
 * listeners with the bound position and FileBrowser. A displayMode of 2 shows photos; any other
 * value adds a video badge and a size label.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.ui.widget.ImageViewTarget;

import dvr.vallator.com.ait_wifi_lib.bean.DateItem;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemLongClickListener longClickListener;
    /**
     * 2 means photo mode, with the photo placeholder and no video badge or size label; any other
     * value means video mode.
     */
    private int displayMode = 2;
    private List<MediaItem> mediaList;
    private Context context;
    private OnItemClickListener clickListener;

    public MediaAdapter(List<MediaItem> mediaList, Context context, OnItemClickListener listener) {
        this.mediaList = mediaList;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // itemType maps straight to the view type and there are no extra rows, so adapter
        // positions match list indexes exactly.
        return getItem(position).itemType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MediaItem item = getItem(position);
        if (holder instanceof MediaImageHolder) {
            MediaImageHolder imageHolder = (MediaImageHolder) holder;
            // Unknown view types also get image holders, so every item whose itemType is not 1
            // must be a FileBrowser for this cast to succeed.
            final FileBrowser browser = (FileBrowser) item;
            Glide.with(context).load(browser.filePath).asBitmap()
                    .placeholder(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                    .centerCrop()
                    .dontAnimate()
                    .into(new ImageViewTarget(imageHolder.mediaImage));

            if (browser.showSelector) {
                imageHolder.selectorImage.setVisibility(View.VISIBLE);
                if (browser.selector) {
                    imageHolder.selectorImage.setImageResource(R.mipmap.image_selected);
                } else {
                    imageHolder.selectorImage.setImageResource(R.mipmap.image_unselected);
                }
            } else {
                imageHolder.selectorImage.setVisibility(View.GONE);
            }

            // In video mode the size label shows getVideoSize; in photo mode both the badge and
            // the label are GONE, not just blank.
            if (displayMode == 2) {
                imageHolder.videoFlagImage.setVisibility(View.GONE);
                imageHolder.videoSizeText.setVisibility(View.GONE);
            } else {
                imageHolder.videoFlagImage.setVisibility(View.VISIBLE);
                imageHolder.videoSizeText.setVisibility(View.VISIBLE);
                imageHolder.videoSizeText.setText(browser.getVideoSize());
            }


            // Listeners are replaced on each bind with this position and item, so a recycled view
            // reports the item it now shows; the long press is consumed even when no listener is
            // set.
            imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null)
                        clickListener.onItemClick(v, position, browser);
                }
            });

            imageHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null)
                        longClickListener.onItemLongClick(v, position, browser);
                    return true;
                }
            });

        } else if (holder instanceof MediaDateHolder) {
            MediaDateHolder dateHolder = (MediaDateHolder) holder;
            DateItem dateItem = (DateItem) item;
            dateHolder.dateText.setText(dateItem.date);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Example: itemType 1 gives a date row, 2 gives a tile, and any other value, such as 0,
        // also falls back to a tile.
        if (viewType == 2) {
            //视频或图片类型
            View layout = LayoutInflater.from(context).inflate(R.layout.media_item_image, parent, false);
            return new MediaImageHolder(layout);
        } else if (viewType == 1) {
            View layout = LayoutInflater.from(context).inflate(R.layout.media_item_date, parent, false);
            return new MediaDateHolder(layout);
        } else {
            View layout = LayoutInflater.from(context).inflate(R.layout.media_item_image, parent, false);
            return new MediaImageHolder(layout);
        }
    }

    private MediaItem getItem(int position) {
        return mediaList.get(position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.longClickListener = onItemLongClickListener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Unlike DvrMediaAdapter.refreshData, an empty list is ignored here as well, so this method
     * cannot clear the adapter. The held list is cleared before the copy, so passing that same
     * list in would empty it.
     */
    public void refreshData(List<FileBrowser> mediaItemArrayList) {

        if ((null != mediaItemArrayList) && (!mediaItemArrayList.isEmpty())) {
            mediaList.clear();
            mediaList.addAll(mediaItemArrayList);
            notifyDataSetChanged();
        }
    }

    //长按事件
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int postion, FileBrowser item);
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View v, int postion, FileBrowser item);
    }

    public class MediaDateHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public MediaDateHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    public class MediaImageHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView mediaImage;
        ImageView selectorImage;
        ImageView videoFlagImage;
        TextView videoSizeText;

        public MediaImageHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mediaImage = itemView.findViewById(R.id.iv_media_image);
            selectorImage = itemView.findViewById(R.id.iv_selector);
            videoFlagImage = itemView.findViewById(R.id.iv_video_flag);
            videoSizeText = itemView.findViewById(R.id.tv_video_size);
        }
    }

}
