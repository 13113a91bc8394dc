/*
 * Help screen with 23 entries. setupLayout inflates the layout and binds mRecView. initView builds
 * a list of the indexes 0 to 22 and gives it to a HelpAdapter shown as a vertical list. initData
 * turns on the title bar with its left and right buttons set up.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.BaseItemAdapter;
import com.vallator.dvr.gomoto.adapter.HelpAdapter;

import java.util.ArrayList;
import java.util.List;

public class VallatorHelpActivity extends BaseActivity implements BaseItemAdapter.OnItemClickListener {
    @Bind(R.id.vallator_help_rec)
    RecyclerView mRecView;
    /**
     * Holds only the indexes 0 to 22, one for each help entry in the list.
     */
    private List<Integer> itemPositions = new ArrayList<>();
    private HelpAdapter adapter;

    @Override
    protected void initView() {
        // The bound 23 is the number of help entries shown.
        for (int i = 0; i < 23; i++) {
            itemPositions.add(i);
        }

        // mRecView is already bound here because setupLayout ran ButterKnife.bind.
        adapter = new HelpAdapter(mRecView, itemPositions);
        adapter.setOnItemClickListener(this);
        mRecView.setLayoutManager(new LinearLayoutManager(this));
        mRecView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        setTitleBarEnabled(true);
        setLeftButton(0, null, true, null);
        setRightButton(0, null, false, null);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_vallator_help);
        // Must come after setContentView, because binding looks up vallator_help_rec in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public void onItemClick(View view, int position) {

    }
}
