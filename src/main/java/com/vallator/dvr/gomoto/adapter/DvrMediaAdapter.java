/*
 * Displays MediaItem entries as date header rows and photo or video tiles, followed by one extra
 * load-more footer row. Binding a tile shows the local file when the item is marked downloaded,
 * and fetches a missing thumbnail over HTTP into the thumbnail directory. Running fetches are
 * tracked in a static map that every adapter instance shares, so the same path is never fetched
 * twice at once. A finished fetch refreshes the whole list so tiles rebind from the saved file.
 * DvrApp.recordingActive is raised while any fetch runs and cleared when the map empties or is
 * cancelled.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.ui.widget.ImageViewTarget;
import com.vallator.dvr.gomoto.utils.BitmapUtils;
import com.vallator.dvr.gomoto.utils.DateFormatUtils;
import com.vallator.dvr.gomoto.utils.FileUtils;

import dvr.vallator.com.ait_wifi_lib.bean.DateItem;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DvrMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types compared against MediaItem.itemType; TYPE_FOOTER is returned only for the extra
     * last row.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_FOOTER = 3;

    public static final int TYPE_RESERVED_4 = 4;
    public static final int TYPE_RESERVED_5 = 5;
    private static final String TAG = "DvrMediaAdapter";
    /**
     * Static, so all adapter instances share it: keys are local thumbnail paths and values are the
     * fetches still running for them. loadThumbnail uses it to skip a path already in progress,
     * and hasPendingTasks and the recordingActive flag read its size.
     */
    private static Map<String, ThumbnailLoadTask> thumbnailTasks;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Taken from the footer arrow's drawable when a LoadMoreHolder is created. Footer states 0, 2
     * and 3 start or stop it, which works because a footer is bound only after its holder has been
     * created.
     */
    AnimationDrawable footerAnimation;
    private List<MediaItem> mediaList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * Footer mode read by onBindViewHolder: 0 and 3 hide the footer and stop the arrow animation,
     * 1 and 5 show it without the progress bar, and 2 shows the animating arrow with the
     * loading-more tip; any other value leaves the footer as it was.
     */
    private int footerState = 0;

    /**
     * 2 renders tiles as photos, with the photo placeholder and no video badge or description; any
     * other value renders them as videos.
     */
    private int displayMode = 2;

    /**
     * When true, every tile drops its date label, and video tiles drop the ratio and duration
     * labels and fold the duration into the size label.
     */
    private boolean compactLayout = false;

    public DvrMediaAdapter(List<MediaItem> mediaList, Context context, OnItemClickListener listener) {
        this.mediaList = mediaList;
        this.context = context;
        this.onItemClickListener = listener;

        // Only the first adapter creates the map; later instances reuse it, together with any
        // fetches still running.
        if (thumbnailTasks == null) {
            thumbnailTasks = new HashMap<>();
            thumbnailTasks.clear();
        }
    }

    @Override
    public int getItemCount() {
        // One row per media item plus the footer, so an empty list still has a count of 1.
        return mediaList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 items: the count is 4, positions 0 to 2 satisfy position <= 2 and return
        // their itemType, and position 3 becomes the footer.
        if (position <= getItemCount() - 2) {
            return getMediaItem(position).itemType;
        }
        return TYPE_FOOTER; //最后一项为footer
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof DvrImageHolder) {
            DvrImageHolder imageHolder = (DvrImageHolder) holder;
            // Image holders exist only for TYPE_IMAGE rows, so every item with that type must be a
            // FileBrowser for this cast to succeed.
            final FileBrowser browser = (FileBrowser) getMediaItem(position);

            // A status of 1 counts as downloaded, so the full file at filePath is loaded.
            // loadThumbnail still runs afterwards; it resets the image to a placeholder only for
            // items that are not downloaded, and starts a fetch if no thumbnail is saved.
            if (browser.downLoadStatus == 1) {
                if (displayMode == 2) {
                    Glide.with(context).load(browser.filePath)
                            .asBitmap()
                            .placeholder(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                            .centerCrop()
                            .dontAnimate()
                            .into(new ImageViewTarget(imageHolder.mediaImage));
                    Log.i(TAG, "onBindViewHolder: image");
                } else {
                    Glide.with(context).load(browser.filePath)
                            .asBitmap()
                            .placeholder(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video)
                            .centerCrop()
                            .dontAnimate()
                            .into(new ImageViewTarget(imageHolder.mediaImage));
                }
                imageHolder.downloadStatusText.setText(context.getString(R.string.had_download));
                loadThumbnail(position, browser, imageHolder.mediaImage);

            } else {
                // For an item that is not downloaded, the tile shows the saved thumbnail, or a
                // placeholder while a fetch runs.
                loadThumbnail(position, browser, imageHolder.mediaImage);
                imageHolder.downloadStatusText.setText(context.getString(R.string.not_download));
            }

            // showSelector turns selection mode on for the tile, and selector picks the checked or
            // unchecked icon.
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

            if (displayMode == 2) {
                imageHolder.videoDescriptionLayout.setVisibility(View.GONE);
            } else {
                // Example in compact mode: sSize "12MB" and sTime "00:30" give "12MB(00:30)". With
                // no size the label becomes INVISIBLE, even when a duration exists, so it keeps
                // its space.
                if (compactLayout) {
                    imageHolder.videoRatioText.setVisibility(View.GONE);
                    imageHolder.videoTimeText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(browser.sSize)) {
                        imageHolder.videoSizeText.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(browser.sTime)) {
                            imageHolder.videoSizeText.setText(String.format("%s(%s)", browser.sSize, browser.sTime));
                        } else {
                            imageHolder.videoSizeText.setText(browser.sSize);
                        }

                    } else {
                        imageHolder.videoSizeText.setVisibility(View.INVISIBLE);
                    }

                } else {
                    // In full mode each empty label is made INVISIBLE rather than GONE, so the row
                    // keeps its layout.
                    if (!TextUtils.isEmpty(browser.getVideoRatio())) {
                        imageHolder.videoRatioText.setVisibility(View.VISIBLE);
                        imageHolder.videoRatioText.setText(browser.getVideoRatio());
                    } else {
                        imageHolder.videoRatioText.setVisibility(View.INVISIBLE);
                    }

                    if (!TextUtils.isEmpty(browser.sTime)) {
                        imageHolder.videoTimeText.setVisibility(View.VISIBLE);
                        imageHolder.videoTimeText.setText(browser.sTime);
                    } else {
                        imageHolder.videoTimeText.setVisibility(View.INVISIBLE);
                    }

                    if (!TextUtils.isEmpty(browser.sSize)) {
                        imageHolder.videoSizeText.setVisibility(View.VISIBLE);
                        imageHolder.videoSizeText.setText(browser.sSize);
                    } else {
                        imageHolder.videoSizeText.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // The listeners capture this bind's position and item and are replaced on every bind,
            // so a recycled view reports the item it now shows.
            imageHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(v, position, browser);
                }
            });

            imageHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null)
                        onItemLongClickListener.onItemLongClick(v, position, browser);
                    // Consumes the long press even when no listener is set, so no click follows
                    // it.
                    return true;
                }
            });

            if (displayMode == 2) {
                imageHolder.videoFlagImage.setVisibility(View.GONE);
            } else {
                imageHolder.videoFlagImage.setVisibility(View.VISIBLE);
            }
            // The date label depends only on compactLayout, so photo tiles show createTime through
            // DateFormatUtils as well.
            if (compactLayout) {
                imageHolder.timeText.setVisibility(View.GONE);
            } else {
                imageHolder.timeText.setVisibility(View.VISIBLE);
                imageHolder.timeText.setText(DateFormatUtils.formatDate(browser.createTime));
            }
        } else if (holder instanceof DvrDateHolder) {
            DvrDateHolder dateHolder = (DvrDateHolder) holder;
            DateItem dateItem = (DateItem) getMediaItem(position);
            // A date row shows only the header text carried by its DateItem.
            dateHolder.dateText.setText(dateItem.date);

        } else if (holder instanceof LoadMoreHolder) {
            LoadMoreHolder footerHolder = (LoadMoreHolder) holder;

            // 根据 footer 状态切换底部视图的显示
            switch (footerState) {
                case 1:
                    footerHolder.footerView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.footerView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.arrowImage.setVisibility(View.VISIBLE);
                    footerAnimation.start();
                    footerHolder.tipText.setText(context.getResources().getString(R.string.pull_up_loading_more));
                    break;
                case 3:
                    footerAnimation.stop();
                    footerHolder.footerView.setVisibility(View.GONE);
                    break;
                case 0:
                    footerHolder.footerView.setVisibility(View.GONE);
                    footerAnimation.stop();
                    break;

                case 5:
                    footerHolder.footerView.setVisibility(View.VISIBLE);
                    footerHolder.progressBar.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_IMAGE, TYPE_DATE and TYPE_FOOTER get a holder and every other view type
        // returns null, so media items are expected to carry itemType 1 or 2.
        if (viewType == TYPE_IMAGE) {
            //视频或图片类型
            View layout = LayoutInflater.from(context).inflate(R.layout.dvr_media_item_image, parent, false);
            return new DvrImageHolder(layout);
        } else if (viewType == TYPE_DATE) {
            View layout = LayoutInflater.from(context).inflate(R.layout.media_item_date, parent, false);
            return new DvrDateHolder(layout);
        } else if (viewType == TYPE_FOOTER) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_footer, parent, false);
            LoadMoreHolder loadMoreHolder = new LoadMoreHolder(layout);
            return loadMoreHolder;
        }
        return null;

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    private MediaItem getMediaItem(int position) {
        return mediaList.get(position);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setCompactLayout(boolean compactLayout) {
        this.compactLayout = compactLayout;
    }

    /**
     * Reports whether any thumbnail fetch from any adapter instance is still in the shared map,
     * and sets DvrApp.recordingActive to true when one is.
     */
    public boolean hasPendingTasks() {
        com.vallator.dvr.gomoto.utils.LogUtils.d(thumbnailTasks.size() + "------isExitTask");
        if (thumbnailTasks.size() > 0) {
            DvrApp.recordingActive = true;
            return true;
        }
        return false;
    }

    /**
     * A null list is ignored and an empty one clears the adapter. The held list is cleared before
     * the copy, so passing that same list in would leave the adapter empty.
     */
    public void refreshData(List<MediaItem> mediaItemArrayList) {
        if (mediaItemArrayList != null) {
            mediaList.clear();
            mediaList.addAll(mediaItemArrayList);
            Log.i(TAG, "refreshData: dataList---" + mediaItemArrayList.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Looks for the thumbnail under THUMBNAIL_DIR by the file name of thumbPath, so items whose
     * thumbPath ends in the same file name share one saved file and one fetch.
     */
    private void loadThumbnail(int position, FileBrowser item, final ImageView view) {

        String targetPath = AppConstants.THUMBNAIL_DIR + File.separator + FileUtils.getFileName(item.thumbPath);
        // A saved thumbnail is shown directly and marks the item as having one.
        if (FileUtils.isFileExist(targetPath)) {

            Glide.with(context).load(targetPath).
                    asBitmap().
                    placeholder(R.drawable.empty_video).
                    centerCrop()
                    .dontAnimate().
                    into(view);
            item.hadThumbnail = true;

        } else {

            // A downloaded item keeps the full image started in onBindViewHolder. Any other item
            // has its pending Glide load cleared, so a recycled view drops the previous item's
            // image, and then shows the placeholder for the current mode.
            if (item.downLoadStatus != 1) {
                Glide.clear(view);
                view.setImageResource(displayMode == 2 ? R.drawable.empty_photo : R.drawable.empty_video);
            }

            // Starts a fetch only when the shared map holds no task for this path, so rebinding a
            // tile while its fetch runs adds nothing.
            if (!thumbnailTasks.containsKey(targetPath)) {
                ThumbnailLoadTask task = new ThumbnailLoadTask(item, targetPath);
                thumbnailTasks.put(targetPath, task);
                task.execute();
            }

        }

    }

    /**
     * Rebinds every row, footer included, so the new footer state shows at once.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    /**
     * With cancel(false) a fetch that is already running still finishes and may save its file,
     * which later binds pick up from disk. AsyncTask then calls onCancelled instead of
     * onPostExecute, so this method has to empty the map and clear recordingActive itself.
     */
    public void cancelThumbnailTasks() {
        if (thumbnailTasks != null) {
            for (ThumbnailLoadTask task : thumbnailTasks.values()) {
                task.cancel(false);
            }
            thumbnailTasks.clear();
            DvrApp.recordingActive = false;
        }
    }

    //点击事件
    public interface OnItemClickListener {
        void onItemClick(View v, int postion, FileBrowser item);
    }

    //长按事件
    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int postion, FileBrowser item);
    }

    /**
     * Fetches one thumbnail off the main thread, writes it to targetPath, and on completion
     * removes its own entry from the shared map. As an inner class, its notifyDataSetChanged
     * refreshes the adapter that started it.
     */
    class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {

        private FileBrowser browser;
        private String thumbPath;
        private String targetPath;

        public ThumbnailLoadTask(FileBrowser browser, String targetPath) {
            this.browser = browser;
            // thumbPath is read from the item now and later used as the fetch URL.
            this.thumbPath = browser.thumbPath;
            this.targetPath = targetPath;

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Raised by every task as it starts; onPostExecute lowers it only once the shared map
            // is empty.
            DvrApp.recordingActive = true;
            Bitmap bitmap = downloadBitmap(thumbPath);
            if (bitmap != null) {
                // Only a decoded bitmap is saved, so a failed fetch leaves no file and the next
                // bind of that tile tries again.
                BitmapUtils.saveBitmap(bitmap, targetPath);
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                browser.hadThumbnail = true;
                // Rebinding every row lets loadThumbnail find the saved file and show it.
                notifyDataSetChanged();
            }

            // Removed whether or not the fetch succeeded, so a later bind can start a new one.
            thumbnailTasks.remove(targetPath);

            // Only the last task to finish clears the flag; while tasks for other paths are still
            // running it stays set.
            if (thumbnailTasks.size() <= 0) {
                DvrApp.recordingActive = false;
            }
        }

        /**
         * Plain GET with 10 second connect and read timeouts. An exception, such as a malformed
         * URL or a timeout, yields null after the stack trace is printed, and a body BitmapFactory
         * cannot decode also gives null. The connection is disconnected in finally.
         */
        private Bitmap downloadBitmap(String imagePath) {
            HttpURLConnection conn = null;
            Bitmap bitmap = null;
            try {
                URL url = new URL(imagePath);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                InputStream in = conn.getInputStream();
                bitmap = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return bitmap;
        }

    }

    public class DvrDateHolder extends RecyclerView.ViewHolder {
        TextView dateText;

        public DvrDateHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Looks up the views of dvr_media_item_image once so every bind reuses them; rootView is the
     * item view and carries the click listeners.
     */
    public class DvrImageHolder extends RecyclerView.ViewHolder {
        ImageView mediaImage;
        ImageView selectorImage;
        ImageView videoFlagImage;
        TextView timeText;
        View rootView;
        View coverView;
        TextView downloadStatusText;

        View videoDescriptionLayout;
        TextView videoRatioText;
        TextView videoTimeText;
        TextView videoSizeText;
        TextView downloadDescText;

        public DvrImageHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mediaImage = itemView.findViewById(R.id.iv_media_image);
            selectorImage = itemView.findViewById(R.id.iv_selector);
            videoFlagImage = itemView.findViewById(R.id.iv_video_flag);
            timeText = itemView.findViewById(R.id.tv_time);

            coverView = itemView.findViewById(R.id.item_cover);
            downloadStatusText = itemView.findViewById(R.id.tv_download_status);

            videoDescriptionLayout = itemView.findViewById(R.id.ll_video_description);
            videoRatioText = itemView.findViewById(R.id.tv_video_ratio);
            videoTimeText = itemView.findViewById(R.id.tv_video_time_length);
            videoSizeText = itemView.findViewById(R.id.tv_video_size);

            downloadDescText = itemView.findViewById(R.id.tv_download_desc);

        }
    }

    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        TextView tipText;
        ImageView arrowImage;
        View footerView;

        /**
         * The arrow image's drawable must be an AnimationDrawable or the cast throws; each new
         * footer holder replaces the adapter-wide footerAnimation.
         */
        public LoadMoreHolder(View itemView) {
            super(itemView);
            footerView = itemView;
            progressBar = itemView.findViewById(R.id.progressBar);
            tipText = itemView.findViewById(R.id.tv_load_more_tip);
            arrowImage = itemView.findViewById(R.id.iv_down_arrow);
            footerAnimation = (AnimationDrawable) arrowImage.getDrawable();
        }

    }

    /**
     * Universal Image Loader options: launcher icon while loading, for an empty URI and on
     * failure, memory and disk caching, exact stretched scaling and ARGB_8888 bitmaps.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_launcher).showImageForEmptyUri(R.drawable.ic_launcher)
            .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).
                    bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).build();

}
