package com.vallator.dvr.gomoto.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.vallator.dvr.gomoto.R;

/**
 * Fills mRecView from the layout. findRequiredView fails if vallator_help_rec is missing, so the
 * field is never left null.
 */
public class VallatorHelpActivity$$ViewBinder<T extends VallatorHelpActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.vallator_help_rec, "field 'mRecView'");
        target.mRecView = finder.castView(view, R.id.vallator_help_rec, "field 'mRecView'");
    }

    @Override
    public void unbind(T target) {
        // Drops the view reference so the target no longer holds the view.
        target.mRecView = null;
    }
}
