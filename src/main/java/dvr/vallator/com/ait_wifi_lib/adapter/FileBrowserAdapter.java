/*
 * Binds a list of FileBrowser items to rows built from the file_item layout, each showing a
 * thumbnail, file name and creation time beside a disabled checkbox. getView reuses recycled rows
 * and fetches their children through ViewHolder.findView, which caches them per row so each row's
 * view tree is searched only once. Count and items are read straight from the list given to the
 * constructor, and Glide loads each thumbnail asynchronously from the item's thumb path.
 */
package dvr.vallator.com.ait_wifi_lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import dvr.vallator.com.ait_wifi_lib.R;
import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;

import java.util.List;

public class FileBrowserAdapter extends ArrayAdapter<FileBrowser> {

    public Context context;
    private int resource;
    List<FileBrowser> items;
    private LayoutInflater inflater;
    public FileBrowserAdapter(Context context, int resource, List<FileBrowser> items) {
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
        FileBrowser item;

        if (convertView == null) {
            // A row is inflated only when the list offers no recycled one; attachToRoot is false
            // because the list attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.file_item, parent, false);
        }

        ImageView fileThumb = ViewHolder.findView(convertView, R.id.fileThumb);
        TextView fileName = ViewHolder.findView(convertView, R.id.fileName);
        TextView createTime = ViewHolder.findView(convertView, R.id.createTime);
        CheckBox checkBox = ViewHolder.findView(convertView, R.id.select_file_cb);
        // The box is shown, but the user cannot toggle it from the row.
        checkBox.setEnabled(false);
        item = items.get(position);
        createTime.setText(item.getCreateTime());
        fileName.setText(item.getFileName());

        // Glide replaces any earlier request on a recycled ImageView; the fail icon shows until
        // the thumbnail loads.
        Glide.with(context)
                .load(item.getThumbPath())
                .centerCrop()
                .placeholder(R.drawable.image_download_fail_icon)
                .crossFade()
                .into(fileThumb);

        return convertView;
    }

    @Override
    public FileBrowser getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    // 通过ViewHolder优化
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <T extends View> T findView(View v, int resId) {
            SparseArray<View> holder = (SparseArray<View>) v.getTag();

            // 如果没有则创建并放置到Tag
            if (null == holder) {
                holder = new SparseArray<View>();
                v.setTag(holder);
            }

            View childView = holder.get(resId);
            // An id that is not found leaves null in the cache, so that id is searched again on
            // every call and null is returned.
            if (null == childView) {
                childView = v.findViewById(resId);
                holder.put(resId, childView);
            }

            return (T) childView;
        }
    }
}
