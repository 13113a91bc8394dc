/*
 * Builds praise rows from a list of ArticleIntro entries. It inflates the praise item layout and
 * gives each PraiseViewHolder the list stored in the inherited items field. Only view creation is
 * overridden here; everything else comes from BaseItemAdapter.
 */
package com.vallator.dvr.gomoto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter2.BaseViewHolder;
import com.vallator.dvr.gomoto.adapter2.PraiseViewHolder;
import com.vallator.dvr.gomoto.model.ArticleIntro;

import java.util.List;

public class PraiseAdapter extends BaseItemAdapter {

    public PraiseAdapter(RecyclerView recyclerView, List<ArticleIntro> datas) {
        super(recyclerView, datas);
        items = datas;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.praise_rec_item, parent, false);

        return new PraiseViewHolder(view, items);
    }
}
