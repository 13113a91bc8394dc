/*
 * Binds an article summary to a row: the cover is loaded through Glide, the zodiac icon is looked
 * up by its number through StarIconMapper, and the favorite time is formatted by DateFormatUtils.
 * Every bound row hides the cancel area and shows the same star image.
 */
package com.vallator.dvr.gomoto.adapter2;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.model.ArticleIntro;
import com.vallator.dvr.gomoto.utils.DateFormatUtils;
import com.vallator.dvr.gomoto.utils.StarIconMapper;

import java.util.List;

public class PraiseViewHolder extends BaseViewHolder {

    private ImageView starImage;
    private ImageView zodiacImage;
    private TextView timeText;
    /**
     * Held as a FrameLayout, so the view with this id must be a FrameLayout or the assignment
     * throws ClassCastException.
     */
    private FrameLayout cancelLayout;
    private ImageView coverImage;
    private TextView nameText;
    private TextView titleText;

    public PraiseViewHolder(View itemView, List dataList) {
        super(itemView,dataList);
    }

    @Override
    public void findViews(View itemView) {
        starImage = itemView.findViewById(R.id.praise_iv_star);
        zodiacImage = itemView.findViewById(R.id.praise_iv_zono);
        timeText = itemView.findViewById(R.id.praise_tv_time);
        cancelLayout = itemView.findViewById(R.id.praise_tv_cancel);
        coverImage = itemView.findViewById(R.id.praise_image_cover);
        nameText = itemView.findViewById(R.id.praise_tv_name);
        titleText = itemView.findViewById(R.id.praise_tv_title);

    }

    @Override
    protected void onInit() {

    }

    @Override
    public void bindData(int pos, Object object) {
        ArticleIntro articleIntro = (ArticleIntro) object;
        // A null summary leaves every view as the previous binding left it.
        if(articleIntro!=null) {
            // An empty cover URL skips loading, so a recycled row can keep an earlier cover.
            if(!TextUtils.isEmpty(articleIntro.getCoverImage())) {
                Glide.with(context).load(articleIntro.getCoverImage())
                        .placeholder(new ColorDrawable(0xff555555))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(coverImage);
            }

            // Visibility is set in both branches so that a recycled row hidden for a missing
            // zodiac shows the icon again when the next item has one.
            if(!TextUtils.isEmpty(articleIntro.getZodiacNo())) {
                zodiacImage.setVisibility(View.VISIBLE);
                zodiacImage.setImageResource(StarIconMapper.getStarDrawable(context,articleIntro.getZodiacNo()));
            }else {
                //如果没有设置星座，则星座就不显示
                zodiacImage.setVisibility(View.GONE);
            }
            timeText.setText(DateFormatUtils.formatTime(articleIntro.getFavoriteTime()));
            nameText.setText(articleIntro.getUploaderNick());
            titleText.setText(articleIntro.getTitle());
            // Hidden on every bind; nothing in this holder shows it again.
            cancelLayout.setVisibility(View.GONE);
            starImage.setImageResource(R.mipmap.dianzan_hover);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
