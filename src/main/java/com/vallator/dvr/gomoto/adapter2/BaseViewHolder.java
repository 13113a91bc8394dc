/*
 * Base for the row holders: the constructor finds the child views, runs the init hook, then stores
 * the context and the data list, and each subclass casts the object given to bindData to its own
 * model type.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected Context context;
    protected List<T> dataList;

    public BaseViewHolder(View itemView, List<T> dataList) {
        super(itemView);
        // context and dataList are assigned only after findViews and onInit return, so both hooks
        // see them as null.
        findViews(itemView);
        onInit();
        this.context = itemView.getContext();
        this.dataList = dataList;
    }

    public abstract void findViews(View itemView);

    /**
     * 一些初始化操作
     */
    protected abstract void onInit();

    /**
     * 绑定数据
     *
     * @param pos  数据位置
     * @param data 数据
     * @throws IllegalArgumentException
     */
    public abstract void bindData(int pos, Object data) throws IllegalArgumentException;

}
