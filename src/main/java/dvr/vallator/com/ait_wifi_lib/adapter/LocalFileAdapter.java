/*
 * Binds a list of LocalMediaFile items to rows built from the local_file_item layout, each holding
 * only a thumbnail and a disabled checkbox. Rows are recycled, and LocalFileViewHolder caches each
 * row's child views by resource id in the row's tag so later lookups skip findViewById. Glide
 * loads each thumbnail asynchronously from a file Uri made from the item's path.
 */
package dvr.vallator.com.ait_wifi_lib.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import dvr.vallator.com.ait_wifi_lib.R;
import dvr.vallator.com.ait_wifi_lib.bean.LocalMediaFile;

import java.io.File;
import java.util.List;

public class LocalFileAdapter extends ArrayAdapter<LocalMediaFile> {

    public Context context;
    private int resource;
    List<LocalMediaFile> items;
    private LayoutInflater inflater;
    public LocalFileAdapter(Context context, int resource, List<LocalMediaFile> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalMediaFile item;

        // A fresh row is inflated only when none is recycled; attachToRoot is false since the list
        // adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.local_file_item, parent, false);
        }

        ImageView fileThumb = LocalFileViewHolder.findView(convertView, R.id.fileThumb);
        CheckBox checkBox = LocalFileViewHolder.findView(convertView, R.id.select_icon);
        // The box is shown, but the user cannot toggle it from the row.
        checkBox.setEnabled(false);
        item = items.get(position);

        Glide.with(context)
                .load(Uri.fromFile(new File(item.getPath())))
                .centerCrop()
                .placeholder(R.drawable.image_download_fail_icon)
                .crossFade()
                .into(fileThumb);

        return convertView;
    }

    @Override
    public LocalMediaFile getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // 通过ViewHolder优化
    public static class LocalFileViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View v, int resId) {
            SparseArray<View> holder = (SparseArray<View>) v.getTag();

            // 如果没有则创建并放置到Tag
            if (null == holder) {
                holder = new SparseArray<View>();
                v.setTag(holder);
            }

            View childView = holder.get(resId);
            // An id that is not found caches null, so it is looked up again on each call.
            if (null == childView) {
                childView = v.findViewById(resId);
                holder.put(resId, childView);
            }

            return (T) childView;
        }
    }
}
