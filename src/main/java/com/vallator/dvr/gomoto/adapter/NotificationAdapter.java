/*
 * Lists Notification entries as rows showing title, summary and time, and reports a tapped row to
 * the listener given in the constructor. The list is held by reference. The two add methods append
 * to it and redraw every row, and the adapter has no way to remove entries. The tap callback
 * receives the Notification itself, not its position, so the caller gets the data without mapping
 * an index back to it.
 */
package com.vallator.dvr.gomoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Notification> notifications;
    private Context context;
    private NotificationClickListener clickListener;

    public NotificationAdapter(List<Notification> data, Context ctx, NotificationClickListener listener) {
        this.notifications = data;
        this.context = ctx;
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The item is fixed at bind time and captured by the click listener below, so a tap
        // reports the notification that this bind displayed.
        final Notification item = getNotification(position);

        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) viewHolder;

        notificationViewHolder.titleText.setText(item.getTitle());
        notificationViewHolder.introText.setText(item.getSummary());
        notificationViewHolder.timeText.setText(item.getTime());


        notificationViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener from the constructor turns every tap into a no-op.
                if (clickListener != null) {
                    clickListener.onItemClick(v, item);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with the parent's context and attachToRoot false, because RecyclerView adds the
        // row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_item_notification, viewGroup, false);


        return new NotificationViewHolder(view);
    }

    private Notification getNotification(int position) {
        return notifications.get(position);
    }


    public void addNotification(Notification notification) {

        notifications.add(notification);
        // Redraws all rows rather than just the new one; with 10 items, adding one marks all 11 as
        // changed.
        notifyDataSetChanged();
    }

    public void addNotifications(List<Notification> data) {
        notifications.addAll(data);
        notifyDataSetChanged();
    }


    class NotificationViewHolder extends RecyclerView.ViewHolder {


        View root;

        TextView titleText;
        TextView introText;
        TextView timeText;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            root = itemView;

            titleText = itemView.findViewById(R.id.tv_title);
            introText = itemView.findViewById(R.id.tv_intro);
            timeText = itemView.findViewById(R.id.tv_time);
        }
    }

    public interface NotificationClickListener {

        void onItemClick(View v, Notification data);
    }
}
