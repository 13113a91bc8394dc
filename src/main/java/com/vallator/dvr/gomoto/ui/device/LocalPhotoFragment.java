/*
 * Shows the photos saved in the local picture folder as a two-column grid grouped under date rows,
 * and lets the user select photos to delete or download. Lifecycle callbacks (onActivityCreated,
 * onResume, pull-to-refresh) rebuild the adapter data from disk or from the entries already held.
 * A tap either toggles selection or opens ImageDetailsActivity, and a long press enters select
 * mode. Deleting and downloading both treat selectedList as a queue: they take its first element
 * and chain to the next until it is empty, then leave select mode. The deleting, refreshing and
 * downloading flags block item clicks while work runs, and the progressDialog and dialogTipView
 * fields belong to whichever dialog was built last.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.ui.widget.AutoLoadRecyclerView;
import com.vallator.dvr.gomoto.utils.DeviceInfo2;
import com.vallator.dvr.gomoto.utils.FileUtils;
import com.vallator.dvr.gomoto.utils.LogUtils;
import com.vallator.dvr.gomoto.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;
import dvr.vallator.com.ait_wifi_lib.file.FileOperation;
import dvr.vallator.com.ait_wifi_lib.util.WifiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The host Context must implement OnFragmentInteractionListener, or onAttach throws. Toolbar and
 * download-bar buttons route their clicks through onClick here.
 */
public class LocalPhotoFragment extends BaseFragment implements View.OnClickListener {

    private static final String LOG_TAG = "LocalPhotoFragment";
    private View toolBarView;
    private ImageButton downloadButton;
    private ImageButton deleteButton;
    private ImageButton cancelSelectButton;
    private  ImageButton selectAllButton;
    private View downloadBarView;
    private TextView dataCountView;
    private ProgressBar downloadProgressBar;
    private TextView downloadTipView;
    private ImageButton downloadBarCloseButton;
    private ImageButton downloadControlButton;
    private TwinklingRefreshLayout refreshLayout;


    SinaRefreshView headerView;
    SinaFootView footerView;

    private AutoLoadRecyclerView recyclerView;
    /**
     * Built in initViews around mediaList. Until onCreateView has run it is null, and every load
     * method calls into it directly.
     */
    public DvrMediaAdapter adapter;
    /**
     * Holds a mix of MediaItem subtypes. Only FileBrowser entries are files; the other items, such
     * as date rows, are skipped by the instanceof checks throughout.
     */
    private ArrayList<MediaItem> mediaList;
    /**
     * Works as a work queue for delete and download. Index 0 is always the item being processed,
     * and each step removes it before moving on to the next one.
     */
    private List<FileBrowser> selectedList;
    /**
     * Filled and emptied only by taps in select mode. Long presses and enterSelectMode change
     * selectedList without touching it.
     */
    private List<String> selectedPaths;
    /**
     * Merged into the grid by appendPendingFiles, which then clears it so the same entries are not
     * added twice.
     */
    private List<FileBrowser> pendingList;
    /**
     * Set only when more than one file is queued in showDownloadDialog. It is the denominator of
     * the "(done/total)" counter text.
     */
    private int totalDownloadCount;
    private int downloadedCount = 0;
    private int pageSize = 10;
    private int loadMoreSize = 10;
    private int clickedPosition;
    private int selectedIndex = -1;
    private boolean loadingMore = false;
    /**
     * The last whole percentage reported by inProgress. It lets the adapter be notified only when
     * the percentage changes, and onAfter resets it to 0 for the next file.
     */
    private int lastProgress = 0;
    private int retryCount = 5;
    private boolean selectMode = false;
    private boolean deleting = false;
    private boolean refreshing = false;
    /**
     * Set true when an EventBus delete removes an entry (flag 0 in removeFromList). Set false
     * after the details screen is launched or an item is tapped.
     */
    private boolean detailsOpening = false;
    private boolean downloadPaused = false;
    private boolean downloading = false;
    private boolean downloadFinished = false;
    private boolean downloadCancelled = false;
    public boolean autoRefreshEnabled = true;

    /**
     * Static, so it outlives any single fragment instance. Each item tap replaces it with the
     * flattened file list that the details screen is indexed against.
     */
    private static ArrayList<FileBrowser> sharedFileList;
    private Context appContext;
    private OnFragmentInteractionListener fragmentListener;
    /**
     * One field shared by the delete, download and tip dialogs. dismiss calls and downloadHandler
     * message 2 act on whichever of them was created most recently.
     */
    private AlertDialog progressDialog;
    /**
     * mainHandler is assigned in onCreate. downloadHandler is created with the no-argument Handler
     * constructor, so it binds to the looper of the thread constructing the fragment. Message 1
     * advances the counter; for example, with three files queued, the second onAfter shows
     * "(2/3)...". Message 2 closes the dialog. Both messages need the dialog views to exist
     * already.
     */
    Handler mainHandler, downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes: 1 means one file finished (successfully or not), and 2 means the
            // queue is empty.
            switch (msg.what){
                case 1:
                    downloadedCount++;
                    Log.i(LOG_TAG, "handleMessage: videoCount---" + downloadedCount);
                    dialogTipView.setText("(" + downloadedCount + "/" + totalDownloadCount + ")...");
                    break;
                case 2:
                    Log.i(LOG_TAG, "handleMessage: down complete");
                    progressDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Describe the single download in flight. Its callbacks always update currentDownloadBrowser,
     * so only one download may run at a time.
     */
    private FileBrowser currentDownloadBrowser;
    private String currentDownloadPath;
    /**
     * Always "tag_download_0" once a download starts, so cancelTag on it cancels whichever file is
     * currently downloading.
     */
    private String currentDownloadTag;
    private WifiManager wifiManager;
    /**
     * Counter line in the dialog most recently built. Delete and tip dialogs hide it, and the
     * download dialog shows it only for batches of more than one file.
     */
    private TextView dialogTipView;

    /**
     * emptyTask has an empty body. It is removed from mainHandler on pause, on detach and on
     * download cancel.
     */
    Runnable emptyTask = new Runnable() {
        @Override
        public void run() {

        }
    },
    openDetailsTask = new Runnable() {
        @Override
        public void run() {
            // Passes only the position. The tap path in initViews also passes image_type and dir.
            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
            intent.putExtra("image_position", clickedPosition);
            startActivity(intent);
            // Cleared after startActivity so the next deletion event can set it again.
            detailsOpening = false;
        }
    };

    /**
     * Takes no arguments; all state is built in onCreate and onCreateView.
     */
    public static LocalPhotoFragment newInstance(){
        return new LocalPhotoFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the adapter that initFirstData fills already exists.
        super.onActivityCreated(savedInstanceState);
        Log.i(LOG_TAG, "onActivityCreated: initFirstData");
        initFirstData();
    }

    @Override
    public void onAttach(Context context) {
        // Throws RuntimeException when the host does not implement the listener, so a
        // misconfigured host fails at attach time rather than on first dispatch.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            fragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Only the delete, cancel-select, download-control and
        // download-bar-close views get this listener in initViews.
        switch (view.getId()){
            case R.id.tv_select_all:
                selectAll();
                break;
            case R.id.download_bar_close:
                // Closing the bar also cancels the running request, not just hides the bar.
                downloadBarView.setVisibility(View.GONE);
                pauseDownload();
                break;
            case R.id.download_control:
                toggleDownloadPause();
                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;
            case R.id.ib_download:
                // Reset before a new batch so the dialog counter starts at (0/n).
                downloadedCount = 0;
                if((selectedList != null && selectedList.size() != 0) && !downloading) {
                    // The dialog is built first because downloadSelected may dismiss
                    // progressDialog right away when every selected file is already downloaded.
                    showDownloadDialog();  // 下载所有所选文件
                    downloadSelected();
                }
                break;
            case R.id.tv_cancel_select:
                cancelSelectMode();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDetach. mainHandler is bound to the
        // main looper whatever thread runs this.
        EventBus.getDefault().register(this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initData must run before initViews, because initViews passes mediaList to the adapter
        // and uses selectedList in its listeners.
        View view = inflater.inflate(R.layout.fragment_capture_photo, container, false);
        Log.i(LOG_TAG, "onCreateView: 176");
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
        // Drops the host reference and pending callbacks, and unregisters from EventBus, so no
        // events arrive after the fragment leaves its activity.
        fragmentListener = null;
        mainHandler.removeCallbacks(openDetailsTask);
        mainHandler.removeCallbacks(emptyTask);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserHolder browserHolder){
        removeFromList(browserHolder.browser,0);
        LogUtils.log("Capture Photo onEventDeleteFile:"+ new Gson().toJson(browserHolder.browser));// 删除文件
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(BrowserEntry entity){
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem item = mediaList.get(i);
            if(item instanceof FileBrowser){
                FileBrowser fileBrowser = (FileBrowser) item;
                if(fileBrowser.fileName.equals(entity.browser.fileName)){
                    fileBrowser.downLoadStatus = 1;
                    fileBrowser.filePath = entity.label;
                    break;
                }
            }
        }

        LogUtils.log("download file event: " + entity.label);
        LogUtils.log("file name:" + entity.browser.fileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(adapter != null){
            adapter.cancelThumbnailTasks();
        }
        if(deleting){
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if(refreshing){
            recyclerView.setLoading(false);
        }
        if(downloading){
            pauseDownload();
        }
        if(downloading){
            pauseDownload();
        }
        // Removing emptyTask before the fragment is paused stops it from running while the
        // fragment is in the background.
        mainHandler.removeCallbacks(emptyTask);
        LogUtils.log("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        // Regroups the files already in mediaList without rereading the folder, so entries removed
        // while away (for example by delete events) drop out of the grid.
        super.onResume();
        refreshList();
    }

    /**
     * Reloads the folder through refreshMediaList and does not change any item's selection.
     */
    private void selectAll() {
        refreshMediaList();
    }


    private void showDeleteDialog(){
        // Nothing selected means no dialog at all.
        if(selectedList.size() == 0){
            return;
        }
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = View.inflate(getContext(),R.layout.dialog_xhf_r1001,null);
        progressDialog.setView(dialogView, 0, 0, 0, 0);
        ImageView imageView = dialogView.findViewById(R.id.dialog_xhf_img);
        TextView message = dialogView.findViewById(R.id.dialog_xhf_tv1);
        dialogTipView = dialogView.findViewById(R.id.dialog_xhf_tv2);
        Button cancelBtn = dialogView.findViewById(R.id.dialog_xhf_no);
        Button confirmBtn = dialogView.findViewById(R.id.dialog_xhf_ok);
        imageView.setImageResource(R.drawable.delete_icon);
        message.setText(R.string.xhf_delete_tips);
        dialogTipView.setVisibility(View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm starts the deletion chain with the queue head; deleteFile then recurses
                // through the rest of selectedList.
                progressDialog.dismiss();
                // While true, item taps, long presses and pull-to-refresh reloads are ignored
                // until the chain finishes.
                deleting = true;
                deleteFile(selectedList.get(0));
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }

    private void downloadSelected() {

        if (DeviceInfo2.getAvailableStorage() < 10) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            pauseDownload();
            return;
        }

        if (!WifiUtils.isCameraSsid(wifiManager, appContext)) {
            pauseDownload();
            return;
        }

        // Walks backwards so removing an index does not shift entries not yet visited. For
        // example, [A(done), B, C(done)] removes C at index 2, keeps B, removes A at index 0, and
        // leaves [B].
        for (int i = selectedList.size() -1; i >=0; i--){
            FileBrowser browser = selectedList.get(i);
            if(browser.downLoadStatus == 1){
                browser.selector = false;
                selectedList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();

        // When everything was already downloaded, closes the dialog and shows the
        // already-downloaded toast, then stops.
        if(selectedList.size() == 0){
            if(progressDialog != null){
                progressDialog.dismiss();
                ToastUtils.showToast(getContext(), getString(R.string.xhf_already_down),0);
            }
            return;
        }

        // Every remaining file is shown as waiting before the first request starts.
        for(FileBrowser browser:selectedList){
            browser.isWaitForDownload = true;
            browser.isDownloading = false;
            Log.i(LOG_TAG, "download: " + browser.fileName + ",path---" + browser.filePath);
        }

        currentDownloadBrowser = selectedList.get(0);
        currentDownloadTag = "tag_download_" + 0;
        // filePath is used as the source URL, and the file is saved under the picture folder.
        downloadVideo(currentDownloadTag, currentDownloadBrowser.filePath, AppEnvironment.pictureFolder);
    }

    private void showDownloadDialog() {
        // No selection means no dialog, which matches the guard in onClick.
        if(selectedList.size() == 0){
            return;
        }
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = View.inflate(getContext(),R.layout.dialog_xhf_r1001,null);
        progressDialog.setView(dialogView, 0, 0, 0, 0);
        ImageView imageView = dialogView.findViewById(R.id.dialog_xhf_img);
        TextView message = dialogView.findViewById(R.id.dialog_xhf_tv1);
        dialogTipView = dialogView.findViewById(R.id.dialog_xhf_tv2);
        Button cancelBtn = dialogView.findViewById(R.id.dialog_xhf_no);
        Button confirmBtn = dialogView.findViewById(R.id.dialog_xhf_ok);
        // A single file needs no counter. A batch records its size as totalDownloadCount and
        // starts at "(0/n)".
        if(selectedList.size() == 1){
            message.setText(R.string.xhf_down_tips);
            dialogTipView.setVisibility(View.GONE);
        }else{
            message.setText(R.string.xhf_down_tips);
            totalDownloadCount = selectedList.size();
            dialogTipView.setText("("+downloadedCount+"/"+selectedList.size()+")...");
        }
        // The download dialog has only a cancel button.
        confirmBtn.setVisibility(View.GONE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
                // Cancels the request only if one is actually running. downloadCancelled tells
                // onError to clear the wait state instead of marking the file to wait again.
                if(downloading && !downloadFinished) {
                    OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
                    downloadCancelled = true;
                }
                mainHandler.removeCallbacks(emptyTask);
                // Clears selectedList, so after the cancel onAfter has no next file to start.
                cancelSelectMode();
            }
        });
        // The back key cannot close the dialog, so cancellation always goes through the button
        // handler above.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showTipDialog(){
        // An information dialog with only the confirm button; confirming just closes it.
        progressDialog = new AlertDialog.Builder(getActivity()).create();
        View dialogView = View.inflate(getContext(),R.layout.dialog_xhf_r1001,null);
        progressDialog.setView(dialogView, 0, 0, 0, 0);
        ImageView imageView = dialogView.findViewById(R.id.dialog_xhf_img);
        TextView message = dialogView.findViewById(R.id.dialog_xhf_tv1);
        dialogTipView = dialogView.findViewById(R.id.dialog_xhf_tv2);
        Button cancelBtn = dialogView.findViewById(R.id.dialog_xhf_no);
        Button confirmBtn = dialogView.findViewById(R.id.dialog_xhf_ok);
        imageView.setImageResource(R.drawable.tips1);
        dialogTipView.setVisibility(View.GONE);
        cancelBtn.setVisibility(View.GONE);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }

    private void refreshList(){
        // Drops date rows by filtering to FileBrowser entries, regroups them by date, and hands
        // the new list to the adapter.
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        ArrayList<FileBrowser> browsers = filterFileBrowsers();
        FileOperation.getInstance().addByDate(browsers,mediaItems);
        adapter.refreshData(mediaItems);
    }

    private void appendPendingFiles() {
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        ArrayList<FileBrowser> browsers = filterFileBrowsers();
        // Pending files are appended before grouping and then cleared, so a second call adds
        // nothing new.
        browsers.addAll(pendingList);
        pendingList.clear();
        FileOperation.getInstance().addByDate(browsers,mediaItems);
        adapter.refreshData(mediaItems);
    }


    private void pauseDownload() {
        // Sets the state before cancelling, so callbacks from the cancelled request see
        // downloading false. The control icon switches to the start image.
        downloading = false;
        downloadPaused = true;
        downloadProgressBar.setVisibility(View.GONE);
        downloadControlButton.setImageResource(R.drawable.download2);
        OkHttpUtils.getInstance().cancelTag(currentDownloadTag);
    }

    private void resumeDownload(){
        // Shows the bar again and restarts from the queue head. downloadSelected skips files
        // already marked as downloaded.
        downloadPaused = false;
        downloadBarView.setVisibility(View.VISIBLE);
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadControlButton.setImageResource(R.drawable.pause);
        downloadSelected();
    }

    private ArrayList<FileBrowser> filterFileBrowsers() {
        // Returns a new list of only the FileBrowser entries in mediaList, in order; an empty
        // mediaList gives an empty list.
        ArrayList<FileBrowser> filterList = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++){
            MediaItem item = mediaList.get(i);
            if(item instanceof FileBrowser){
                FileBrowser browser = (FileBrowser) item;
                filterList.add(browser);
                Log.i(LOG_TAG, "filterFileBrowser: ---" + browser.filePath);
            }
        }
        Log.i(LOG_TAG, "filterFileBrowser: filterList---" + filterList.size());
        return filterList;
    }

    public static List<FileBrowser> getSharedFileList(){
        // Returns null rather than an empty list when nothing was stored, so callers must check
        // for null.
        if(sharedFileList != null && sharedFileList.size() > 0){
            return sharedFileList;
        }
        return null;
    }


    private void initData() {
        // Fresh lists on every onCreateView, so selections and pending files from an earlier view
        // are dropped.
        mediaList = new ArrayList<>();
        selectedList = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        pendingList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        // The Wi-Fi manager comes from the application context and is used later for the camera
        // network check.
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }


    private void loadLocalFiles() {

        // Cancels any request tagged "heartbeat" before reading the folder.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // While this flag is true, the recycler's load-more callback only stops its indicator.
        // deleteFile sets it back to false.
        DvrApp.downloadActive = true;

        Log.i(LOG_TAG, "loadFirstPage: 566");
        FileOperation fileOperation = FileOperation.getInstance();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        // Reads the picture folder, merges its files into date groups (the second source is null),
        // and replaces the adapter data.
        ArrayList<FileBrowser> pictureFileList = fileOperation.getLocalFileList(AppEnvironment.pictureFolder);
        Log.i(LOG_TAG, "loadFirstPage: picture mLocationList---" + pictureFileList.size());
        fileOperation.addMergedByDate(pictureFileList, null, mediaItems);
        Log.i(LOG_TAG, "loadFirstPage: picture all---" + mediaItems.size());
        adapter.refreshData(mediaItems);


        Log.i(LOG_TAG, "loadFirstPage: 574");

    }

    public void cancelSelectMode(){
        // Leaves select mode and unchecks every file. The toolbar is hidden until the next long
        // press.
        selectMode = false;
        selectedList.clear();
        toolBarView.setVisibility(View.GONE);
        for (MediaItem item : mediaList){
            if(item instanceof FileBrowser){
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = false;
                browser.selector = false;
            }
        }
        adapter.notifyDataSetChanged();


    }

    public void initFirstData(){
        // Rereads the picture folder from disk.
        refreshMediaList();
    }

    private void removeFromList(FileBrowser browser, int flag){

        int index = -1;
        for (int i = 0; i < mediaList.size(); i++){
            MediaItem item = mediaList.get(i);
            if (item instanceof FileBrowser && ((FileBrowser) item).filePath.equals(browser.filePath)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && mediaList.size() > index){
            mediaList.remove(index);
            switch (flag) {
                case 0:
                    detailsOpening = true;
                    LogUtils.log("1. ListData isDeleted:" + detailsOpening);
                    break;
                case 1:
                default:
                    break;
            }
        }

    }

    public void showSelectors() {
        // Turns on select mode and shows checkboxes without changing which files are already
        // checked.
        selectMode = true;
        for (MediaItem item : mediaList){
            if(item instanceof FileBrowser){
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void showToolBar(){
        // Shows the delete and cancel toolbar; it is hidden again by cancelSelectMode.
        toolBarView.setVisibility(View.VISIBLE);
    }

    private void initViews(View view) {
        // Only delete and cancel get click listeners here; the download and select-all buttons are
        // hidden.
        toolBarView = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);                   //下载
        deleteButton = view.findViewById(R.id.ib_delete);                       //删除
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);          //取消
        selectAllButton = view.findViewById(R.id.tv_select_all);                //全选

        downloadButton.setVisibility(View.GONE);
        selectAllButton.setVisibility(View.GONE);

        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);

        view.findViewById(R.id.view_line1).setVisibility(View.GONE);
        view.findViewById(R.id.view_line2).setVisibility(View.GONE);


        downloadBarView = view.findViewById(R.id.download_bar);                   //下载控制-控制Bar
        // The download bar starts hidden and appears only through resumeDownload.
        downloadBarView.setVisibility(View.GONE);
        dataCountView = view.findViewById(R.id.data_count);            //数据统计
        downloadProgressBar = view.findViewById(R.id.progressBar); //下载进度
        downloadTipView = view.findViewById(R.id.download_tip);        //下载提示
        downloadControlButton = view.findViewById(R.id.download_control); //下载控制：暂停，开始
        downloadBarCloseButton = view.findViewById(R.id.download_bar_close);    //下载关闭

        downloadControlButton.setOnClickListener(this);
        downloadBarCloseButton.setOnClickListener(this);

        refreshLayout = view.findViewById(R.id.refresh);
        // The pull-down header and pull-up footer come from the refresh layout library.
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        refreshLayout.setHeaderView(headerView);
        footerView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footerView);

        recyclerView = view.findViewById(R.id.xrv_media);
        // The adapter is given mediaList itself, so the filters and selection loops here read the
        // same list the adapter was built with.
        adapter = new DvrMediaAdapter(mediaList, DvrApp.getInstance().getApplicationContext(),
                new DvrMediaAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final View v, final int position, final FileBrowser browser) {
                        // indexOfBrowser fills fileList. For example, [date, A, B, date, C] with C
                        // tapped gives fileList [A, B, C] and index 2.
                        final ArrayList<FileBrowser> fileList = new ArrayList<>();
                        final int index = indexOfBrowser(fileList, browser);


                        // Stored before the guard below, so sharedFileList and clickedPosition
                        // update even when the tap is then ignored.
                        sharedFileList = fileList;
                        clickedPosition = index;
                        detailsOpening = false;
                        // No selection changes or navigation while a delete chain or refresh is
                        // running.
                        if(deleting || refreshing){
                            return;
                        }
                        // Any accepted tap stops a running download.
                        if(downloading){
                            pauseDownload();
                        }
                        if(selectMode){
                            // The checked state and the selection lists are toggled together, so
                            // selectedList mirrors the checked files.
                            browser.selector = !browser.selector;
                            adapter.notifyItemChanged(position);
                            if(browser.selector){
                                selectedList.add(browser);
                                selectedPaths.add(browser.filePath);
                                Log.i(LOG_TAG, "onItemClick: photo路径---" + browser.filePath);
                            }else{
                                selectedList.remove(browser);
                                selectedPaths.remove(browser.filePath);
                            }
                        }else {
                            // Outside select mode, opens the details screen at the file's index in
                            // the flattened list, with the local type and picture folder.
                            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);// 直接进入相片详情
                            intent.putExtra("image_position", index);
                            intent.putExtra("image_type","local");
                            Log.i(LOG_TAG, "onItemClick: image_position---" + index);
                            Log.i(LOG_TAG, "onItemClick: localMediaFileList---" + fileList.size());
                            intent.putExtra("dir", AppEnvironment.pictureFolder);
                            startActivity(intent);
                        }

                    }
                });
        adapter.setOnItemLongClickListener(new DvrMediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View v, int position, final FileBrowser browser) {
                // Same guards as a tap. A long press then enters select mode and toggles the
                // pressed file.
                if( deleting || refreshing ){
                    return;
                }
                if(downloading){
                    pauseDownload();
                }
                showSelectors();
                browser.selector = !browser.selector;
                adapter.notifyItemChanged(position);
                if(browser.selector) {
                    selectedList.add(browser);
                } else {
                    selectedList.remove(browser);
                }
                // If the press unchecked the only selected file, select mode ends entirely;
                // otherwise the toolbar is shown.
                if(selectedList.size() == 0) {
                    cancelSelectMode();
                }else{
                    showToolBar();
                }

            }
        });
        // Display mode 2 is the grid mode that the span lookup below is laid out for.
        adapter.setDisplayMode(2);
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // On the two-column grid, item view types 1 and 3 fill a whole row and every other
                // type takes one cell.
                int spanSize = 1;
                // view types 1 and 3 take the full row
                if (adapter.getItemViewType(position) != 2
                        && (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3)) {
                    spanSize = 2;
                }
                return spanSize;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // No data is loaded on pull-up; the footer just closes after 500 ms.
                super.onLoadMore(refreshLayout);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishLoadmore();
                    }
                }, 500);
            }

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // After 1500 ms, rereads the folder unless select mode or a delete chain is
                // active, so a reload cannot discard selections. The animation is always finished.
                super.onRefresh(refreshLayout);
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!selectMode && !deleting) {
                            refreshMediaList();
                        }
                        refreshLayout.finishRefreshing();
                    }
                }, 1500);
            }

            @Override
            public void onFinishRefresh() {
                // Stamps the header with the time of the last completed refresh.
                super.onFinishRefresh();
                headerView.setLastUpdateTime();
            }
        });
        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {

                // Ignored while already loading or selecting. When recording or downloadActive is
                // set, which loadLocalFiles always does, it just stops the indicator; no further
                // pages are fetched.
                if (loadingMore || selectMode) {
                    return;
                }
                if(DvrApp.recordingActive || DvrApp.downloadActive){
                    recyclerView.setLoading(false);
                    refreshing = false;
                }else{
                    Log.i(LOG_TAG, "onLoad: 下载更多");
                }
            }
        });
    }

    private void refreshMediaList() {
        // The only loader for local photos; initFirstData, the select-all path and pull-to-refresh
        // all go through it.
        loadLocalFiles();
    }

    private int indexOfBrowser(ArrayList<FileBrowser> fileList, FileBrowser browser) {
        // Appends every file to the caller's list, so callers pass an empty list. Returns the
        // index of the first entry with an equal filePath, or -1.
        for (MediaItem item : mediaList){
            if(item instanceof FileBrowser){
                fileList.add((FileBrowser) item);
            }
        }
        for (int i = 0; i < fileList.size(); i++) {
            FileBrowser browser2 = fileList.get(i);
            if (browser2.filePath.equals(browser.filePath)) {
                return i;
            }
        }
        return -1;
    }

    public void dispatchUri(Uri uri) {
        // Forwards the Uri to the host activity, and silently does nothing after onDetach has
        // cleared the listener.
        if (fragmentListener != null) {
            fragmentListener.onFragmentInteraction(uri);
        }
    }

    private void toggleDownloadPause() {
        // Only pauses; when no download is running the button does nothing.
        if(downloading){
            pauseDownload();
        }
    }

    private void downloadVideo(String tag, final String url, final String saveDir) {
        // The save path is the save folder joined with the last name part of the URL, and onError
        // deletes that path if the download fails.
        String filename = FileUtils.getFileName(url);
        currentDownloadPath = saveDir + File.separator + filename;

        Log.i(LOG_TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + currentDownloadPath);

        // In OkHttpUtils the callbacks run in the order onBefore, then inProgress, then onResponse
        // or onError, then onAfter, which drives the queue below.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils.get()
                .url(url)
                .tag(tag)
                .build()
                .execute(new FileCallBack(saveDir, filename) {
                    @Override
                    public void onResponse(File file) {
                        // Marks the file downloaded and unchecked so a later downloadSelected
                        // drops it from the queue.
                        currentDownloadBrowser.isDownloading = false;
                        currentDownloadBrowser.isWaitForDownload = false;
                        currentDownloadBrowser.selector = false;
                        currentDownloadBrowser.downLoadStatus = 1;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // progress is a fraction from 0 to 1; for example, 0.456 becomes 45.
                        int prog = (int) (progress * 100);
                        long totalMb = (total / 1024) / 1024;

                        // Redraws only when the whole percentage changes, not on every byte chunk.
                        if (lastProgress != prog) {
                            currentDownloadBrowser.progress = prog;
                            adapter.notifyDataSetChanged();
                        }
                        lastProgress = prog;
                        downloading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Removes the finished or failed file from the queue and bumps the dialog
                        // counter. It then starts the next file, or ends select mode and closes
                        // the dialog. A failed file is therefore not retried within the same
                        // batch.
                        downloadFinished = true;
                        downloading = false;
                        lastProgress = 0;
                        selectedList.remove(currentDownloadBrowser);
                        downloadHandler.sendEmptyMessage(1);
                        if (selectedList.size() > 0) {
                            downloadSelected();
                        } else {
                            cancelSelectMode();
                            downloadHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        // Marks the file as in flight and sets the flags that the tap and pause
                        // handlers check.
                        super.onBefore(request);
                        downloading = true;
                        downloadFinished = false;
                        currentDownloadBrowser.isDownloading = true;
                        currentDownloadBrowser.isWaitForDownload = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // After a user cancel the file returns to idle and the flag is reset for
                        // the next cancel. After any other error the file stays shown as waiting.
                        // The partial file is removed either way.
                        if (downloadCancelled) {
                            currentDownloadBrowser.isDownloading = false;
                            currentDownloadBrowser.isWaitForDownload = false;
                            downloadCancelled = false;
                        } else {
                            currentDownloadBrowser.isDownloading = false;
                            currentDownloadBrowser.isWaitForDownload = true;
                        }
                        FileUtils.deleteFile(currentDownloadPath);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void deleteFile(FileBrowser browser){

        // Drops the first 17 characters of filePath to form the path passed to deleteMediaFile; a
        // filePath shorter than that throws StringIndexOutOfBoundsException. Another copy named by
        // fileName is also removed from the save folder.
        String relativePath = browser.filePath.substring(17);
        String filePathExternal = AppConstants.saveFolder + File.separator + browser.fileName;
        // The local file itself is deleted only when filePath is not a URL.
        if(!browser.filePath.startsWith("http")){
            FileUtils.deleteFile(browser.filePath);
        }
        FileUtils.deleteMediaFile(appContext,relativePath);
        FileUtils.deleteFile(filePathExternal);
        // Removes the file from the queue and the list before recursing, so each call handles a
        // new head. Recursion depth equals the number of selected files.
        selectedList.remove(browser);
        removeFromList(browser, 1);
        if(selectedList.size() > 0){
            adapter.notifyDataSetChanged();
            deleteFile(selectedList.get(0));
        }else{
            // The last call in the chain clears the flag, regroups what is left and leaves select
            // mode. Every call, including the outer ones as they unwind, then clears
            // downloadActive.
            deleting = false;
            reloadFileList();
            cancelSelectMode();
        }
        DvrApp.downloadActive = false;
    }

    private void reloadFileList() {

        ArrayList<FileBrowser> fileBrowsers = filterFileBrowsers();
        ArrayList<MediaItem> mediaItems = new ArrayList<>();
        FileOperation.getInstance().addByDate(fileBrowsers, mediaItems);

        adapter.refreshData(mediaItems);

    }

    private void enterSelectMode(){
        // Replaces any earlier selection with every file in the list, all checked and showing
        // selectors.
        selectedList.clear();
        selectMode = true;
        for(MediaItem mediaItem:mediaList) {
            if(mediaItem instanceof FileBrowser){
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                fileBrowser.showSelector = true;
                fileBrowser.selector = true;
                selectedList.add(fileBrowser);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
