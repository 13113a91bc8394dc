/*
 * Shows the video files listed by a camera reached over Wi-Fi in a two-column grid, and copies
 * each file that is not yet on the phone into a local folder. A first request fetches pageSize
 * entries and scroll-triggered requests fetch loadPageSize more; FileBrowserParser parses each
 * reply. Entries already downloaded are shown, and the others join pendingDownloads. That queue is
 * drained one file at a time through chained OkHttp callbacks, and selection mode deletes the
 * chosen rows one after another on both device and phone. DvrApp.downloadActive and
 * DvrApp.recordingActive act as a shared busy gate: listing and paging give up, and opening
 * details waits, while either is set.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.vallator.dvr.gomoto.BaseFragment;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.DvrMediaAdapter;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.beans.BrowserEntry;
import com.vallator.dvr.gomoto.beans.FileBrowserHolder;
import com.vallator.dvr.gomoto.device.OnFragmentInteractionListener;
import com.vallator.dvr.gomoto.constant.AppConstants;
import com.vallator.dvr.gomoto.ui.activity.VideoDetailsActivity;
import com.vallator.dvr.gomoto.ui.widget.AutoLoadRecyclerView;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.vallator.dvr.gomoto.utils.NetworkUtils;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host activity must implement OnFragmentInteractionListener (checked in onAttach), and the
 * camera toggle also casts it to CaptureFileBrowserActivity.
 */
public class CaptureVideoFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Application context from DvrApp, used for strings, preferences and the Wi-Fi service, so
     * none of these calls depend on the activity.
     */
    private Context appContext;
    private SwipeRefreshLayout refreshLayout;
    private AutoLoadRecyclerView videoList;
    /**
     * Rows backing the adapter. They can hold MediaItem kinds other than FileBrowser, which is why
     * every loop over them filters with instanceof.
     */
    private ArrayList<MediaItem> items;
    public DvrMediaAdapter adapter;
    private OnFragmentInteractionListener listener;

    /**
     * Entries asked for by the first request. A shorter reply means the whole listing has arrived.
     */
    private int pageSize = 10;
    /**
     * Entries asked for by each scroll-triggered request. A reply with fewer than this many
     * entries ends paging.
     */
    private int loadPageSize = 6;
    /**
     * Stays -1 until a full first page sets it to 1, and each full later page increments it.
     * loadNextPage derives its request offset from it.
     */
    private int currentPage = -1;
    /**
     * Once true, onLoadMore returns at once. Only a full first page sets it back to false.
     */
    private boolean noMoreData = false;
    /**
     * Set after the first page is parsed, so that reloadIfReady does not load the list a second
     * time.
     */
    private boolean listLoaded = false;
    /**
     * Rows chosen in select mode. Deletion consumes this list from its head, one request at a
     * time.
     */
    private List<FileBrowser> selectedList;
    /**
     * Compared with finishedDownloads' size in the download callback. refreshDownloadedList
     * empties that list, so with a value of 1 each successful download refreshes the grid.
     */
    private int downloadCount = 1;
    private boolean selectMode = false;
    /**
     * True from delete confirmation until the last selected file is handled. While true, it blocks
     * taps, long presses and pull-to-refresh.
     */
    private boolean deleting = false;
    private boolean loading = false;
    /**
     * Set only when a row is removed because of a FileBrowserHolder event, and cleared whenever
     * the details screen is opened.
     */
    private boolean isDeleted = false;

    //下载
    private ArrayList<FileBrowser> pendingDownloads;
    /**
     * Completed files that refreshDownloadedList has not yet merged into the rows.
     */
    private List<FileBrowser> finishedDownloads;
    /**
     * Checked by the download callbacks, so that a paused queue is not restarted from onAfter and
     * its cancellation error is not counted as a failed try.
     */
    private boolean downloadPaused = false;
    private boolean downloading = false;
    /**
     * Head of pendingDownloads that is being fetched. The download callbacks mark it done, count
     * its failures or drop it.
     */
    private FileBrowser currentFile;
    /**
     * OkHttp tag of the running download. It is always "tag_download_0", so pauseDownload cancels
     * whichever file is in flight.
     */
    private String currentTag;
    /**
     * Phone path of the file being downloaded. It is deleted on error and stored into the entry's
     * filePath on success.
     */
    private String currentFilePath;


    //底部分享工具
    private View shareToolBar;
    private ImageButton downloadButton;
    private ImageButton deleteButton;
    private TextView cancelSelectButton;
    private TextView selectAllButton;

    //底部下载工具
    private View downloadBar;
    private TextView dataCountText;
    private ProgressBar progressBar;
    private TextView downloadTipText;
    private ImageButton downloadControlButton;
    private ImageButton downloadBarCloseButton;

    //vide play list
    private ArrayList<FileBrowser> videoPlaylist;
    /**
     * Index of the tapped entry within videoPlaylist, or -1 when its filePath is not found.
     */
    private int videoPosition;

    private int sortMode = 0;
    /**
     * True when NetworkUtils reports network type 1. In that case every parsed device listing is
     * emptied before use, so only phone-side files are shown.
     */
    private boolean useSdCard = false;

    //为什么要延迟2秒才去查数据？
    Handler uiHandler;
    /**
     * Posted with a 2000 ms delay by onLoadMore, and removed in onPause and onDetach. It requests
     * the next page of video type 5 for the current camera.
     */
    Runnable loadDataRunnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage(5, sortMode);
        }
    };
    /**
     * Used when a row is tapped while the device is busy. It opens details 3000 ms later with the
     * playlist and position saved at tap time.
     */
    Runnable openDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
            intent.putExtra("localMediaFileList", videoPlaylist);
            intent.putExtra("video_position", videoPosition);
            intent.putExtra("dir", AppEnvironment.shareVideoFolder);  //设备默认目录
            startActivity(intent);
            isDeleted = false;
        }
    };

    private WifiManager wifiManager;

    /**
     * Returns a plain new fragment. The argument is not stored, and all setup happens in the
     * lifecycle callbacks.
     */
    public static CaptureVideoFragment newInstance(int i) {
        CaptureVideoFragment fragment = new CaptureVideoFragment();
        return fragment;
    }

    /**
     * Appends every FileBrowser row to the caller's list, then returns the index of the row whose
     * filePath matches the given one, or -1. The caller passes an empty list and uses the filled
     * list as the playlist. For rows [A, B, C] and B, the list becomes [A, B, C] and the result is
     * 1.
     */
    private int indexOfBrowser(ArrayList<FileBrowser> fileBrowsers, FileBrowser fileBrowser) {
        for (MediaItem item : items) {
            if ((item instanceof FileBrowser)) {
                fileBrowsers.add((FileBrowser) item);
            }
        }

        for (int i = 0; i < fileBrowsers.size(); i++) {
            if (fileBrowsers.get(i).filePath.equals(fileBrowser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the first FileBrowser row whose filePath matches. When i is 0 (the event path), a
     * removal also sets isDeleted; deleteFile passes 1. Nothing happens if no row matches.
     */
    private void removeFromList(FileBrowser fileBrowser, int i) {
        int index = -1;
        for (int k = 0; k < items.size(); k++) {
            MediaItem item = items.get(k);
            if ((item instanceof FileBrowser) && ((FileBrowser) item).filePath.equals(fileBrowser.filePath)) {
                index = k;
                break;
            }
        }
        if (index >= 0 && items.size() > 0) {
            items.remove(index);
            if (i == 0) {
                isDeleted = true;
                LogUtils.d("1. Exigency isDeleted:" + isDeleted);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fails fast with a RuntimeException when the host does not implement the listener, so
     * onUriSelected can rely on it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if ((context instanceof OnFragmentInteractionListener)) {
            listener = (OnFragmentInteractionListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    /**
     * The select-all button toggles the camera rather than the selection. Closing the download bar
     * only pauses; the queue is kept for a later resume.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_control:
                toggleDownload();
                break;
            case R.id.tv_select_all:
                toggleSortMode();
                break;
            case R.id.tv_cancel_select:
                exitSelectMode();
                break;
            case R.id.ib_delete:
                confirmDelete();
                break;
            case R.id.ib_download:
                startDownload();
                break;
            case R.id.download_bar_close:
                downloadBar.setVisibility(View.GONE);
                pauseDownload();
                break;
        }
    }

    /**
     * Registering here is paired with unregistering in onDetach. The handler runs on the main
     * looper, so its delayed runnables can touch views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        uiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * initData must run before initViews because the adapter is built over the items list that
     * initData creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_cpature_video, viewGroup, false);
        initData();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pending runnables are removed so that neither fires after the fragment has lost its
     * activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        uiHandler.removeCallbacks(openDetailsRunnable);
        uiHandler.removeCallbacks(loadDataRunnable);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread when another screen reports a deleted file, and drops that row with
     * the event flag set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserHolder holder) {
        removeFromList(holder.browser, 0);
        LogUtils.d("Exigency onEventDeleteFile:" + new Gson().toJson(holder.browser));
    }

    /**
     * Marks the first row with the same fileName as downloaded and points its filePath at the
     * entry's label. Later duplicates are left unchanged, and no adapter refresh is done here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(BrowserEntry entry) {
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser fb = (FileBrowser) item;
                if (fb.fileName.equals(entry.browser.fileName)) {
                    fb.downLoadStatus = 1;
                    fb.filePath = entry.label;
                    break;
                }
            }
        }

        LogUtils.d("download file event: " + entry.label);
        LogUtils.d("file name:" + entry.browser.fileName);
    }

    /**
     * Stops work that would outlive the screen: thumbnail tasks, an in-flight delete request (tag
     * "del_tag"), the loading footer and a running download. The delayed page load is also
     * removed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.cancelThumbnailTasks();
        }
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loading) {
            videoList.setLoading(false);
        }
        if (downloading) {
            pauseDownload();
        }
        uiHandler.removeCallbacks(loadDataRunnable);
        LogUtils.d("=================event fag pause");
    }

    /**
     * Re-sorts the rows already held, by date, each time the screen returns. This relies on
     * onCreateView having created the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshLocalList();
    }

    /**
     * The download button is hidden while rows are selected, so the toolbar effectively offers
     * delete and cancel only.
     */
    private void showShareToolBar() {
        shareToolBar.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.GONE);
    }

    //排序：最新   最早
    private void toggleSortMode() {
        // sortMode is the camera the list is read from (0 front, 1 rear) and flips between them.
        if (sortMode == 0) {
            sortMode = 1;
        } else if (1 == sortMode) {
            sortMode = 0;
        }
        // The host activity must be CaptureFileBrowserActivity, or this cast throws.
        CaptureFileBrowserActivity footageActivity = (CaptureFileBrowserActivity) getActivity();
        footageActivity.setTitleForCamera(sortMode);
        reloadList();
    }

    /**
     * Clears every selection flag and hides the checkboxes. Rows removed earlier are not touched,
     * because only the current items are walked.
     */
    private void exitSelectMode() {
        selectMode = false;
        selectedList.clear();
        shareToolBar.setVisibility(View.GONE);

        for (MediaItem item : items) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = false;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing with an empty selection. Confirming starts a chain in which each deleteFile
     * callback deletes the next selected entry.
     */
    private void confirmDelete() {
        if (selectedList.size() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getDeleteTips());

        builder.setTitle(appContext.getString(R.string.prompt));

        builder.setPositiveButton(appContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleting = true;
                deleteFile(selectedList.get(0));
            }
        });
        builder.setNegativeButton(appContext.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Refuses to start when DeviceInfo2 reports less than 10 or the phone is not on a camera SSID,
     * and pauses instead. Otherwise it always downloads the head of the queue.
     */
    private void startDownload() {
       if (DeviceInfo2.getAvailableStorage() < 10) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            pauseDownload();
            return;
        }
        if (!WifiUtils.isCameraSsid(wifiManager, appContext)) {
            pauseDownload();
            return;
        }
        // pendingDownloads must not be empty here. Every caller checks its size before getting
        // here.
        currentFile = pendingDownloads.get(0);
        currentTag = "tag_download_0";
        downloadFile(currentTag, this.currentFile.filePath, AppEnvironment.shareVideoFolder);
    }

    /**
     * A paused queue is resumed only if it still holds files; a running one is paused.
     */
    private void toggleDownload() {
        if (downloading) {
            pauseDownload();
        } else if (pendingDownloads.size() > 0) {
            resumeDownload();
        }
    }

    /**
     * The flags are set before the cancel, so that onError for the cancelled request, if reported,
     * sees downloadPaused and does not count a retry.
     */
    private void pauseDownload() {
        downloading = false;
        downloadPaused = true;
        progressBar.setVisibility(View.GONE);
        downloadControlButton.setImageResource(R.drawable.download2);
        OkHttpUtils.getInstance().cancelTag(currentTag);
    }

    /**
     * Shows the download bar with the remaining count before starting the head of the queue.
     */
    private void resumeDownload() {
        downloadPaused = false;
        downloadBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        downloadControlButton.setImageResource(R.drawable.pause);
        dataCountText.setText("" + pendingDownloads.size());
        startDownload();
    }

    /**
     * Stops the heartbeat, then asks the device to switch mode. An "OK" reply is stored as c_model
     * = m_preview, marks the device ready and reloads the list. Any other outcome just stops the
     * refresh spinner.
     */
    private void enterPreviewMode() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception exception) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String s) {
                if (s != null && s.contains("OK")) {
                    PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_preview");
                    previewReady = true;
                    reloadList();
                } else if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Set once the device has accepted the mode request. Pull-to-refresh then reloads directly
     * instead of asking again.
     */
    public boolean previewReady;
    /**
     * Returns a new list holding only the FileBrowser rows, in their current order.
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        ArrayList<FileBrowser> browsers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            if ((item instanceof FileBrowser)) {
                browsers.add((FileBrowser) item);
            }
        }
        return browsers;
    }

    private String getDeleteTips() {
        return appContext.getString(R.string.xhf_delete_tips);
    }

    /**
     * Creates the collections before the adapter references items, and reads the network type once
     * per view creation.
     */
    private void initData() {
        items = new ArrayList<>();
        selectedList = new ArrayList<>();
        pendingDownloads = new ArrayList<>();
        finishedDownloads = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        useSdCard = NetworkUtils.getNetworkType(getActivity()) == 1;
    }

    /**
     * Re-sorts the current FileBrowser rows by date through FileOperation.addByDate and hands the
     * result to the adapter.
     */
    private void refreshLocalList() {
        ArrayList<MediaItem> list = new ArrayList<>();
        ArrayList<FileBrowser> files= getFileBrowsers();

        FileOperation.getInstance().addByDate(files, list);
        adapter.refreshData(list);
    }

    /**
     * Like refreshLocalList, but first folds in finishedDownloads and empties it. This is why
     * finishedDownloads never holds more than the files completed since the last refresh.
     */
    private void refreshDownloadedList() {
        ArrayList<MediaItem> list = new ArrayList<>();
        ArrayList<FileBrowser> files= getFileBrowsers();

        files.addAll(finishedDownloads);
        finishedDownloads.clear();
        FileOperation.getInstance().addByDate(files, list);
        adapter.refreshData(list);
    }

    /**
     * Marks loading before the request, so taps and long presses are ignored until loadPage's
     * onAfter clears it.
     */
    private void reloadList() {
        loading = true;
        loadPage(5, sortMode);
    }

    private void updateListFromLocal() {
        ArrayList<FileBrowser> fileBrowsers = getFileBrowsers();
        ArrayList<MediaItem> list = new ArrayList<>();
        FileOperation.getInstance().addByDate(fileBrowsers, list);
        adapter.refreshData(list);
    }

    /**
     * Shows checkboxes on all FileBrowser rows, marks each one selected and makes selectedList
     * hold exactly those rows.
     */
    private void enterSelectMode() {
        selectedList.clear();
        this.selectMode = true;
        for (MediaItem item : items) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = true;
                browser.selector = true;
                selectedList.add(browser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows checkboxes on every row without selecting any. The long-press handler then toggles the
     * pressed row.
     */
    private void showSelectors() {
        this.selectMode = true;
        for (MediaItem item : items) {
            if ((item instanceof FileBrowser)) {
                ((FileBrowser) item).showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reloads only after the device has entered preview mode, and only if no first page has been
     * loaded yet.
     */
    public void reloadIfReady() {
        if (!previewReady || listLoaded) {
            return;
        }
        reloadList();
    }

    /**
     * Parses one later page. Its entries are not added to the rows directly; those not already
     * shown are queued for download and appear once refreshDownloadedList merges them.
     */
    private void parseMorePage(String response) {
        ByteArrayInputStream inputStream = null;
        try {
            FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
            try {
                inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));
                ArrayList<FileBrowser> list = parser.parseFileList(inputStream);
                if (useSdCard) {
                    list.clear();
                }
                addUndownloaded(list);
                // With loadPageSize 6, a reply of 6 entries advances currentPage. A reply of 4
                // sets noMoreData and footer state 3.
                boolean noMore = (list == null || list.isEmpty()) || list.size() < loadPageSize;
                if (!noMore) {
                    currentPage++;
                } else {
                    noMoreData = true;
                    adapter.setFooterState(3);
                }
                // Scrolls back so the last loadPageSize rows are in view. With 20 rows it scrolls
                // to position 14.
                if (items.size() > loadPageSize && !noMoreData) {
                    videoList.smoothScrollToPosition(items.size() - loadPageSize);
                }
                LogUtils.d("listData size = " + items.size());
                LogUtils.d("more page list size = " + list.size());
                LogUtils.d("willDownloadData size = " + pendingDownloads.size());
                // Starts the queue if this page added files and nothing is downloading yet.
                if (pendingDownloads.size() > 0 && !downloading) {
                    resumeDownload();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds toolbar and download-bar controls to this click handler, builds the grid, and wires
     * tap, long-press, pull-to-refresh and scroll-to-load.
     */
    private void initViews(View view) {

        shareToolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
        selectAllButton = view.findViewById(R.id.tv_select_all);

        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);

        downloadBar = view.findViewById(R.id.download_bar);
        downloadBar.setVisibility(View.GONE);
        this.dataCountText = view.findViewById(R.id.data_count);
        this.progressBar = view.findViewById(R.id.progressBar);
        this.downloadTipText = view.findViewById(R.id.download_tip);
        this.downloadControlButton = view.findViewById(R.id.download_control);
        this.downloadBarCloseButton = view.findViewById(R.id.download_bar_close);

        this.downloadControlButton.setOnClickListener(this);
        this.downloadBarCloseButton.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.srl_video);
        refreshLayout.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3,
                R.color.color4);

        videoList = view.findViewById(R.id.xrv_media);
        adapter = new DvrMediaAdapter(items, DvrApp.getInstance().getApplicationContext(), new DvrMediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FileBrowser browser) {
                // Taps are ignored while a delete or list load runs, and any running download is
                // paused before the tap is handled.
                if (deleting || loading) {
                    return;
                }
                if (downloading) {
                    pauseDownload();
                }
                // In select mode a tap toggles the row. Deselecting the last one leaves select
                // mode.
                if (selectMode) {
                    browser.selector = !browser.selector;
                    adapter.notifyItemChanged(position);
                    if (browser.selector) {
                        selectedList.add(browser);
                    } else {
                        selectedList.remove(browser);
                    }
                    if (selectedList.size() == 0) {
                        exitSelectMode();
                    } else {
                        showShareToolBar();
                    }
                } else {
                    // The playlist holds every FileBrowser row, and the position is the tapped
                    // row's index in it.
                    ArrayList<FileBrowser> fileBrowsers = new ArrayList<>();
                    int index = indexOfBrowser(fileBrowsers, browser);
                    videoPlaylist = fileBrowsers;
                    videoPosition = index;
                    // While the device is busy, opening is deferred by 3000 ms through
                    // openDetailsRunnable. Otherwise the same intent is started at once.
                    if (DvrApp.recordingActive || DvrApp.downloadActive) {
                        uiHandler.postDelayed(openDetailsRunnable, 3000);
                    } else {
                        Intent intent = new Intent(getActivity(), VideoDetailsActivity.class);
                        intent.putExtra("localMediaFileList", fileBrowsers);
                        intent.putExtra("video_position", index);
                        intent.putExtra("dir", AppEnvironment.shareVideoFolder);  //设备默认目录
                        startActivity(intent);
                        isDeleted = false;
                    }
                }
            }
        });

        adapter.setOnItemLongClickListener(new DvrMediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, FileBrowser browser) {
                if (deleting || loading) {
                    return;
                }
                if (downloading) {
                    pauseDownload();
                }
                // A long press shows the checkboxes on all rows and toggles only the pressed row,
                // so the first long press selects it.
                showSelectors();
                browser.selector = !browser.selector;
                adapter.notifyItemChanged(position);
                if (browser.selector) {
                    selectedList.add(browser);
                } else {
                    selectedList.remove(browser);
                }
                if (selectedList.size() == 0) {
                    exitSelectMode();
                } else {
                    showShareToolBar();
                }
            }
        });

        adapter.setDisplayMode(1);
        adapter.setCompactLayout(true);
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                // Row view types 1 and 3 take both grid columns. Every other type, including 2,
                // takes one column.
                return (itemViewType == 2 || (itemViewType != 1 && itemViewType != 3)) ? 1 : 2;
            }
        });
        videoList.setLayoutManager(layoutManager);
        videoList.setAdapter(adapter);

        //刷新数据
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            //手势滑动的时候触发这里
            @Override
            public void onRefresh() {
                // Refresh is refused during selection or deletion. Before the device is ready,
                // refresh first asks it to enter preview mode, and that reply triggers the reload.
                if (selectMode || deleting) {
                    refreshLayout.setRefreshing(false);
                } else if (previewReady) {
                    reloadList();
                } else {
                    enterPreviewMode();
                }
            }
        });

        //加载数据
        videoList.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Paging stops for good after the last page and is skipped in select mode.
                if (noMoreData || selectMode) {
                    return;
                }
                // While the device is busy, the load attempt is dropped with footer state 5 rather
                // than queued.
                if (DvrApp.recordingActive || DvrApp.downloadActive) {
                    videoList.setLoading(false);
                    loading = false;
                    adapter.setFooterState(5);
                    return;
                }
                adapter.setFooterState(2);
                videoList.setLoading(true);
                loading = true;
                // The request is deferred by 2000 ms. onPause and onDetach cancel it if the screen
                // goes away first.
                uiHandler.postDelayed(loadDataRunnable, 2000);
            }
        });
    }

    /**
     * Fetches the first pageSize entries of the given video type for camera i, under tag
     * "load_data".
     */
    private void loadPage(final int videoType, final int i) {
        // Gives up at once if a recording or another request holds the busy flags, so only one
        // device request runs at a time.
        if (DvrApp.recordingActive || DvrApp.downloadActive) {
            refreshLayout.setRefreshing(false);
            loading = false;
            return;
        }

        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;

        // downloadActive stays set for the whole request, and onAfter releases it together with
        // the spinner and the loading flag.
        AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), videoType, 0, pageSize, new StringCallback() {

            @Override
            public void onAfter() {
                super.onAfter();
                refreshLayout.setRefreshing(false);
                loading = false;
                DvrApp.downloadActive = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.downloadActive = true;
                // Posting defers setRefreshing to the view's message queue.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception exception) {

            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(response);
                // A reply containing the device's 404 page is ignored and leaves the list
                // unchanged.
                if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    //初始化数据.返回数据
                    parseFirstPage(response, 200);
                    DvrApp.downloadActive = false;
                }
            }
        }, "load_data", i);
    }

    /**
     * Parses the first page, merges it with videos already on the phone, and splits the result.
     * Downloaded entries are shown by date together with the current rows, and the rest are queued
     * for download.
     */
    private void parseFirstPage(String response, int i) {
        ByteArrayInputStream inputStream = null;
        try {
            FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
            FileOperation operation = FileOperation.getInstance();
            ArrayList<MediaItem> arrayList = new ArrayList<>();

            try {
                inputStream = new ByteArrayInputStream(response.getBytes("UTF-8"));

                ArrayList<FileBrowser> fileBrowsers = parser.parseFileList(inputStream);
                if (useSdCard) {
                    fileBrowsers.clear();
                }
                // FileOperation.mergeWithLocalVideos combines the device listing with local videos
                // before filterDownloaded splits it.
                ArrayList<FileBrowser> deviceFiles = operation.mergeWithLocalVideos(fileBrowsers);
                ArrayList<FileBrowser> downloadedFiles = filterDownloaded(deviceFiles);
                ArrayList<FileBrowser> localFiles = getFileBrowsers();

                operation.addMergedByDate(downloadedFiles, localFiles, arrayList);

                adapter.refreshData(arrayList);

                // A first page shorter than pageSize means the whole listing fit in one request.
                // Footer state 3 is used when the list already fills a page, and 0 otherwise.
                // A full first page resets paging so the next request starts right after it.
                if (fileBrowsers.size() < pageSize) {
                    noMoreData = true;
                    if (items.size() >= pageSize) {
                        adapter.setFooterState(3);
                    } else {
                        adapter.setFooterState(0);
                    }
                } else {
                    noMoreData = false;
                    currentPage = 1;
                }

                // Marks the list as loaded whether or not the page was full, so reloadIfReady will
                // not repeat it.
                listLoaded = true;
                LogUtils.d("listData size = " + items.size());
                LogUtils.d("willDownloadData size = " + pendingDownloads.size());
                // A non-empty queue starts downloading straight away with the bar showing the
                // pause icon. This path does not check whether a download is already running.
                if (pendingDownloads.size() > 0) {
                    downloadBar.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    downloadControlButton.setImageResource(R.drawable.pause);
                    dataCountText.setText("" + pendingDownloads.size());
                    downloadPaused = false;
                    startDownload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the first queued entry with the same fileName, if any. The index argument is not
     * used.
     */
    private void removeFromDownloads(FileBrowser fileBrowser, int i) {
        int index = -1;
        for (int k = 0; k < pendingDownloads.size(); k++) {
            if (pendingDownloads.get(k).fileName.equals(fileBrowser.fileName)) {
                index = k;
                break;
            }
        }
        if (index >= 0 && pendingDownloads.size() > 0) {
            pendingDownloads.remove(index);
        }
    }

    /**
     * Fetches loadPageSize entries of the given video type for camera i, starting after the
     * entries already received.
     */
    private void loadNextPage(final int videoType, final int i) {
        if (DvrApp.recordingActive || DvrApp.downloadActive) {
            videoList.setLoading(false);
            loading = false;
            adapter.setFooterState(5);
            return;
        }

        // With pageSize 10 and loadPageSize 6, currentPage 1 gives offset 10 and currentPage 2
        // gives offset 16, the entry right after each earlier full page.
        int from = pageSize + (currentPage - 1) * loadPageSize;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;

        AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), videoType, from, loadPageSize, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                videoList.setLoading(false);
                loading = false;
                DvrApp.downloadActive = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.downloadActive = true;
            }

            @Override
            public void onError(Call call, Exception exception) {

            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(response);
                if (response != null && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    parseMorePage(response);
                    DvrApp.downloadActive = false;
                }
            }
        }, "load_data", i);
        LogUtils.d("page =" + currentPage + ",from=" + from);
    }

    /**
     * Splits the merged device list. Entries with downLoadStatus 1 are returned for display, and
     * all others not already queued (matched by fileName) are appended to pendingDownloads.
     * Walking backwards puts the last device entry at the head of the queue.
     */
    private ArrayList<FileBrowser> filterDownloaded(ArrayList<FileBrowser> deviceFiles) {
        ArrayList<FileBrowser> downloaded = new ArrayList<>();

        for (int i = deviceFiles.size() - 1; i >= 0; i--) {
            FileBrowser fb = deviceFiles.get(i);
            if (fb.downLoadStatus == 1) {
                downloaded.add(fb);
            } else if (!isPending(fb)) {
                pendingDownloads.add(fb);
            }
        }
        return downloaded;
    }

    /**
     * Matches by fileName, not by object identity.
     */
    private boolean isPending(FileBrowser file) {
        for (FileBrowser fb : pendingDownloads) {
            if (fb.fileName.equals(file.fileName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * Matches a row by fileName, so the same file with another path still counts as shown.
     */
    private boolean isInList(FileBrowser file) {
        boolean found = false;
        for (int i = 0; i < items.size(); i++) {
            MediaItem item = items.get(i);
            if ((item instanceof FileBrowser) && ((FileBrowser) item).fileName.equals(file.fileName)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Queues, in reverse order, every entry not already shown as a row. It does not check
     * pendingDownloads, so a file already queued can be queued again.
     */
    private void addUndownloaded(ArrayList<FileBrowser> deviceFiles) {
        for (int i = deviceFiles.size() - 1; i >= 0; i--) {
            FileBrowser fb = deviceFiles.get(i);
            if (!isInList(fb)) {
                pendingDownloads.add(fb);
            }
        }
    }

    /**
     * Passes the URI to the host through the listener stored in onAttach. Nothing happens after
     * onDetach has cleared it.
     */
    public void onUriSelected(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    /**
     * Accepts a name only if it resolves to a path strictly below dir after canonicalisation. With
     * dir "/d", "a.mp4" gives "/d/a.mp4" and passes, while "../a.mp4" gives "/a.mp4" and fails. A
     * null or empty name, or an IOException, also returns false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads url into dir under the file name taken from the URL. The callbacks advance the
     * queue: onResponse or onError records the outcome, then onAfter starts the next file.
     */
    private void downloadFile(String tag, String url, String dir) {
        String fileName = FileUtils.getFileName(url);
        // A rejected name is dropped from the queue without a request. The queue then continues,
        // or closes the bar and merges finished files when it is empty.
        if (!isInsideDir(dir, fileName)) {
            LogUtils.d("skip download, invalid file name: " + fileName);
            removeFromDownloads(currentFile, 1);
            if (pendingDownloads.size() > 0 && !downloadPaused) {
                startDownload();
            } else if (pendingDownloads.size() == 0) {
                downloading = false;
                downloadBar.setVisibility(View.GONE);
                if (finishedDownloads.size() != 0) {
                    refreshDownloadedList();
                }
            }
            dataCountText.setText("" + pendingDownloads.size());
            return;
        }
        this.currentFilePath = dir + File.separator + fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");

        OkHttpUtils.get()
                .url(url)
                .tag(tag)
                .build()
                .execute(new FileCallBack(dir, fileName) {
                    @Override
                    public void inProgress(float progress, long total) {
                        long totalMb = total / 1024L / 1024L;
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        downloading = true;
                    }

                    // Runs after success or error. With files left and no pause it starts the head
                    // again, which is the next file after a success and the same file after an
                    // error. An empty queue hides the bar and merges any finished files.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (pendingDownloads.size() > 0 && !downloadPaused) {
                            startDownload();
                        }

                        if(pendingDownloads.size() == 0){
                            downloading = false;
                            downloadBar.setVisibility(View.GONE);
                        }
                        if (pendingDownloads.size() == 0 && finishedDownloads.size() != 0) {
                            refreshDownloadedList();
                        }
                        dataCountText.setText("" + pendingDownloads.size());
                    }

                    @Override
                    public void onError(Call call, Exception exception) {
                        // An error after a pause refreshes the grid with what has finished.
                        // Otherwise the failure is counted, and the third failed try drops the
                        // file so onAfter moves on. The partial file is deleted in both cases.
                        if (downloadPaused) {
                            downloading = false;
                            refreshDownloadedList();
                            LogUtils.d("onError file download pause");
                        } else {
                            currentFile.downloadTryTimes++;
                            if (currentFile.downloadTryTimes > 2) {
                                removeFromDownloads(currentFile, 1);
                            }
                        }
                        LogUtils.d("onError file download");
                        FileUtils.deleteFile(currentFilePath);
                    }

                    // Marks the entry downloaded with its phone path and moves it from the queue
                    // to finishedDownloads, before onAfter decides what runs next.
                    @Override
                    public void onResponse(File response) {
                        currentFile.downLoadStatus = 1;
                        currentFile.filePath = currentFilePath;
                        finishedDownloads.add(currentFile);
                        removeFromDownloads(currentFile, 1);
                        // With downloadCount 1, this branch runs after every success, because each
                        // refresh empties finishedDownloads.
                        if (finishedDownloads.size() == downloadCount) {
                            refreshDownloadedList();
                        } else if(finishedDownloads.size() != 0 && pendingDownloads.size() == 0){
                            refreshDownloadedList();
                        }
                    }
                });
    }

    /**
     * Deletes one selected entry from the device, then from the phone, then from the rows. The
     * callback deletes the next selected entry until none remain.
     */
    private void deleteFile(final FileBrowser browser) {
        // Phone copy expected under the download folder with the same file name as the device
        // entry.
        final String localFile = AppConstants.downloadDir + File.separator + browser.fileName;
        final String remoteFile = "/SD/Share/" + browser.fileName.charAt(browser.fileName.lastIndexOf('.') - 1) + "/" + browser.fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;

        // Deletes the remote copy in its camera's folder, named by the letter before the
        // extension (F or R): the rows hold the phone copies' paths, not the listed ones. Local
        // cleanup and the next deletion run in onAfter, so they happen whether the device request
        // succeeds or fails.
        AitProvideImpl.getInstance().setNameWithValue(appContext, remoteFile, "del_tag", new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();

                // A filePath that does not start with "http" names a phone file, so that file is
                // removed too.
                if (!browser.filePath.startsWith("http")) {
                    FileUtils.deleteFile(browser.filePath);
                }
                // The download-folder copy is removed only if the file name stays inside that
                // folder.
                if (isInsideDir(AppConstants.downloadDir, browser.fileName)) {
                    FileUtils.deleteFile(localFile);
                }
                selectedList.remove(browser);
                removeFromList(browser, 1);
                // More selected entries continue the chain. After the last one, the rows are
                // re-sorted, select mode ends and deleting is cleared.
                if (selectedList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    deleteFile(selectedList.get(0));
                } else {
                    deleting = false;
                    updateListFromLocal();
                    exitSelectMode();
                }
                // Releases the busy flag after each entry, even though the next deleteFile call
                // has already set it again.
                DvrApp.downloadActive = false;
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("delSingleFile onResponse=" + response);
            }

            @Override
            public void onError(Call call, Exception exception) {

            }

        });
    }
}
