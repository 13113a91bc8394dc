/*
 * Shows a three-column grid of local media files of one category, chosen by the "share_type"
 * intent extra. Types 1, 3 and 4 load video from two folders each; type 2 loads pictures from two
 * folders and uses the picture display mode. onResume reloads the list every time, and the screen
 * closes when nothing is found, which also happens for a missing or unknown type. A tap opens the
 * tapped file in ImageDetailsActivity or VideoActivity at its index among the files. A long press
 * enters a selection mode in which taps toggle each file's selector flag and keep selectedFiles in
 * step.
 */
package com.vallator.dvr.gomoto.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.BaseActivity;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.MediaAdapter;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.file.FileOperation;

import java.util.ArrayList;

public class MediaSelectActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MediaAdapter mediaAdapter;
    /**
     * The same list instance is handed to the adapter, so initFooterViews clears and refills it in
     * place rather than replacing it; the adapter only sees changes after a notify call.
     */
    private ArrayList<MediaItem> mediaItems;
    /**
     * Holds the files currently marked as selected; every reload clears it.
     */
    private ArrayList<FileBrowser> selectedFiles = new ArrayList<>();
    private boolean selectMode = false;
    /**
     * Zero when the extra is absent; with zero, no folders are loaded and the screen finishes on
     * its first resume.
     */
    private int shareType;

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mediaItems = new ArrayList<>();
        if (intent != null) {
            shareType = intent.getIntExtra("share_type", 0);
        }
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    }

    @Override
    protected void initData() {
        setTitleBarEnabled(true);
        initLeftButton();
        if (shareType == 2) {
            setTitleText(getString(R.string.image));
        }
        showRightIcon(R.drawable.fengxiang, true, this);
        recyclerView = findViewById(R.id.rv_media);
        mediaAdapter = new MediaAdapter(mediaItems, this, new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, FileBrowser fileBrowser) {
                // In selection mode a tap only toggles the file. When the last selected file is
                // deselected, initFooterViews reloads the list and leaves selection mode.
                if (selectMode) {
                    fileBrowser.selector = !fileBrowser.selector;
                    mediaAdapter.notifyItemChanged(position);
                    if (fileBrowser.selector) {
                        selectedFiles.add(fileBrowser);
                    } else {
                        selectedFiles.remove(fileBrowser);
                    }
                    if (selectedFiles.size() == 0) {
                        initFooterViews();
                    }
                } else {
                    if (shareType == 2) {
                        // findPosition fills this empty list from mediaItems.
                        ArrayList<FileBrowser> files = new ArrayList<>();
                        // index is the file's position among FileBrowser entries only, or -1 if no
                        // path matches.
                        int index = findPosition(files, fileBrowser);
                        Intent intent = new Intent(MediaSelectActivity.this, ImageDetailsActivity.class);
                        intent.putExtra("localMediaFileList", files);
                        intent.putExtra("image_position", index);
                        startActivity(intent);
                    } else if (shareType == 1) {
                        ArrayList<FileBrowser> files = new ArrayList<>();
                        int index = findPosition(files, fileBrowser);
                        Intent intent = new Intent(MediaSelectActivity.this, VideoActivity.class);
                        intent.putExtra("localMediaFileList", files);
                        intent.putExtra("fromActivity", "MediaSelectActivity");
                        intent.putExtra("video_position", index);
                        startActivity(intent);
                    } else {
                        ArrayList<FileBrowser> files = new ArrayList<>();
                        int index = findPosition(files, fileBrowser);
                        Intent intent = new Intent(MediaSelectActivity.this, VideoActivity.class);
                        intent.putExtra("localMediaFileList", files);
                        // VideoActivity plays the list entry only when told where it came from.
                        intent.putExtra("fromActivity", "MediaSelectActivity");
                        intent.putExtra("video_position", index);
                        startActivity(intent);
                    }
                }


            }
        });
        if (shareType == 2) {
            mediaAdapter.setDisplayMode(2);
        } else {
            mediaAdapter.setDisplayMode(1);
        }
        mediaAdapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {

            @Override
            public void onItemLongClick(View itemView, int position, FileBrowser fileBrowser) {
                // A long press enters selection mode and toggles the pressed file even outside it;
                // unlike a tap, emptying the selection this way does not reload the list.
                showSelectors();
                fileBrowser.selector = !fileBrowser.selector;
                mediaAdapter.notifyItemChanged(position);
                if (fileBrowser.selector) {
                    selectedFiles.add(fileBrowser);

                } else {
                    selectedFiles.remove(fileBrowser);

                }

            }
        });
        // Three columns: view type 1 spans the whole row (3 cells), and every other type takes one
        // cell, so a type-1 row followed by five files lays out as one full row then rows of 3 and
        // 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mediaAdapter.getItemViewType(position) == 2) {
                    return 1;
                } else {
                    if (mediaAdapter.getItemViewType(position) == 1) {
                        return 3;
                    } else {
                        return 1;
                    }

                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mediaAdapter);
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.activity_media_select);
    }

    /**
     * Fills the caller's empty list with every FileBrowser from mediaItems in order, skipping
     * other MediaItem kinds, then returns the first index whose filePath equals the target's, or
     * -1. For example, items [X, A, B] where X is not a FileBrowser and the target is B give the
     * list [A, B] and the result 1.
     */
    private int findPosition(ArrayList<FileBrowser> videoList, FileBrowser targetFile) {
        int position = -1;
        for (MediaItem mediaItem : mediaItems) {
            if (mediaItem instanceof FileBrowser) {
                videoList.add((FileBrowser) mediaItem);
            }
        }

        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).filePath.equals(targetFile.filePath)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Turns on selection mode and shows the selector on every file without changing any file's
     * selected state.
     */
    private void showSelectors() {
        selectMode = true;
        for (MediaItem mediaItem : mediaItems) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Clears selectedFiles first so that marking every file selected does not add duplicates.
     */
    private void initTitleBarViews() {
        selectedFiles.clear();
        selectMode = true;
        for (MediaItem mediaItem : mediaItems) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectedFiles.add(fileBrowser);
            }
        }
        mediaAdapter.notifyDataSetChanged();

    }

    /**
     * Leaves selection mode and rebuilds mediaItems from two folders for the current type; the
     * second argument is 1 for pictures and 2 for videos. When nothing is found, for example with
     * type 0, the activity finishes instead of showing an empty grid.
     */
    private void initFooterViews() {
        selectMode = false;
        mediaItems.clear();
        selectedFiles.clear();
        if (shareType == 2) {
            FileOperation.getInstance().addFilesByType(AppEnvironment.pictureFolder, 1, mediaItems);
            FileOperation.getInstance().addFilesByType(AppEnvironment.sharePicFolder, 1, mediaItems);
        } else if (shareType == 1) {
            FileOperation.getInstance().addFilesByType(AppEnvironment.shareVideoFolder, 2, mediaItems);
            FileOperation.getInstance().addFilesByType(AppEnvironment.shareVideoHiddenFolder, 2, mediaItems);
        } else if (shareType == 3) {
            FileOperation.getInstance().addFilesByType(AppEnvironment.videoFolder, 2, mediaItems);
            FileOperation.getInstance().addFilesByType(AppEnvironment.cycleHiddenFolder, 2, mediaItems);
        } else if (shareType == 4) {
            FileOperation.getInstance().addFilesByType(AppEnvironment.eventFolder, 2, mediaItems);
            FileOperation.getInstance().addFilesByType(AppEnvironment.eventHiddenFolder, 2, mediaItems);

        }
        if (mediaItems.size() == 0) {
            finish();
        } else {
            mediaAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloading here drops any selection each time the screen returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initFooterViews();
    }
}
