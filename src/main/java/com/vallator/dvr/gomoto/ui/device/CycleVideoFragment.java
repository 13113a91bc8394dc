/*
 * Shows a paged, two-column grid of loop-recording videos listed from a camera reached over Wi-Fi,
 * and lets the user play, download or delete them. A pull refresh first confirms playback mode
 * with checkPlaybackMode, then reloadPage fetches the first page; pulling up fetches later pages
 * through loadMorePage, whose parsed files are deduplicated by name and merged into listData, the
 * list the adapter was built over. Selected files sit in selectList, which doubles as a work
 * queue: downloads and deletes take its head, and each request's onAfter removes that file and
 * starts the next until the queue is empty. The static DvrApp.downloadActive and
 * DvrApp.recordingActive flags act as a shared busy signal: list requests refuse to start while
 * either is set, set downloadActive for their own duration, and taps on a video are delayed while
 * the device is busy. Download progress reaches the modal dialog through progressHandler messages.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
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
import dvr.vallator.com.ait_wifi_lib.util.PrefsHelper;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so the four toolbar buttons share one onClick. The host must
 * implement OnFragmentInteractionListener (onAttach throws otherwise) and be a
 * DvrFileBrowserActivity, because title updates cast getActivity() to that type.
 */
public class CycleVideoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CycleVideoFragment";
    /**
     * Static, so each newInstance call overwrites the value seen by every instance of this
     * fragment.
     */
    private static int argCameraId = -1;
    private TwinklingRefreshLayout refreshLayout;
    private AutoLoadRecyclerView recyclerView;
    /**
     * Built in initViews over listData; public so the host can reach it.
     */
    public DvrMediaAdapter mediaAdapter;
    /**
     * Mixed item list given to the adapter; only FileBrowser entries are files, and every loop in
     * this class skips the other entries.
     */
    private ArrayList<MediaItem> listData;
    /**
     * Files the user has checked. It is also the queue for downloads and deletes: the head is
     * processed, then removed in the request's onAfter.
     */
    private List<FileBrowser> selectList;
    /**
     * Last file tapped outside select mode; openVideoRunnable reads it when playback is postponed.
     */
    private FileBrowser currentFile;

    private View toolBar;
    private ImageButton downloadButton;
    private ImageButton deleteButton;

    private ImageButton cancelSelectButton;
    private ImageButton selectAllButton;
    private OnFragmentInteractionListener fragmentListener;

    /**
     * File whose transfer is running; all FileCallBack methods update its flags, so it must be set
     * before downloadVideo is called.
     */
    private FileBrowser downloadingFile;
    /**
     * Target path of the running download; onError deletes it to drop a partial file.
     */
    private String downloadSavePath;
    /**
     * OkHttp tag of the running download, used to cancel it from onPause, the dialog's cancel
     * button or an item tap.
     */
    private String downloadTag;
    private AlertDialog dialog;
    private TextView countText;
    private TextView progressText;
    /**
     * Becomes true only after the device answers the playback-mode request with OK. Until then
     * resumeLoad does nothing and a pull refresh asks for the mode again instead of loading.
     */
    public boolean playbackReady;

    private WifiManager wifiManager;
    private Context appContext;
    /**
     * Denominator of the "(n/total)" counter; it is set only when more than one file is being
     * downloaded.
     */
    private int totalCount;
    public int cameraId = 0;
    /**
     * Main-looper handler for the delayed runnables; onDetach removes them so they cannot run
     * against a detached fragment.
     */
    Handler mainHandler;

    /**
     * Number of pages loaded after a full first page, used to compute the next offset. It stays -1
     * until a first page returns firstPageSize files.
     */
    private int pageIndex = -1;
    /**
     * The first request asks for 8 files starting at 0, and later requests ask for 6, so the page
     * at pageIndex 1 starts at 8 and the one at pageIndex 2 starts at 14.
     */
    private int firstPageSize = 8;
    private int pageSize = 6;
    private boolean noMoreData = false;
    private boolean selectMode = false;
    /**
     * True from delete confirmation until the last queued delete finishes; item taps and pull
     * refresh are ignored meanwhile.
     */
    private boolean deleting = false;
    /**
     * True while a list request is running; item taps and long presses are ignored meanwhile.
     */
    private boolean loading = false;
    /**
     * Set when an EventBus delete event removed a file, so onResume regroups the list; opening the
     * player clears it.
     */
    private boolean deleted = false;
    /**
     * Last percentage pushed to the adapter, so the grid is redrawn only when the whole-number
     * percent changes.
     */
    private int lastProgress = 0;
    private boolean downloading = false;
    /**
     * Set by onAfter of each download; paired with downloading to decide whether a cancel still
     * has a transfer to stop.
     */
    private boolean downloadFinished = false;
    /**
     * Marks a user or lifecycle cancel, so onError clears the waiting flag instead of marking the
     * file as waiting again.
     */
    private boolean downloadCancelled = false;

    /**
     * One-based index of the file being downloaded, shown as "(index/total)"; the download button
     * resets it to 1.
     */
    private int downloadIndex = 1;
    SinaRefreshView headerView;
    SinaFootView footerView;

    /**
     * Page type passed to every list request made here.
     */
    public static final int DEFAULT_PAGE_TYPE = 1;
    //下载进度框提示
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 1:
                    // With three files the dialog starts at "(1/3)..." and reads "(2/3)..." once
                    // the first file finishes.
                    downloadIndex++;
                    Log.i(TAG, "handleMessage: videoCount---" + downloadIndex);
                    countText.setText("(" + String.valueOf(downloadIndex) + "/" + String.valueOf(totalCount) + ")...");
                    break;
                case 2:
                    Log.i(TAG, "handleMessage: down complete");
                    dialog.dismiss();
                    break;
                case 3:
                    // inProgress boxes the percent as an Integer, so this unboxing cast matches
                    // the sender.
                    int progress = (int) msg.obj;
                    progressText.setText(getString(R.string.xhf_down_tips) + String.valueOf(progress) + "%");
                    break;
            }
        }
    };

    /**
     * Loads the next page; onPause, onDetach and the download dialog's cancel button remove any
     * pending post of it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadMorePage(DEFAULT_PAGE_TYPE, cameraId);
        }
    };

    /**
     * Deferred form of the tap-to-play path: it uses startActivity instead of
     * startActivityForResult and sends no VideoType extra.
     */
    Runnable openVideoRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), VideoActivity.class);
            intent.putExtra("localMediaFile", currentFile);
            intent.putExtra("dir", AppEnvironment.videoFolder);
            intent.putExtra("file_type", "cycle");
            startActivity(intent);
            deleted = false;
        }
    };

    /**
     * The camera id is stored in a static field rather than in the fragment's arguments bundle.
     */
    public static CycleVideoFragment newInstance(int cameraIdArg) {
        CycleVideoFragment fragment = new CycleVideoFragment();
        argCameraId = cameraIdArg;
        return fragment;
    }

    /**
     * resumeLoad reloads only if playback mode was already confirmed, so a freshly created
     * fragment stays empty until a pull refresh.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resumeLoad();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Every action except cancel is ignored while a download runs, so a queue cannot be started or
     * changed in two ways at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_select:
                exitSelectMode();
                if (mediaAdapter != null)
                    mediaAdapter.cancelThumbnailTasks();
                break;
            // This button toggles between camera 0 and camera 1 and reloads the list for that
            // camera.
            case R.id.tv_select_all:
                if (!downloading) {
                    switchCamera();
                }
                break;
            case R.id.ib_download:
                Log.i(TAG, "onClick: 点击下载");
                // The dialog is shown before startDownload because startDownload may dismiss it at
                // once when every selected file is already downloaded.
                if (selectList != null) {
                    downloadIndex = 1;
                    if (selectList.size() == 0) {
                        Log.i(TAG, "onClick: selectList.size() == 0");
                        return;
                    }
                    if (!downloading) {
                        showDownloadDialog();
                        startDownload();
                    }
                }
                break;

            case R.id.ib_delete:
                if (!downloading) {
                    showDeleteDialog();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is matched by the unregister in onDetach; onEventDeleteFile receives
        // events only between the two.
        EventBus.getDefault().register(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cycle_video, container, false);
        // initData must run first, because the adapter built in initViews wraps listData.
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
        mainHandler.removeCallbacks(openVideoRunnable);
        mainHandler.removeCallbacks(refreshRunnable);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserHolder browserHolder) {
        removeFromList(browserHolder.browser, 0);
        LogUtils.log("Cycle onEventDeleteFile:" + new Gson().toJson(browserHolder.browser));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(BrowserEntry fileDownloadEntry) {

    }

    /**
     * Stops work tied to the screen: thumbnail loads, a pending delete request and a running
     * transfer. downloadCancelled is set so that transfer's onError resets the file to idle rather
     * than waiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaAdapter != null) {
            mediaAdapter.cancelThumbnailTasks();
        }
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loading) {
            recyclerView.setLoading(false);
        }
        if (downloading && !downloadFinished) {
            OkHttpUtils.getInstance().cancelTag(downloadTag);
            downloadCancelled = true;
        }
        mainHandler.removeCallbacks(refreshRunnable);

        LogUtils.log("==============cycle fag pause");
    }

    /**
     * An event-driven removal leaves the date grouping stale, so the remaining files are regrouped
     * here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (deleted) {
            refreshFileList();
            LogUtils.log("2. isDeleted:" + deleted);
            Log.i(TAG, "onResume: 重新数显数据");

        }
    }

    //切换前后视频
    private void switchCamera() {
        exitSelectMode();
        if (cameraId == 0) {
            cameraId = 1;
        } else if (1 == cameraId) {
            cameraId = 0;
        }
        Log.i(TAG, "changeToRearFile: mCameraId---" + cameraId);
        ((DvrFileBrowserActivity) getActivity()).updateTitle(cameraId);
        reloadPage();
    }

    //视频删除提示框
    private void showDeleteDialog() {
        if (selectList.size() == 0) {
            return;
        }
        dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        View diaryView = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(diaryView, 0, 0, 0, 0);

        ImageView imgs1 = diaryView.findViewById(R.id.dialog_xhf_img);
        TextView dialogTv1 = diaryView.findViewById(R.id.dialog_xhf_tv1);
        countText = diaryView.findViewById(R.id.dialog_xhf_tv2);
        Button dialogNo = diaryView.findViewById(R.id.dialog_xhf_no);
        Button dialogOk = diaryView.findViewById(R.id.dialog_xhf_ok);

        imgs1.setImageResource(R.drawable.delete_icon);
        dialogTv1.setText(R.string.xhf_delete_tips);
        countText.setVisibility(View.GONE);
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleting = true;
                deleteFile(selectList.get(0));
            }
        });

        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //开始下载视频
    private void startDownload() {
        Log.i(TAG, "download: 下载");
        int sz = selectList.size() - 1;
        for (int i = sz; i >= 0; i--) {
            FileBrowser fileBrowser = selectList.get(i);
            if (fileBrowser.downLoadStatus == 1) {
                fileBrowser.selector = false;
                selectList.remove(i);
            }
        }

        mediaAdapter.notifyDataSetChanged();
        // Nothing left to fetch: the progress dialog shown by onClick is closed and a toast says
        // the files are already saved.
        if (selectList.size() == 0) {
            if (dialog != null) {
                dialog.dismiss();
                ToastUtils.showToast(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }

        for (FileBrowser fileBrowser : selectList) {
            fileBrowser.isWaitForDownload = true;
            fileBrowser.isDownloading = false;
        }

        mediaAdapter.notifyDataSetChanged();
        downloadingFile = selectList.get(0);
        // The tag is the same for every file, since only one transfer runs at a time.
        downloadTag = "tag_download_0";
        downloadVideo(downloadTag, downloadingFile.filePath, AppEnvironment.videoFolder);
    }

    /**
     * Any request tagged heartbeat is cancelled first so it does not compete with the mode
     * request. Only a response containing "OK" records playback mode in preferences, sets
     * playbackReady and loads the first page; on an error playbackReady stays false and the next
     * pull refresh asks again.
     */
    private void checkPlaybackMode() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: cycle video exception---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (response != null && response.contains("OK")) {
                    PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    playbackReady = true;
                    reloadPage();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Returns the FileBrowser entries of listData in their display order, without the other item
     * types.
     */
    private ArrayList<FileBrowser> collectFileBrowsers() {
        ArrayList<FileBrowser> fileBrowserList = new ArrayList<FileBrowser>();
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser) {
                fileBrowserList.add((FileBrowser) mediaItem);
            }
        }
        return fileBrowserList;
    }

    private void initData() {
        listData = new ArrayList<>();
        selectList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Binds the toolbar, the refresh header and footer, and the two-column grid, then wires item
     * taps, long presses and pull gestures to the loading and selection logic below.
     */
    private void initViews(View view) {
        toolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
        selectAllButton = view.findViewById(R.id.tv_select_all);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refresh);
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);
        footerView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footerView);
        recyclerView = view.findViewById(R.id.xrv_media);
        mediaAdapter = new DvrMediaAdapter(listData, appContext, new DvrMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position, FileBrowser browser) {
                // Taps are ignored during a list load or a delete, so selection cannot change
                // while those requests walk selectList.
                if (!deleting && !loading) {
                    if (selectMode) {
                        // Unchecking a queued file clears its waiting mark; the toggle below then
                        // takes it out of selectList, so it will not be downloaded.
                        if (browser.selector && browser.isWaitForDownload) {
                            browser.isWaitForDownload = false;
                        }
                        // Unchecking the file in transfer cancels that request; its onError resets
                        // the flags and onAfter moves on to the next queued file.
                        if (browser.selector && browser.isDownloading) {
                            browser.isDownloading = false;
                            browser.progress = 0;
                            OkHttpUtils.getInstance().cancelTag(downloadTag);
                            downloadCancelled = true;
                        }
                        Log.i(TAG, "onItemClick: 选取的文件名称---" + browser.fileName);
                        browser.selector = !browser.selector;
                        mediaAdapter.notifyItemChanged(position);
                        if (browser.selector) {
                            selectList.add(browser);
                        } else {
                            selectList.remove(browser);
                        }
                    } else {
                        currentFile = browser;
                        // Playback is refused while the device is recording or serving another
                        // request, because the player needs the same connection.
                        if (!DvrApp.recordingActive && !DvrApp.downloadActive) {
                            Intent intent = new Intent(getActivity(), VideoActivity.class);
                            intent.putExtra("localMediaFile", browser);
                            intent.putExtra("VideoType", "Remote");
                            intent.putExtra("dir", AppEnvironment.videoFolder);
                            intent.putExtra("file_type", "cycle");
                            startActivityForResult(intent, 1001);
                            deleted = false;
                        } else {
                            // the device is busy, open the video a little later
                            mainHandler.postDelayed(openVideoRunnable, 3000L);
                        }
                    }
                }
            }
        });
        // A long press turns on checkboxes without checking everything, toggles the pressed file,
        // and shows the toolbar only while at least one file is checked.
        mediaAdapter.setOnItemLongClickListener(new DvrMediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position, FileBrowser browser) {
                if (!deleting && !loading) {
                    showSelectors();
                    if (browser.selector && browser.isWaitForDownload) {
                        browser.isWaitForDownload = false;
                    }
                    if (browser.selector && browser.isDownloading) {
                        browser.isDownloading = false;
                        browser.progress = 0;
                        OkHttpUtils.getInstance().cancelTag(downloadTag);
                        downloadCancelled = true;
                    }
                    browser.selector = !browser.selector;
                    mediaAdapter.notifyItemChanged(position);
                    if (browser.selector) {
                        selectList.add(browser);
                    } else {
                        selectList.remove(browser);
                    }
                    if (selectList.size() == 0) {
                        exitSelectMode();
                    } else {
                        showToolBar();
                    }
                }
            }
        });
        mediaAdapter.setDisplayMode(1);
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // view types 1 and 3 span both columns
            @Override
            public int getSpanSize(int position) {
                // Every other view type takes one of the two columns.
                return mediaAdapter.getItemViewType(position) != 2
                        && (mediaAdapter.getItemViewType(position) == 1 || mediaAdapter.getItemViewType(position) == 3) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        int spacing = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));
        recyclerView.setAdapter(mediaAdapter);
        // Both gestures wait one second before acting. Load more ends its spinner right after
        // sending the request, not when the response arrives.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout layout) {
                super.onLoadMore(layout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "run: 363");
                        loadMorePage(DEFAULT_PAGE_TYPE, cameraId);
                        layout.finishLoadmore();
                    }
                }, 1000L);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout layout) {
                super.onRefresh(layout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshing is skipped during selection or deletion, because a reload
                        // rebuilds listData and would drop the selection flags.
                        if (!selectMode && !deleting) {
                            if (playbackReady) {
                                reloadPage();
                            } else {
                                checkPlaybackMode();
                            }
                        }
                        layout.finishRefreshing();
                    }
                }, 1000L);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                headerView.setLastUpdateTime();
            }
        });
        ((DvrFileBrowserActivity) getActivity()).updateTitle(cameraId);
    }

    /**
     * Rebuilds the grid from the files already held, passed through FileOperation.addByDate into a
     * fresh list; nothing is fetched from the device.
     */
    private void refreshFileList() {
        ArrayList<MediaItem> newData = new ArrayList<>();
        ArrayList<FileBrowser> fileBrowserList = collectFileBrowsers();
        FileOperation.getInstance().addByDate(fileBrowserList, newData);
        mediaAdapter.refreshData(newData);
    }

    /**
     * loading blocks item taps until the first-page request finishes or is refused as busy. A
     * detached fragment returns early, since the title update needs the activity.
     */
    private void reloadPage() {
        if (getActivity() == null) {
            return;
        }
        loading = true;
        ((DvrFileBrowserActivity) getActivity()).updateTitle(cameraId);
        loadFirstPage(DEFAULT_PAGE_TYPE, cameraId);
    }

    private void syncFileList() {
        ArrayList<FileBrowser> fileBrowserList = collectFileBrowsers();
        ArrayList<MediaItem> newData = new ArrayList<>();
        FileOperation.getInstance().addByDate(fileBrowserList, newData);
        mediaAdapter.refreshData(newData);
    }

    /**
     * Checks every file and puts all of them in selectList, unlike showSelectors, which only
     * reveals the checkboxes.
     */
    private void enterSelectMode() {
        selectList.clear();
        selectMode = true;
        for (MediaItem mediaItem : listData) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectList.add(fileBrowser);
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    //下载视频开启框
    private void showDownloadDialog() {
        Log.i(TAG, "showDownDialog: 暂时下载窗口");
        dialog = new AlertDialog.Builder(getActivity()).create();
        View diaryView = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(diaryView, 0, 0, 0, 0);

        ImageView imgs1 = diaryView.findViewById(R.id.dialog_xhf_img);
        progressText = diaryView.findViewById(R.id.dialog_xhf_tv1);
        countText = diaryView.findViewById(R.id.dialog_xhf_tv2);
        Button dialogNo = diaryView.findViewById(R.id.dialog_xhf_no);
        Button dialogOk = diaryView.findViewById(R.id.dialog_xhf_ok);

        if (selectList.size() == 1) {
            progressText.setText(R.string.xhf_down_tips);
            countText.setVisibility(View.GONE);
        } else {
            progressText.setText(R.string.xhf_down_tips);
            totalCount = selectList.size();
            countText.setText("(" + String.valueOf(downloadIndex) + "/" + String.valueOf(selectList.size()) + ")...");
        }
        dialogOk.setVisibility(View.GONE);
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (downloading && !downloadFinished) {
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                    downloadCancelled = true;
                }
                mainHandler.removeCallbacks(refreshRunnable);
                exitSelectMode();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Informational dialog with a single OK button that only closes it.
     */
    private void showTipsDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        View diaryView = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(diaryView, 0, 0, 0, 0);

        ImageView imgs1 = diaryView.findViewById(R.id.dialog_xhf_img);
        TextView dialogTv1 = diaryView.findViewById(R.id.dialog_xhf_tv1);
        countText = diaryView.findViewById(R.id.dialog_xhf_tv2);
        Button dialogNo = diaryView.findViewById(R.id.dialog_xhf_no);
        Button dialogOk = diaryView.findViewById(R.id.dialog_xhf_ok);

        imgs1.setImageResource(R.drawable.tips1);
        countText.setVisibility(View.GONE);
        dialogNo.setVisibility(View.GONE);
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Clears every checkbox and the whole queue; a running download's onAfter then finds
     * selectList empty and does not start another.
     */
    public void exitSelectMode() {
        selectMode = false;
        selectList.clear();
        toolBar.setVisibility(View.GONE);
        for (MediaItem mediaItem : listData) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = false;
                fileBrowser.selector = false;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the first page only after playback mode was confirmed.
     */
    public void resumeLoad() {
        if (playbackReady) {
            reloadPage();
        }
    }

    /**
     * Turns on select mode and checkboxes but leaves each file's checked state as it is.
     */
    public void showSelectors() {
        selectMode = true;
        for (MediaItem mediaItem : listData) {
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
            }
        }
        mediaAdapter.notifyDataSetChanged();
    }

    public void showToolBar() {
        toolBar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Appends the files in listData to the given list, then returns the index of the first entry
     * whose filePath matches, or -1. The index refers to that list, after any entries the caller
     * had already put in it.
     */
    private int findPosition(ArrayList<FileBrowser> fileBrowserList, FileBrowser fileBrowser) {
        for (MediaItem mediaItem : listData) {
            if (mediaItem instanceof FileBrowser) {
                fileBrowserList.add((FileBrowser) mediaItem);
            }
        }
        for (int i = 0; i < fileBrowserList.size(); i++) {
            if (fileBrowserList.get(i).filePath.equals(fileBrowser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    // source 0 marks a deletion reported by an event, so the list is rebuilt on resume
    private void removeFromList(FileBrowser fileBrowser, int source) {
        // Only the first entry with the same filePath is removed; no match leaves the list as it
        // is. The adapter is not notified here, so callers refresh it afterwards.
        int index = -1;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser && ((FileBrowser) mediaItem).filePath.equals(fileBrowser.filePath)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && listData.size() > 0) {
            listData.remove(index);
            if (source == 0) {
                deleted = true;
                LogUtils.log("1. ListData isDeleted:" + deleted);
            }
        }
    }

    /**
     * A busy device ends the load at once and clears loading. Otherwise downloadActive is raised
     * so playback taps and other list loads wait, and onAfter lowers it after success or error.
     * The request asks for firstPageSize files starting at 0, tagged load_data, for the given
     * camera.
     */
    private void loadFirstPage(int pageType, int mCameraId) {
        if (DvrApp.recordingActive || DvrApp.downloadActive) {
            loading = false;
            return;
        }
        LogUtils.logDebug(mediaAdapter.hasPendingTasks()
                + "---cy---loadFirstPage--" + DvrApp.downloadActive);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;
        AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), pageType, 0, firstPageSize,
                new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.downloadActive = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.log(response);
                        // A response holding the device's HTML 404 page is treated as no data, so
                        // the grid keeps its old content.
                        if (response != null
                                && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            onFirstPageSuccessResponse(response, 200);
                            DvrApp.downloadActive = false;
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        loading = false;
                        DvrApp.downloadActive = false;
                    }
                }, "load_data", mCameraId);
    }

    /**
     * Parses the device listing, removes repeated videos, and groups them by date into a fresh
     * list with no existing items, so the first page replaces everything shown. A page shorter
     * than firstPageSize ends paging: for example, 5 files sets noMoreData and footer state 0, or
     * state 3 if listData already holds at least 8 items. A full page sets pageIndex to 1, so the
     * next load starts at offset 8.
     */
    private void onFirstPageSuccessResponse(String response, int code) {
        Log.i(TAG, "onFirstPageSuccessResponse: response---" + response);
        FileBrowserParser fileBrowserParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<MediaItem> newData = new ArrayList<>();
        ByteArrayInputStream inputStream = null;
        try {
            // A failure to encode the response returns before parsing, leaving the grid unchanged.
            try {
                inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                ArrayList<FileBrowser> fileBrowserList = fileBrowserParser.parseFileList(inputStream);
                fileOperation.addMergedByDate(fileOperation.distinctVideos(fileBrowserList), null, newData);
                Log.i(TAG, "onFirstPageSuccessResponse: 第一次大小---" + newData.size());
                mediaAdapter.refreshData(newData);
                if (fileBrowserList.size() < firstPageSize) {
                    noMoreData = true;
                    if (listData.size() >= firstPageSize) {
                        mediaAdapter.setFooterState(3);
                    } else {
                        mediaAdapter.setFooterState(0);
                    }
                } else {
                    noMoreData = false;
                    pageIndex = 1;
                }
                LogUtils.log("first page size = " + fileBrowserList.size());
                LogUtils.log("listData size = " + listData.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Parses a later page. A page shorter than pageSize ends paging with footer state 3, while a
     * full page advances pageIndex. Files whose names are already shown are dropped, and the rest
     * are merged with the existing files by date. When more pages remain, the grid scrolls toward
     * the start of the newly added items.
     */
    private void appendPage(String response) {
        FileBrowserParser fileBrowserParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream inputStream = null;
        try {
            try {
                inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            ArrayList<FileBrowser> fileBrowserList = null;
            try {
                fileBrowserList = fileBrowserParser.parseFileList(inputStream);

                //未返回数据
                if (fileBrowserList == null || fileBrowserList.size() < pageSize) {
                    noMoreData = true;
                    mediaAdapter.setFooterState(3);
                } else {
                    pageIndex++;
                }
                LogUtils.log("1. more page list size = " + fileBrowserList.size());
                removeDuplicates(fileBrowserList);
                LogUtils.log("2. more page list size = " + fileBrowserList.size());
                refreshAdapter(fileBrowserList);
                LogUtils.log("3. more page list size = " + fileBrowserList.size());
                if (listData.size() > pageSize && !noMoreData) {
                    // With 20 items in listData and pageSize 6, the scroll target is position 14.
                    recyclerView.smoothScrollToPosition(listData.size() - pageSize);
                }
                LogUtils.log("listData size = " + listData.size());
                LogUtils.log("2. more page list size = " + fileBrowserList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    //刷新页面以便加载更多视频
    private void loadMorePage(final int pageType, int mCameraId) {
        if (DvrApp.recordingActive || DvrApp.downloadActive) {
            recyclerView.setLoading(false);
            loading = false;
            mediaAdapter.setFooterState(5);
            return;
        }
        int from = firstPageSize + (pageIndex - 1) * pageSize;
        LogUtils.logDebug(mediaAdapter.hasPendingTasks()
                + "---cy---loadMoreData--" + DvrApp.downloadActive);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;
        AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), pageType, from, pageSize,
                new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        DvrApp.downloadActive = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("--loadMoreData--" + response);
                        Log.i(TAG, "onResponse: getVideoFileBrowser---" + response);
                        // A null response or the device's HTML 404 page ends handling here;
                        // onAfter still runs and resets the loading state.
                        if (response == null ||
                                response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                            return;
                        }
                        appendPage(response);
                        DvrApp.downloadActive = false;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        recyclerView.setLoading(false);
                        loading = false;
                        DvrApp.downloadActive = false;
                        mediaAdapter.setFooterState(0);
                    }
                }, "load_data", mCameraId);
        LogUtils.log("page =" + pageIndex + ",from=" + from);
    }

    //更新刷新数据
    private void refreshAdapter(ArrayList<FileBrowser> adapterData) {
        ArrayList<MediaItem> newData = new ArrayList<>();
        ArrayList<FileBrowser> fileBrowserList = collectFileBrowsers();
        FileOperation.getInstance().addMergedByDate(adapterData, fileBrowserList, newData);
        mediaAdapter.refreshData(newData);
    }

    /**
     * Compares by fileName, not filePath, so a file with the same name on another path also counts
     * as present.
     */
    private boolean hasFileName(FileBrowser fileBrowser) {
        boolean result = false;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser) {
                String fileName =  ((FileBrowser) mediaItem).fileName;
                if (fileName.equals(fileBrowser.fileName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Walks backward so removing an entry does not shift the ones still to be checked.
     */
    private void removeDuplicates(ArrayList<FileBrowser> fileBrowserList) {
        for (int i = fileBrowserList.size() - 1; i >= 0; i--) {
            FileBrowser fileBrowser = fileBrowserList.get(i);
            if (hasFileName(fileBrowser)) {
                fileBrowserList.remove(i);
            }
        }
    }

    public void onUriSelected(Uri uri) {
        if (null != fragmentListener) {
            fragmentListener.onFragmentInteraction(uri);
        }
    }

    //下载视频函数
    private void downloadVideo(String downloadTag, String downloadUrl, final String fileSaveDir) {
        Log.i(TAG, "downloadVideo: 开始下载");
        if (DeviceInfo2.getAvailableStorage() < 100) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            return;
        }

        boolean isConnected = WifiUtils.isCameraSsid(wifiManager, appContext);
        if (!isConnected) {
            Log.i(TAG, "downloadVideo: 没连接上");
            return;
        }
        Log.i(TAG, "downloadVideo: url---" + downloadUrl);
        String fileName = FileUtils.getFileName(downloadUrl);
        Log.i(TAG, "downloadVideo: saveFileName---" + fileName);
        if (!isInDirectory(fileSaveDir, fileName)) {
            Log.i(TAG, "downloadVideo: invalid file name---" + fileName);
            return;
        }
        downloadSavePath = fileSaveDir + File.separator + fileName;
        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + downloadSavePath);
        String fileName2 = fileName;
        String fileSaveDir2 = fileSaveDir;
        // Built from AppEnvironment.videoFolder, the same folder startDownload passes as
        // fileSaveDir, so it names the file FileCallBack writes.
        final String localPath = AppEnvironment.videoFolder + File.separator + fileName2;
        // Any request tagged heartbeat is cancelled so it does not share the device connection
        // with the transfer.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils.get().url(downloadUrl).tag(downloadTag).build()
                .execute(new FileCallBack(fileSaveDir2, fileName2) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        downloading = true;
                        downloadFinished = false;
                        downloadingFile.isDownloading = true;
                        downloadingFile.isWaitForDownload = false;
                        mediaAdapter.notifyDataSetChanged();
                    }

                    // After a cancel the file goes back to idle; after a real failure it is marked
                    // waiting again. In both cases the partial file is deleted, and onAfter then
                    // moves the queue on.
                    @Override
                    public void onError(Call call, Exception e) {
                        if (downloadCancelled) {
                            downloadingFile.isDownloading = false;
                            downloadingFile.isWaitForDownload = false;
                            downloadCancelled = false;
                        } else {
                            downloadingFile.isDownloading = false;
                            downloadingFile.isWaitForDownload = true;
                        }
                        FileUtils.deleteFile(downloadSavePath);
                        mediaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(File response) {
                        // downLoadStatus 1 makes startDownload skip this file if it is selected
                        // again.
                        downloadingFile.isDownloading = false;
                        downloadingFile.isWaitForDownload = false;
                        downloadingFile.selector = false;
                        downloadingFile.downLoadStatus = 1;
                        // On API 29 and later the file is added to the shared video collection
                        // through MediaStore. It is first searched by display name, using the base
                        // name plus "%" (for "clip.mp4" the pattern is "clip%"); any match means
                        // it is already listed and nothing is inserted.
                        if (Build.VERSION.SDK_INT >= 29) {
                            try {
                                File srcFile = new File(localPath);
                                ContentResolver contentResolver = appContext.getContentResolver();
                                Uri externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                String whereClause = MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?";
                                // A name with no dot makes substring throw; the empty catch below
                                // absorbs it, and nothing is inserted.
                                String[] whereArgs = {srcFile.getName().substring(0, srcFile.getName().lastIndexOf(".")) + "%"};
                                Cursor cursor = contentResolver.query(externalUri, null, whereClause, whereArgs, null);
                                if (cursor != null && cursor.getCount() > 0) {
                                    return;
                                } else {
                                    long time = System.currentTimeMillis();
                                    ContentValues values = new ContentValues();
                                    values.put(MediaStore.Video.Media.DISPLAY_NAME, srcFile.getName());
                                    values.put(MediaStore.Video.Media.MIME_TYPE, FileUtils.getVideoMimeType(srcFile));
                                    values.put(MediaStore.Video.Media.DATE_ADDED, time);
                                    values.put(MediaStore.Video.Media.SIZE, srcFile.length());

                                    // Inserts a row, then opens it for writing and copies the
                                    // downloaded bytes into it in 1024-byte blocks.
                                    Uri url = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                                    AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(url, "w");
                                    if (assetFileDescriptor != null) {
                                        FileInputStream fis = new FileInputStream(localPath);
                                        FileOutputStream os = assetFileDescriptor.createOutputStream();
                                        byte[] buffer = new byte[1024];
                                        int len;
                                        while ((len = fis.read(buffer)) != -1) {
                                            os.write(buffer, 0, len);
                                        }
                                        fis.close();
                                        os.close();
                                    }
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            //本地相册手动更新一次
                            appContext.sendBroadcast(
                                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(localPath))));
                        }
                    }


                    // progress is a fraction from 0 to 1: 0.425 becomes 42. The grid redraws only
                    // when the whole percent changes, while the dialog line is updated on every
                    // callback through message 3.
                    @Override
                    public void inProgress(float progress, long total) {
                        int progressVal = (int) (100 * progress);
                        LogUtils.log(progressVal + "%  " + (int) ((total / 1024) / 1024));
                        if (lastProgress != progressVal) {
                            downloadingFile.progress = progressVal;
                            mediaAdapter.notifyDataSetChanged();
                        }
                        Message msg = progressHandler.obtainMessage();
                        msg.what = 3;
                        msg.obj = progressVal;
                        progressHandler.sendMessage(msg);
                        lastProgress = progressVal;
                        downloading = true;
                    }

                    // Runs after success or error alike: it drops the finished file from the queue
                    // and advances the dialog counter. It then starts the next file, or, when the
                    // queue is empty, leaves select mode and closes the dialog.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        downloadFinished = true;
                        downloading = false;
                        lastProgress = 0;
                        selectList.remove(downloadingFile);
                        progressHandler.sendEmptyMessage(1);
                        if (selectList.size() > 0) {
                            startDownload();
                        } else {
                            exitSelectMode();
                            progressHandler.sendEmptyMessage(2);

                        }
                    }


                });
    }


    /**
     * Resolves both paths canonically and accepts the name only if its parent is the directory
     * itself. With dir /x, "a.mp4" passes, while "../a.mp4" and "sub/a.mp4" fail, as does a null
     * name or an IOException.
     */
    private static boolean isInDirectory(String dir, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = new File(dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return base.equals(target.getParentFile());
        } catch (IOException e) {
            return false;
        }
    }

    //删除视频源文件
    private void deleteFile(final FileBrowser browser) {
        String tempPath = browser.filePath;
        final String actionPath = tempPath.substring(17, tempPath.length());
        Log.i(TAG, "deleteFile: 路径2---" + actionPath);
        String localFileName = browser.fileName;
        final String localPath = AppConstants.downloadDir + File.separator + localFileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;
        AitProvideImpl.getInstance().setNameWithValue(appContext, actionPath,
                "del_tag", new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.log("delSingleFile onResponse=" + response);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // A local path is deleted directly; an http address is not a local file.
                        // The copy in AppConstants.downloadDir is removed only when the name stays
                        // inside that folder.
                        if (!browser.filePath.startsWith("http")) {
                            FileUtils.deleteFile(browser.filePath);
                        }
                        if (isInDirectory(String.valueOf(AppConstants.downloadDir), browser.fileName)) {
                            FileUtils.deleteFile(localPath);
                        }
                        selectList.remove(browser);
                        // Uses source 1, so deleted stays false; syncFileList regroups the grid
                        // once the last delete finishes.
                        removeFromList(browser, 1);
                        if (selectList.size() > 0) {
                            mediaAdapter.notifyDataSetChanged();
                            deleteFile(selectList.get(0));
                        } else {
                            deleting = false;
                            syncFileList();
                            exitSelectMode();
                        }
                        DvrApp.downloadActive = false;

                    }
                });
    }

}
