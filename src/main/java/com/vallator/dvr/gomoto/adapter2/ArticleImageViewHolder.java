/*
 * Binds one article attachment to a list row by loading the attachment's URL into a single image
 * view with Glide. The base constructor calls findViews before any bind, so imageView is ready
 * whenever bindData runs.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.ArticleAttach;

import java.util.List;

public class ArticleImageViewHolder extends BaseViewHolder {

    private ImageView imageView;

    public ArticleImageViewHolder(View itemView, List dataList) {
        super(itemView,dataList);
    }

    @Override
    public void findViews(View itemView) {
        imageView = itemView.findViewById(R.id.article_image_item);
    }

    @Override
    protected void onInit() {

    }

    @Override
    public void bindData(int pos,Object object) {
        ArticleAttach attach = (ArticleAttach) object;
        // A null attachment loads nothing, so a recycled row keeps whatever image it showed
        // before.
        if(attach!=null) {
            Glide.with(context).load(attach.getUrl())
                    .placeholder(new ColorDrawable(0xff555555))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(imageView);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
