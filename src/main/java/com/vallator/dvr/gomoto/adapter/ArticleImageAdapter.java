/*
 * Lists article images using BaseItemAdapter's binding: each row inflates article_rec_image_item
 * and is wrapped in an ArticleImageViewHolder that receives the whole list.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.ArticleImageViewHolder;
import com.vallator.dvr.gomoto.adapter2.BaseViewHolder;

import java.util.List;

public class ArticleImageAdapter extends BaseItemAdapter {

    public ArticleImageAdapter(RecyclerView recyclerView, List items) {
        super(recyclerView, items);
        // Required because the base constructor stores only the RecyclerView; without this line
        // the adapter reports zero rows.
        this.items = items;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_rec_image_item, parent, false);
        ArticleImageViewHolder viewHolder = new ArticleImageViewHolder(layout, items);
        return viewHolder;
    }
}
