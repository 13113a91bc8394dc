/*
 * Connects VlcActivity's annotated fields and click handler to its layout: bind looks up the title
 * text and player views by id, casts them into the target's fields and wires the left title button
 * to onViewClicked, while unbind clears the two view fields.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dueeeke.videoplayer.player.VideoView;
import com.vallator.dvr.gomoto.R;

public class VlcActivity$$ViewBinder<T extends VlcActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.player, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.player, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.fr_tv_left, "method 'onViewClicked'");
    // The debouncing listener ignores further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.videoView = null;
  }
}
