/*
 * Gives adapters whose holders extend BaseViewHolder their shared RecyclerView behaviour: the row
 * count and item lookup read the items list, and each bind attaches the click listener if one is
 * set, then hands the position and item to the holder's bindData. Subclasses only supply
 * onCreateViewHolder.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.adapter2.BaseViewHolder;

import java.util.List;

/**
 * 基础适配器
 *
 * @param <T> 要展示的数据
 */
public abstract class BaseItemAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected List<T> items;
    protected RecyclerView recyclerView;
    protected OnItemClickListener clickListener;
    protected OnItemLongClickListener longClickListener;

    /**
     * Keeps only the RecyclerView, so each subclass must assign items itself; until it does,
     * getItemCount returns 0 and getItem returns null.
     */
    public BaseItemAdapter(RecyclerView recyclerView, List<T> items) {
        this.recyclerView = recyclerView;
    }

    public Object getItem(int position) {
        // Returns null when no list is assigned; a position outside the list still throws from
        // List.get.
        return items != null ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not the holder's
                    // current adapter position.
                    clickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        try {
            holder.bindData(position, getItem(position));
        } catch (IllegalArgumentException e) {
            // 忽略绑定时的参数异常
        }
    }

    public List getItems() {
        return items;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must send a notify call
     * afterwards; throws NullPointerException if no list was assigned.
     */
    public void addItems(List items) {
        this.items.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * 点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 长按事件
     */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
