/*
 * Lists the videos saved on the phone in a two-column grid and lets the user select, delete or
 * download them. onCreate registers with EventBus and builds mainHandler, onCreateView fills the
 * fields and views, and onActivityCreated merges the video and event folders by date into the
 * adapter. A long press enters select mode, and the chosen FileBrowser items collect in
 * selectedList. Delete and download each take the head of that list, act on it, remove it and then
 * handle the next one until the list is empty. The deleting, loading and downloading flags, plus
 * DvrApp.downloadActive, block clicks and new loads while one of these chains is running.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.SinaFootView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.vallator.dvr.gomoto.BaseFragment;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.DvrMediaAdapter;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.beans.BrowserEntry;
import com.vallator.dvr.gomoto.beans.FileBrowserHolder;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.device.OnFragmentInteractionListener;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;
import com.vallator.dvr.gomoto.ui.widget.AutoLoadRecyclerView;
import com.vallator.dvr.gomoto.ui.widget.SpaceItemDecoration;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.vallator.dvr.gomoto.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.file.AitProvideImpl;
import dvr.vallator.com.ait_wifi_lib.file.FileBrowserParser;
import dvr.vallator.com.ait_wifi_lib.file.FileOperation;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment showing the locally saved videos.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 * Use the {@link LocalVideoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocalVideoFragment extends BaseFragment implements View.OnClickListener {

    private View toolBar;
    private ImageButton downloadButton;
    private ImageButton deleteButton;
    private ImageButton cancelSelectButton;
    private ImageButton selectAllButton;
    private TwinklingRefreshLayout refreshLayout;
    SinaRefreshView headerView;
    SinaFootView footView;
    private AutoLoadRecyclerView recyclerView;
    /**
     * Built in initViews over listData, so listData must exist first; that is why initData runs
     * before initViews.
     */
    public DvrMediaAdapter mediaAdapter;
    /**
     * Holds both FileBrowser entries and other MediaItem kinds; every lookup in this class filters
     * on instanceof FileBrowser.
     */
    private ArrayList<MediaItem> listData;
    /**
     * Queue of selected items. Delete and download both work on its element 0 and remove each item
     * once it has been handled.
     */
    private List<FileBrowser> selectedList;
    private FileBrowser clickedBrowser;
    private OnFragmentInteractionListener fragmentListener;

    private static final String TAG = "LocalVideoFragment";
    /**
     * Stays -1 until a full first page arrives, then becomes 1 and goes up by one for each full
     * later page.
     */
    private int pageIndex = -1;
    public static final int DEFAULT_PAGE = 1;
    private static int NO_INDEX = -1;

    /**
     * Size of the first page. A first response with fewer than this many entries means there is
     * nothing more to load.
     */
    private int pageSize = 8;
    /**
     * Size of each later page. It also sets how far back parseMoreResponse scrolls after a page is
     * appended.
     */
    private int pageLimit = 6;
    /**
     * Once set, no further pages are requested, and the footer may show state 3.
     */
    private boolean noMoreData = false;
    private boolean selectMode = false;
    /**
     * Set when a delete chain starts and cleared when it ends. While it is set, item clicks and
     * pull-to-refresh do nothing.
     */
    private boolean deleting = false;
    private boolean loading = false;
    /**
     * Set only by a delete that arrives through EventBus (type 0 in removeFromList); onResume then
     * rebuilds the grid.
     */
    private boolean deleted = false;

    /**
     * Last whole-percent progress, so the adapter is redrawn only when the percentage changes.
     */
    private int downloadProgress = 0;
    private boolean downloading = false;
    private boolean downloadComplete = false;
    /**
     * Set before a request is cancelled on purpose, so onError can tell a user cancel from a
     * failure and reset the flag.
     */
    private boolean downloadCancelled = false;


    private Context appContext;

    private WifiManager wifiManager;
    /**
     * The item whose request is in flight. Every download callback updates this object's flags and
     * progress.
     */
    private FileBrowser currentDownloadBrowser;
    /**
     * Save path of the current download; onError deletes it so no partial file is left behind.
     */
    private String currentDownloadPath;
    /**
     * OkHttp tag of the current request, passed to cancelTag to stop it.
     */
    private String currentDownloadTag;
    /**
     * Reused by the download, tip and delete dialogs; each show method replaces it with a new
     * dialog.
     */
    private AlertDialog dialog;
    /**
     * Counter text inside whichever dialog was shown last. progressHandler writes into it.
     */
    private TextView dialogCountText;
    public boolean enabled = true;
    /**
     * Number of finished downloads in the current batch. onClick resets it to 0 before the dialog
     * first draws it.
     */
    private int videoCount = 0;
    /**
     * Set only when more than one file is selected, because a single-file dialog hides the
     * counter.
     */
    private int totalDownloadCount;


    /**
     * Created while the fragment is constructed, so its messages run on that thread's looper.
     * Download callbacks send it what 1 after each file and what 2 when the batch is finished.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // After each file the counter goes up. With a total of 3, the first finished file
                // makes the text "(1/3)...".
                case 1:
                     videoCount++;
                    Log.i(TAG, "handleMessage: videoCount---" + videoCount);
                    dialogCountText.setText("(" + videoCount + "/" + totalDownloadCount + ")...");
                    break;
                // Sent when the selection is empty after a download, and closes the progress
                // dialog.
                case 2:
                    Log.i(TAG, "handleMessage: down complete");
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    public LocalVideoFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method creating a new instance of this fragment.
     *
     * @return A new instance of LocalVideoFragment.
     */
    public static LocalVideoFragment newInstance() {
        // Takes no arguments and sets no Bundle; all state is built in the lifecycle methods.
        LocalVideoFragment fragment = new LocalVideoFragment();
        return fragment;
    }

    /**
     * Creates the two lists and takes the application context and WifiManager; downloadVideo uses
     * both to check the camera network.
     */
    private void initData() {
        listData = new ArrayList<>();
        selectedList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: 165");
        View contentView = inflater.inflate(R.layout.fragment_cycle_video, container, false);

        initData();

        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the local list only once the host activity exists, because the adapter and views
        // were built in onCreateView.
        initFirstData();
        Log.i(TAG, "onActivityCreated: 444");
    }

    /**
     * Passes the Uri to the host activity. Nothing happens if the fragment is not attached.
     */
    public void onUriSelected(Uri uri) {
        if (fragmentListener != null) {
            fragmentListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host activity does not implement the listener, so fragmentListener
        // is never another type.
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
        // mainHandler is created in onCreate, so these calls depend on onCreate having run.
        mainHandler.removeCallbacks(clearDeletedTask);
        mainHandler.removeCallbacks(emptyTask);
        // Pairs with the registration in onCreate, so no EventBus events arrive after detach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_select:
                // Clears the selection and hides the toolbar before pending thumbnail work is
                // dropped.
                exitSelectMode();
                // clear adapter pending list
                if (mediaAdapter != null) {
                    mediaAdapter.cancelThumbnailTasks();
                }
                break;
            case R.id.ib_download:
                if (selectedList != null) {
                    // Reset before the checks so a fresh dialog starts counting at zero.
                    videoCount = 0;
                    if (selectedList.size() == 0) {
                        break;
                    }
                    if (downloading) {
                        break;
                    }
                    // The dialog is shown before startDownload, so startDownload can dismiss it at
                    // once if every selected file is already downloaded.
                    showDownloadDialog();
                    startDownload();
                }
                break;
            case R.id.ib_delete:
                // Deleting is refused while a download runs, because both chains consume
                // selectedList.
                if (downloading){
                    break;
                }

                showDeleteDialog();
                break;
            case R.id.tv_select_all:
                break;
            default:
                break;
        }
    }

    /**
     * Marks every FileBrowser as shown and selected and rebuilds selectedList from scratch, so no
     * item appears twice.
     */
    private void selectAll() {
        selectedList.clear();
        selectMode = true;
        for (MediaItem item : listData) {
            if (item instanceof FileBrowser) {
                ((FileBrowser) item).showSelector = true;
                ((FileBrowser) item).selector = true;
                selectedList.add((FileBrowser) item);
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    private void startDownload() {
        // Walks backwards so removing an already-downloaded item (downLoadStatus 1) does not shift
        // indices that have not been visited yet.
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            FileBrowser browser = selectedList.get(i);
            if (browser.downLoadStatus==1) {
                browser.selector = false;
                selectedList.remove(i);
            }
        }
        mediaAdapter.notifyDataSetChanged();
        // When nothing is left to fetch, the dialog opened by onClick is closed and a toast says
        // the files are already downloaded.
        if (selectedList.size() == 0) {
            AlertDialog alertDialog = dialog;
            if (alertDialog != null){
                alertDialog.dismiss();
                ToastUtils.showToast(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }
        for (FileBrowser sel : selectedList) {
            sel.isWaitForDownload = true;
            sel.isDownloading = false;
        }
        mediaAdapter.notifyDataSetChanged();
        // Only the head of the queue is started. onAfter removes it and calls startDownload again
        // for the rest, so the suffix stays 0 and every file in a batch uses the tag
        // "tag_download_0".
        currentDownloadBrowser = selectedList.get(0);
        currentDownloadTag = "tag_download_" + 0;
        downloadVideo(currentDownloadTag, currentDownloadBrowser.filePath, AppEnvironment.videoFolder);
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Replaces any earlier dialog in the shared dialog field; the cancel button and
        // progressHandler act on this one.
        dialog = builder.create();
        final View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
        TextView textView1 = view.findViewById(R.id.dialog_xhf_tv1);
        dialogCountText = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);
        // Both branches set the same text. Only the multi-file branch shows the counter and sets
        // totalDownloadCount.
        if (selectedList.size() == 1) {
            textView1.setText(R.string.xhf_down_tips);
            dialogCountText.setVisibility(View.GONE);
        } else {
            textView1.setText(R.string.xhf_down_tips);
            totalDownloadCount = selectedList.size();
            dialogCountText.setText("(" + videoCount + "/" + selectedList.size() + ")...");
        }
        // No confirm button: the dialog closes by itself through progressHandler, or the user
        // presses cancel.
        ok.setVisibility(View.GONE);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Cancels only a request that has started and not finished, and marks it so
                // onError resets the item without putting it back in the queue.
                if (downloading && !downloadComplete) {
                    OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
                    downloadCancelled = true;
                }

                mainHandler.removeCallbacks(emptyTask);
                exitSelectMode();
            }
        });

        // The back key cannot close it, so the download runs on until it finishes or the cancel
        // button is pressed.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showTipDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Shows only the confirm button with the tip image; the counter and cancel button are
        // hidden.
        dialog = builder.create();
        final View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
        TextView textView1 = view.findViewById(R.id.dialog_xhf_tv1);

        dialogCountText = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);

        no.setVisibility(View.GONE);

        imageView.setImageResource(R.drawable.tips1);
        dialogCountText.setVisibility(View.GONE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    private void showDeleteDialog() {
        // Nothing to delete means no dialog.
        if (selectedList.size() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialog = builder.create();
        final View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
        TextView textView1 = view.findViewById(R.id.dialog_xhf_tv1);
        dialogCountText = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button ok = view.findViewById(R.id.dialog_xhf_ok);
        imageView.setImageResource(R.drawable.delete_icon);
        textView1.setText(R.string.xhf_delete_tips);
        dialogCountText.setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set before the chain starts so item clicks and refresh are ignored until
                // deleteFile reaches the last item.
                deleting = true;
                // deleteFile calls itself for each remaining item, so this one call deletes the
                // whole selection.
                deleteFile(selectedList.get(0));
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the FileBrowser entries of listData in order, leaving out any other MediaItem kind.
     */
    private ArrayList<FileBrowser> collectFileBrowsers() {
        ArrayList<FileBrowser> list = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            MediaItem dataItem = listData.get(i);
            if (dataItem instanceof FileBrowser) {
                list.add((FileBrowser) dataItem);
            }
        }
        return list;
    }

    private void loadFirstPage() {
        Log.i(TAG, "loadFirstPage: 537");
        // Cancels any request tagged "heartbeat" before it reads the folders.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // Marks a transfer as active, which makes loadMoreData and the auto-load listener refuse
        // to fetch more pages.
        DvrApp.downloadActive = true;
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<MediaItem> newList = new ArrayList<>();
        // Files from the video folder and the event folder are read separately and then merged
        // into one list ordered by date.
        ArrayList<FileBrowser> mLocationList = fileOperation.getLocalFileList(AppEnvironment.videoFolder);
        ArrayList<FileBrowser> mLocationList2 = fileOperation.getLocalFileList(AppEnvironment.eventFolder);
        Log.i(TAG, "loadFirstPage: mLocationList---" + mLocationList.size());
        Log.i(TAG, "loadFirstPage: mLocationList2---" + mLocationList2.size());
        fileOperation.addMergedByDate(mLocationList, mLocationList2, newList);
        Log.i(TAG, "loadFirstPage: all---" + newList.size());
        mediaAdapter.refreshData(newList);
    }

    private void refreshLocalList() {
        // Rebuilds the date grouping from the FileBrowser entries left in listData, with nothing
        // fetched or read from disk.
        ArrayList<MediaItem> newListData = new ArrayList<>();
        ArrayList<FileBrowser> currentVideoList = collectFileBrowsers();
        FileOperation.getInstance().addByDate(currentVideoList, newListData);
        mediaAdapter.refreshData(newListData);
    }

    private void refreshAdapterItems() {
        ArrayList<FileBrowser> currentVideoList = collectFileBrowsers();
        ArrayList<MediaItem> newListData = new ArrayList<>();
        FileOperation.getInstance().addByDate(currentVideoList, newListData);
        mediaAdapter.refreshData(newListData);
    }

    private void reloadFirstPage() {
        loadFirstPage();
    }

    private void loadMoreData(int startIndex, int pageSize) {
        // Fetches a page only when nothing is recording or transferring; otherwise the else branch
        // releases the loading state and shows footer state 5.
        if (!DvrApp.recordingActive && !DvrApp.downloadActive) {
            // Skips the first page and all full later pages. For pageIndex 1 the offset is 0*6+8 =
            // 8; for pageIndex 2 it is 1*6+8 = 14.
            int offset = ((pageIndex - 1) * pageLimit + this.pageSize);
            LogUtils.debug(mediaAdapter.hasPendingTasks() + "---cy" + "---loadMoreData--" + DvrApp.downloadActive);
            OkHttpUtils.getInstance().cancelTag("heartbeat");
            DvrApp.downloadActive = true;
            // The request carries the tag "load_data" and asks for pageLimit entries starting at
            // offset.
            AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), startIndex, offset, pageLimit, new StringCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    DvrApp.downloadActive = true;
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // Runs whatever the outcome, so the loading spinner, flag and transfer lock
                    // are always released.
                    recyclerView.setLoading(false);
                    loading = false;
                    DvrApp.downloadActive = false;

                    mediaAdapter.setFooterState(0);
                }

                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    LogUtils.print("--loadMoreData--" + response);

                    Log.i(TAG, "onResponse: getVideoFileBrowser---" + response);
                    if (response == null) {
                        return;
                    }
                    // A device answer that is a 404 page is ignored, so the list stays as it is.
                    if (response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                        return;
                    }
                    parseMoreResponse(response);
                    DvrApp.downloadActive = false;
                }
            }, "load_data", pageSize);
            LogUtils.print("page =" + pageIndex + ",from=" + offset);
        } else {
            // Busy device: releases the load indicator and shows footer state 5 instead of
            // requesting.
            recyclerView.setLoading(false);
            loading = false;
            mediaAdapter.setFooterState(5);
        }
    }

    /**
     * Linear search on fileName, not filePath, so files with the same name in different folders
     * count as duplicates.
     */
    private boolean containsFileName(FileBrowser browser) {
        boolean isContain = false;
        for (int idx = 0; idx < listData.size(); idx++) {
            MediaItem dataItem = listData.get(idx);
            if (dataItem instanceof FileBrowser) {
                if (((FileBrowser) dataItem).fileName.equals(browser.fileName)) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    private void removeExisting(ArrayList<FileBrowser> moreResultList) {
        // Goes backwards so removing an item keeps the positions not yet checked valid.
        for (int idx = moreResultList.size() - 1; idx >= 0; idx--) {
            FileBrowser browser = moreResultList.get(idx);
            if (containsFileName(browser)) {
                moreResultList.remove(idx);
            }
        }
    }

    private void mergeAndRefresh(ArrayList<FileBrowser> newList) {
        ArrayList<MediaItem> newListData = new ArrayList<>();
        ArrayList<FileBrowser> currentVideoList = collectFileBrowsers();
        // Merges the new page with the current entries, ordered by date, into a fresh list for the
        // adapter.
        FileOperation.getInstance().addMergedByDate(newList, currentVideoList, newListData);
        mediaAdapter.refreshData(newListData);
    }

    private void parseMoreResponse(String response) {
        FileBrowserParser fileBrowserParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> moreResultList = fileBrowserParser.parseFileList(inputStream);
            // A short page ends paging. With pageLimit 6, a reply of 4 entries sets noMoreData and
            // footer state 3, while 6 entries move pageIndex forward.
            if (moreResultList == null || moreResultList.size() < pageLimit) {
                noMoreData = true;
                // 更多了： 加载中 - > 全部加载完成
                mediaAdapter.setFooterState(3);
            } else {
                // Moving the page forward changes the offset that loadMoreData computes next time.
                pageIndex++;
            }

            LogUtils.print("1. more page list size = "+moreResultList.size());
            // Entries already in the grid by file name are dropped before the merge, so pages that
            // overlap show no duplicates.
            removeExisting(moreResultList);
            LogUtils.print("2. more page list size = "+moreResultList.size());
            mergeAndRefresh(moreResultList);
            LogUtils.print("3. more page list size = "+moreResultList.size());
            // With more pages expected, scrolls to pageLimit items before the end; with 20 items
            // it goes to position 14.
            if (listData.size() > pageLimit && !noMoreData) {
                int scrollTo = listData.size() - pageLimit;
                recyclerView.smoothScrollToPosition(scrollTo);
            }
            LogUtils.print("listData size = " + listData.size());
            LogUtils.print("2. more page list size = "+moreResultList.size());


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onFirstPageResponse(String response, int nextPage) {
        Log.i(TAG, "onFirstPageSuccessResponse: response---" + response);
        FileBrowserParser fileBrowserParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<MediaItem> newListData = new ArrayList<>();
        try {
            inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            ArrayList<FileBrowser> firstResultList = fileBrowserParser.parseFileList(inputStream);
            // Duplicates are removed before grouping; the first page has nothing to merge with, so
            // the second list is null.
            ArrayList<FileBrowser> firstResultList2 = fileOperation.distinctVideoList(firstResultList);

            fileOperation.addMergedByDate(firstResultList2, null, newListData);

            Log.i(TAG, "onFirstPageSuccessResponse: 第一次大小---" + newListData.size());
            mediaAdapter.refreshData(newListData);

            // With fewer than pageSize (8) entries nothing more is requested. Footer state 3
            // appears only if the grid already holds at least 8 items, otherwise state 0.
            if (firstResultList.size() < pageSize) {
                noMoreData = true;
                if (listData.size() >= pageSize) {
                    mediaAdapter.setFooterState(3);
                } else {
                    mediaAdapter.setFooterState(0);
                }
            } else if (pageIndex < 0) {
                pageIndex = 1;
            }
            LogUtils.print("first page size = " + firstResultList.size());
            LogUtils.print("listData size = " + listData.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void showToolBar() {
        toolBar.setVisibility(View.VISIBLE);
    }

    public void initFirstData() {
        reloadFirstPage();
        Log.i(TAG, "initFirstData: 449");
    }

    private int indexOfFile(ArrayList<FileBrowser> list, FileBrowser browser) {
        for (MediaItem dataItem : listData) {
            if (dataItem instanceof FileBrowser) {
                list.add((FileBrowser) dataItem);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            FileBrowser item = list.get(i);
            if (item.filePath.equals(browser.filePath)) {
                return i;
            }
        }
        return NO_INDEX;
    }

    private void removeFromList(FileBrowser browser,int type) {
        // Matches on filePath and removes only the first match. NO_INDEX means no item is removed.
        int index = NO_INDEX;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem dataItem = listData.get(i);
            if (dataItem instanceof FileBrowser) {
                if (((FileBrowser) dataItem).filePath.equals(browser.filePath)) {
                    index = i;
                    break;
                }
            }
        }
        // type 0 comes from an EventBus delete and sets deleted so onResume rebuilds the grid;
        // type 1 is this fragment's own delete chain and leaves it unchanged.
        if (index >= 0 && listData.size() > 0) {
            listData.remove(index);
            if (type == 0) {
                deleted = true;
                LogUtils.print("1. ListData isDeleted:" + deleted);
            }
        }
    }

    /**
     * Clears the deleted flag; onDetach removes it from mainHandler so it never runs after detach.
     */
    Runnable clearDeletedTask = new Runnable() {
        @Override
        public void run() {
            deleted = false;
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mediaAdapter != null) {
            // clear adapter pending list
            mediaAdapter.cancelThumbnailTasks();
        }
        // Cancels the request tagged "del_tag" if a delete was in progress when the fragment left
        // the screen.
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loading) {
            recyclerView.setLoading(false);
        }

        // Stops a running download when the fragment is paused and marks it as cancelled, so
        // onError resets the item instead of queuing it again.
        if (downloading && !downloadComplete) {
            OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
            downloadCancelled = true;
        }

        mainHandler.removeCallbacks(emptyTask);
        LogUtils.print("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an EventBus delete sets this flag, so the grid is rebuilt only after a file was
        // removed elsewhere.
        if (deleted) {
            refreshLocalList();
            LogUtils.print("2. isDeleted:" + deleted);
            Log.i(TAG, "onResume: 重新数显数据");
        }
    }

    private void initViews(View view) {
        toolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
        selectAllButton = view.findViewById(R.id.tv_select_all);


        // Download and select-all stay hidden. Only delete and cancel-select get this fragment as
        // click listener.
        downloadButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);

        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        View vline_1 = view.findViewById(R.id.view_line1);
        vline_1.setVisibility(View.GONE);
        View vline_2 = view.findViewById(R.id.view_line2);
        vline_2.setVisibility(View.GONE);

        refreshLayout = view.findViewById(R.id.refresh);
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);
        footView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footView);

        recyclerView = view.findViewById(R.id.xrv_media);
        // listData is handed to the adapter, so changes to its items show up after the notify
        // calls used throughout this class.
        mediaAdapter = new DvrMediaAdapter(listData, appContext, new DvrMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FileBrowser data) {
                Log.i(TAG, "onItemClick: 点击209");
                Log.i(TAG, "onItemClick: isDeleting---" + deleting + ",isLoading---" + loading);
                // Taps are ignored while a delete chain or page load runs, so the selection cannot
                // change under them.
                if (deleting || loading) {
                    return;
                }
                Log.i(TAG, "onItemClick: 222");
                if (selectMode) {
                    Log.i(TAG, "onItemClick: 224");
                    // Deselecting an item waiting in the queue takes it out of the queue.
                    if (data.selector && data.isWaitForDownload) {
                        data.isWaitForDownload = false;
                    }
                    // Deselecting the item being downloaded cancels its request by tag and resets
                    // its progress; downloadCancelled makes onError reset it without queuing it
                    // again.
                    if (data.selector && data.isDownloading) {
                        data.isDownloading = false;
                        data.progress = 0;
                        OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
                        downloadCancelled = true;
                    }
                    Log.i(TAG, "onItemClick: 选取的文件名称---" + data.fileName);
                    // The flag flips before selectedList is changed, so the list always matches
                    // the checkboxes.
                    data.selector = !data.selector;
                    mediaAdapter.notifyItemChanged(position);
                    if (data.selector) {
                        selectedList.add(data);
                    } else {
                        selectedList.remove(data);
                    }

                } else {
                    // A normal tap opens the player; the item goes in as a "localMediaFile" extra,
                    // with the video folder and the "cycle" type.
                    deleted = false;
                    Log.i(TAG, "onItemClick: 跳转");
                    clickedBrowser = data;
                    Intent intent = new Intent(getActivity(), VideoActivity.class);
                    intent.putExtra("localMediaFile", data);
                    intent.putExtra("VideoType", "Local");
                    intent.putExtra("dir", AppEnvironment.videoFolder);
                    intent.putExtra("file_type", "cycle");
                    startActivity(intent);
                }
            }
        });
        mediaAdapter.setOnItemLongClickListener(new DvrMediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, FileBrowser data) {
                if (deleting || loading) {
                    return;
                }

                // A long press always enters select mode, then toggles the pressed item just as a
                // tap does in select mode.
                enterSelectMode();

                if (data.selector && data.isWaitForDownload) {
                    data.isWaitForDownload = false;
                }

                if (data.selector && data.isDownloading) {
                    data.isDownloading = false;
                    data.progress = 0;
                    OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
                    downloadCancelled = true;
                }

                data.selector = !data.selector;

                mediaAdapter.notifyItemChanged(position);
                if (data.selector) {
                    selectedList.add(data);
                } else {
                    selectedList.remove(data);
                }
                // Deselecting the last item leaves select mode; otherwise the toolbar with the
                // delete action stays visible.
                if (selectedList.size() == 0) {
                    exitSelectMode();
                } else {
                    showToolBar();
                }
            }
        });
        mediaAdapter.setDisplayMode(1);
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view types 1 and 3 take the full row, all others one column
                int sizeValue = 1;
                int type = mediaAdapter.getItemViewType(position);
                // With a span count of 2, a value of 2 fills the row and 1 takes one column.
                if (type == 2) {
                    sizeValue = 1;
                } else if (type == 1 || type == 3) {
                    sizeValue = 2;
                }
                return sizeValue;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setAdapter(mediaAdapter);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                headerView.setLastUpdateTime();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Loading more from the bottom view only closes the spinner after 500 ms; it does
                // not fetch anything.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshLayout.finishLoadmore();
                    }
                }, 500);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Waits 1.5 s, then rebuilds from disk unless a selection or delete is in
                // progress; the spinner is closed either way.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (selectMode || deleting) {
                            refreshLayout.finishRefreshing();
                            return;
                        }

                        reloadFirstPage();
                        refreshLayout.finishRefreshing();
                    }
                }, 1500);
            }
        });
        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // When paging may continue and no selection or download is active, a busy device
                // releases the load state and shows footer state 5; otherwise nothing is done.
                if (!noMoreData && !selectMode && !downloading) {
                    if (DvrApp.recordingActive || DvrApp.downloadActive) {
                        recyclerView.setLoading(false);
                        loading = false;
                        mediaAdapter.setFooterState(5);
                        return;
                    }
                }
            }
        });
    }


    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(BrowserEntry entry) {
    }

    /**
     * Runs on the main thread, so listData is changed on the same thread as the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserHolder holder) {
        removeFromList(holder.browser,0);
        LogUtils.print("Cycle onEventDeleteFile:" + new Gson().toJson(holder.browser));
    }

    /**
     * Clears the selection, hides the toolbar and removes every checkbox and check mark, then
     * redraws the whole grid.
     */
    public void exitSelectMode() {
        this.selectMode = false;
        this.selectedList.clear();
        toolBar.setVisibility(View.GONE);
        for (MediaItem dataItem : listData) {
            if (dataItem instanceof FileBrowser) {
                ((FileBrowser) dataItem).showSelector = false;
                ((FileBrowser) dataItem).selector = false;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the checkboxes but selects nothing; the caller toggles the pressed item afterwards.
     */
    public void enterSelectMode() {
        this.selectMode = true;
        for (MediaItem dataItem : listData) {
            if (dataItem instanceof FileBrowser) {
                ((FileBrowser) dataItem).showSelector = true;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    private void downloadVideo(String position, String url, final String usefulDir) {
        // Gives up with a toast if DeviceInfo2 reports less than 100 available storage, or
        // silently if the phone is not on the camera network.
        if (DeviceInfo2.getAvailableStorage() < 100) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        if (!WifiUtils.isCameraSsid(wifiManager, appContext)) {
            return;
        }
        Log.i(TAG, "downloadVideo: url---" + url);
        String f = FileUtils.getFileName(url);
        Log.i(TAG, "downloadVideo: saveFileName---" + f);
        // The save path is kept so onError can delete a partial file.
        currentDownloadPath = usefulDir + File.separator + f;
        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + currentDownloadPath);
        // Any request tagged "heartbeat" is cancelled before the file transfer starts.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // The request tag is the position string, which lets the cancel button, onPause and item
        // taps stop it.
        OkHttpUtils
                .get()
                .url(url)
                .tag(position)
                .build()
                .execute(new FileCallBack(usefulDir, f) {
                    @Override
                    public void onResponse(File response) {
                        // Success only marks the item as downloaded (downLoadStatus 1), so a later
                        // startDownload skips it.
                        currentDownloadBrowser.isDownloading = false;
                        currentDownloadBrowser.isWaitForDownload = false;
                        currentDownloadBrowser.selector = false;
                        currentDownloadBrowser.downLoadStatus = 1;
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // bytes/1024/1024 MB

                        int progress100 = ((int) (progress * 100));
                        LogUtils.print(progress100 + "%  " + (int) (total / 1024 / 1024));
                        // Progress is a fraction from 0 to 1. At 0.425 the value is 42, and the
                        // grid is redrawn only when that whole percentage changes.
                        if (downloadProgress != progress100) {

                            currentDownloadBrowser.progress = progress100;

                            mediaAdapter.notifyDataSetChanged();
                        }
                        //进度回调
                        downloadProgress = progress100;
                        downloading = true;
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Marks the transfer as running before any progress, which blocks delete
                        // and new downloads and lets a cancel reach it.
                        downloading = true;
                        downloadComplete = false;
                        currentDownloadBrowser.isDownloading = true;
                        currentDownloadBrowser.isWaitForDownload = false;
                        mediaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Runs at the end of each request: the item leaves the queue, the counter
                        // goes up, and the next file starts or the batch ends and the dialog
                        // closes.
                        downloadComplete = true;
                        downloading = false;
                        downloadProgress = 0;
                        selectedList.remove(currentDownloadBrowser);

                        // Sent before the next download starts, so the counter shows finished
                        // files, not started ones.
                        progressHandler.sendEmptyMessage(1);

                        if (selectedList.size() > 0) {
                            //继续下载
                            startDownload();
                        } else {
                            exitSelectMode();
                            progressHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A deliberate cancel clears both flags and resets downloadCancelled for
                        // the next file; a failure leaves the item waiting.
                        if (downloadCancelled) {
                            currentDownloadBrowser.isDownloading = false;
                            currentDownloadBrowser.isWaitForDownload = false;
                            downloadCancelled = false;
                        } else{
                            currentDownloadBrowser.isDownloading = false;
                            currentDownloadBrowser.isWaitForDownload = true;
                        }
                        // The partial file at the save path is removed whether the request failed
                        // or was cancelled.
                        FileUtils.deleteFile(currentDownloadPath);
                        mediaAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void deleteFile(FileBrowser browser) {
        Log.i(TAG, "deleteFile: 路径2---" + browser.filePath);
        String importFilePath = AppConstants.IMPORT_PATH + File.separator + browser.fileName;
        // Only local paths are deleted from storage; a path starting with "http" is a device URL
        // and is not touched here.
        if (!browser.filePath.startsWith("http")) {
            FileUtils.deleteFile(browser.filePath);
        }
        // The base name is taken up to the last dot, so the file name must contain a dot.
        File file = new File(browser.filePath);

        // 获取文件名（无扩展名）
        String baseFileName = file.getName().substring(0, file.getName().lastIndexOf("."));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = appContext.getContentResolver();
            // Every indexed video whose display name is the base name followed by an extension is
            // removed, whatever that extension is.
            String selection = MediaStore.Video.Media.DISPLAY_NAME + " LIKE ? ESCAPE '\\'";
            // Escapes the LIKE wildcards. For "clip_01.mp4" the pattern is "clip\_01.%", which
            // matches "clip_01.mp4" but not "clip101.mp4".
            String escapedBaseName = baseFileName.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            String[] selectionArgs = new String[]{escapedBaseName + ".%"};
            // Queries all columns; only _ID is read, to build each content Uri that gets deleted.
            Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    Uri contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    appContext.getContentResolver().delete(contentUri,null,null);
                }
                cursor.close();
            }
        }else {
            // Before Android Q, a media scan of the deleted path updates the media index instead
            // of deleting rows.
            appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }

        // Also removes the copy stored under AppConstants.IMPORT_PATH with the same file name.
        FileUtils.deleteFile(importFilePath);

        selectedList.remove(browser);

        // type 1 removes the grid entry without setting deleted, because this chain rebuilds the
        // grid itself.
        removeFromList(browser,1);//刪除一個後更新adapter
        // Calls itself for the new head of the queue, so the recursion goes as deep as the number
        // of selected files.
        if (selectedList.size() > 0) {
            mediaAdapter.notifyDataSetChanged();
            deleteFile(selectedList.get(0));
        } else {
            // The last file ends the chain: taps are allowed again, the grid is regrouped and
            // select mode is left.
            deleting = false;
            refreshAdapterItems();// 刪除後解鎖更新adapter狀態
            exitSelectMode();
        }
        DvrApp.downloadActive = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach, so delete events arrive only while the
        // fragment exists.
        EventBus.getDefault().register(this);
        // Bound to the main looper; onPause and onDetach remove callbacks from it, so it must
        // exist before them.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    Handler mainHandler;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
