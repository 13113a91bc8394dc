/*
 * Shows the photos stored on a Wi-Fi dashcam in a two-column grid, loading them page by page over
 * HTTP, and lets the user open one in a detail screen or long-press to select several for a
 * sequential download to the phone or a sequential delete on the device. Loading runs
 * loadFirstPage or loadNextPage, then parseFirstPage or parseMorePage, then a FileOperation helper
 * that builds the display list handed to DvrMediaAdapter. Downloads and deletes both work through
 * selectedList one file at a time, starting the next request from the previous request's onAfter
 * callback. The static DvrApp.recordingActive and DvrApp.downloadActive flags act as a busy gate
 * shared with the rest of the app: page loads do not start while either is set, and each request
 * sets downloadActive while it runs. EventBus delivers delete and download notices, so the
 * register call in onCreate and the unregister call in onDetach must stay paired.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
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
import com.vallator.dvr.gomoto.utils.BitmapUtils;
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
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that is also the click handler for the selection toolbar and download bar buttons;
 * onAttach requires the host activity to implement OnFragmentInteractionListener.
 */
public class CapturePhotoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CapturePhotoFragment";
    /**
     * File entries only (no other row types), captured on the last item click and read through
     * getSharedFileList; being static, it outlives this fragment instance.
     */
    private static ArrayList<FileBrowser> sharedFileList;
    /**
     * Bound to the main looper; runs the delayed page load and the delayed detail-screen opening,
     * both of which onDetach removes again.
     */
    Handler mainHandler;
    private Context appContext;
    private WifiManager wifiManager;
    private TwinklingRefreshLayout refreshLayout;
    private AutoLoadRecyclerView recyclerView;
    /**
     * Backing list passed to DvrMediaAdapter; it mixes FileBrowser entries with other MediaItem
     * rows, so every walk over it filters with instanceof FileBrowser.
     */
    private ArrayList<MediaItem> listData;
    //views for selection mode
    private View toolBar;
    private ImageButton downloadButton;
    private ImageButton deleteButton;
    private ImageButton cancelSelectButton;
    private ImageButton selectAllButton;
    //views for download
    private View downloadBar;
    private TextView dataCountView;
    private ProgressBar progressBar;
    private TextView downloadTip;
    private ImageButton downloadBarClose;
    private ImageButton downloadControl;
    //list related
    private List<FileBrowser> selectedList;
    /**
     * Paths of the files toggled by taps in select mode, kept alongside selectedList, which
     * downloads and deletes consume from the front.
     */
    private List<String> selectedPaths;
    /**
     * Files held back for appendPendingList, which merges them into the display list and then
     * empties this list.
     */
    private List<FileBrowser> pendingList;
    /**
     * Counter shown as (currentIndex/totalCount) in the download dialog; set to 0 when a batch
     * starts and raised by one per finished file through progressHandler.
     */
    private int currentIndex = 1;
    /**
     * Entries asked for on the first request; a shorter reply means the device has no more files.
     */
    private int firstPageSize = 10;
    private int pageSize = 10;
    /**
     * Count of full pages received; -1 until a full first page sets it to 1, and loadNextPage
     * derives its offset from it.
     */
    private int pageNumber = -1;
    /**
     * Set once a reply is shorter than the page size; the recycler's auto-load returns early while
     * it is true, until a full first page clears it.
     */
    private boolean noMoreData = false;
    private OnFragmentInteractionListener listener;
    /**
     * Last whole percent seen by inProgress, so the grid is only redrawn when the percent changes;
     * reset to 0 after each file.
     */
    private int lastProgress = 0;
    private int unusedPageCount = 5;
    //flags of states
    private boolean selectMode = false;
    private boolean deleting = false;
    private boolean loading = false;
    private boolean justDeleted = false;
    private boolean paused = false;
    /** Set when onPause paused the batch, so onResume starts it again. */
    private boolean pausedByScreen = false;
    /**
     * True while a transfer runs; onPause and item clicks pause the batch when it is set.
     */
    private boolean downloading = false;
    /**
     * Cleared in onBefore and set in onAfter of each file; the dialog's cancel button only cancels
     * the request while it is false.
     */
    private boolean downloadFinished = false;
    /**
     * Set by the dialog's cancel button so that onError clears the file's waiting flag instead of
     * leaving it queued; onError then resets it.
     */
    private boolean downloadCancelled = false;
    //dialogs
    private AlertDialog dialog;
    private TextView dialogText;
    private TextView dialogSubText;
    //adapter
    public DvrMediaAdapter adapter;
    /**
     * Index of the tapped file among file entries only, kept for openDetailRunnable.
     */
    private int imagePosition;
    /**
     * File whose transfer is running; every FileCallBack method writes its flags, so it must be
     * set before downloadFile is called.
     */
    private FileBrowser currentFile;
    private String currentSavePath;
    /**
     * OkHttp tag of the running transfer, used by pauseDownload and the dialog's cancel button to
     * stop it.
     */
    private String downloadTag;
    private int totalCount;
    /**
     * Set once the device accepted the playback request; while false, initFirstData only logs and
     * pull-to-refresh calls enterPlaybackMode instead of loading.
     */
    public boolean enterSuccess;
    /**
     * Either 0 or 1; switchCamera flips it and every page load passes it on.
     */
    private int cameraId = 0;

    //header and footer
    SinaRefreshView headerView;
    SinaFootView footView;

    public CapturePhotoFragment() {
        // Required empty public constructor
    }


    /**
     * Starts the first load only once the views exist, since the load callbacks write to the
     * adapter created in onCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated: initFirstData");
        initFirstData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host fails fast here instead of silently dropping calls in
        // onFragmentInteraction.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_bar_close:
                downloadBar.setVisibility(View.GONE);
                pauseDownload();
                break;
            case R.id.download_control:
                togglePause();
                break;
            case R.id.ib_download:
                // The counter restarts at 0, so a batch of three shows (0/3) first and (1/3) after
                // the first file finishes.
                currentIndex = 0;
                // A batch only starts with something selected and no transfer running; the dialog
                // is shown first because downloadSelected may dismiss it at once when every
                // selected file is already downloaded.
                if (selectedList != null && selectedList.size() != 0 && !downloading) {
                    showDownloadDialog();
                    paused = false;
                    downloadSelected();

                }
                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;
            case R.id.tv_cancel_select:
                exitSelectMode();
                break;
            case R.id.tv_select_all:
                // The tv_select_all button runs switchCamera, which leaves select mode and reloads
                // the first page for the other camera.
                switchCamera();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDetach; the @Subscribe handlers below only receive
        // events between the two calls.
        EventBus.getDefault().register(this);
        //主线程Handler
        mainHandler = new Handler(Looper.getMainLooper());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_capture_photo, container, false);
        // initData must run first: initViews hands listData to the adapter, and the click handlers
        // it installs use selectedList.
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
        listener = null;
        // Without these removals the delayed runnables could fire after the host is gone and call
        // getActivity or the device.
        mainHandler.removeCallbacks(openDetailRunnable);
        mainHandler.removeCallbacks(loadRunnable);
        EventBus.getDefault().unregister(this);
    }

    //删除图片
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeleteFile(FileBrowserHolder fileBrowserHolder) {
        // Removes the entry from listData only, without redrawing; the display list is rebuilt
        // later, for example by refreshList in onResume. Passing 0 sets justDeleted.
        removeFromList(fileBrowserHolder.browser, 0);
        LogUtils.log("Capture Photo onEventDeleteFile:" + new Gson().toJson(fileBrowserHolder.browser));
    }

    //下载完成的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadFile(BrowserEntry browserEntry) {
        // Matches by fileName, not path, and marks only the first match as downloaded, storing the
        // event's label as that entry's new filePath.
        for (int i = 0; i < listData.size(); i++) {
            MediaItem file = listData.get(i);
            if (file instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) file;
                if (browser.fileName.equals(browserEntry.browser.fileName)) {
                    browser.downLoadStatus = 1;
                    browser.filePath = browserEntry.label;
                    break;
                }
            }
        }
        LogUtils.log("download file event: " + browserEntry.label);
        LogUtils.log("file name:" + browserEntry.browser.fileName);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Stops the adapter's thumbnail work while the screen is away.
            adapter.cancelThumbnailTasks();
        }
        // Cancels the device delete request running under the del_tag tag.
        if (deleting) {
            OkHttpUtils.getInstance().cancelTag("del_tag");
        }
        if (loading) {
            // Clears the recycler's loading flag; the pending delayed load itself is removed
            // below.
            recyclerView.setLoading(false);
        }
        // Records that the pause came from leaving the screen, so onResume restarts the files left
        // in the batch.
        if (downloading) {
            pauseDownload();
            pausedByScreen = true;
        }
        if (downloading) {
            pauseDownload();
        }
        mainHandler.removeCallbacks(loadRunnable);
        LogUtils.log("==============cycle fag pause");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Regroups the items already held by date on every resume, so status changes made while
        // away show up. The list itself is not fetched from the device here.
        refreshList();
        // selectedList still holds the unfinished files here, because onAfter returns early while
        // paused instead of removing the current one.
        if (pausedByScreen && selectedList.size() > 0 && !downloading) {
            startDownload();
        }
        pausedByScreen = false;
    }


    /**
     * Rebuilds selectedList from scratch with every file entry, marking each as shown and
     * selected, so no entry is added twice.
     */
    private void selectAll() {
        selectedList.clear();
        selectMode = true;
        for (MediaItem file : listData) {
            if (file instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) file;
                browser.showSelector = true;
                browser.selector = true;
                selectedList.add(browser);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a progress dialog whose only button is cancel; dialogText and dialogSubText are kept
     * in fields so progressHandler can update them as files finish.
     */
    private void showDownloadDialog() {
        if (selectedList.size() == 0) return;
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
        dialogText = view.findViewById(R.id.dialog_xhf_tv1);
        dialogSubText = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button yes = view.findViewById(R.id.dialog_xhf_ok);
        //set text
        if (selectedList.size() == 1) {
            dialogText.setText(R.string.xhf_down_tips);
            dialogSubText.setVisibility(View.GONE);
        } else {
            dialogText.setText(R.string.xhf_down_tips);

            // For several files, totalCount is fixed here as the batch size and the counter starts
            // from currentIndex; a single file shows no counter.
            totalCount = selectedList.size();
            dialogSubText.setText("(" + currentIndex + "/" + selectedList.size() + ")...");
        }
        yes.setVisibility(View.GONE);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                //cancel download if needed
                if (downloading && !downloadFinished) {
                    // Only a transfer in flight is cancelled, and downloadCancelled tells the
                    // following onError that the user stopped it.
                    OkHttpUtils.getInstance().cancelTag(downloadTag);
                    downloadCancelled = true;
                }
                // Also drops any pending page load; exitSelectMode then empties selectedList, so
                // the chain in onAfter finds no next file.
                mainHandler.removeCallbacks(loadRunnable);
                exitSelectMode();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Single-button tip dialog; its OK button only closes it.
     */
    private void showTipDialog() {
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);

        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);

        dialogSubText = view.findViewById(R.id.dialog_xhf_tv2);

        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button yes = view.findViewById(R.id.dialog_xhf_ok);
//set image
        imageView.setImageResource(R.drawable.tips1);
        dialogSubText.setVisibility(View.GONE);
        no.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        // Leaving select mode first keeps no selection alive into the other camera's list. The
        // toggle maps 0 to 1 and 1 to 0 and leaves any other value as it is.
        exitSelectMode();
        if (cameraId == 0) {
            cameraId = 1;
        } else if (1 == cameraId) {
            cameraId = 0;
        }
        Log.i(TAG, "changeToRearFile: mCameraId---" + cameraId);
        ((CaptureFileBrowserActivity) getActivity()).setTitleForCamera(cameraId);
        // Loads the first page, which replaces the shown list instead of appending to it.
        loadFirstPageOnStart();
    }

    /**
     * Clears the selector and selected flags on every file entry, empties selectedList and hides
     * the toolbar, then redraws the whole grid.
     */
    private void exitSelectMode() {
        selectMode = false;
        selectedList.clear();
        toolBar.setVisibility(View.GONE);
        for (MediaItem browser : listData) {
            if (browser instanceof FileBrowser) {
                FileBrowser file = (FileBrowser) browser;
                file.showSelector = false;
                file.selector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation; on yes, deleteFile works through selectedList one file at a time,
     * starting with the first.
     */
    private void showDeleteDialog() {
        if (selectedList.size() == 0) return;
        dialog = new AlertDialog.Builder(getActivity()).create();
        View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
        dialog.setView(view, 0, 0, 0, 0);
        ImageView imageView = view.findViewById(R.id.dialog_xhf_img);

        TextView tv1 = view.findViewById(R.id.dialog_xhf_tv1);

        dialogSubText = view.findViewById(R.id.dialog_xhf_tv2);
        Button no = view.findViewById(R.id.dialog_xhf_no);
        Button yes = view.findViewById(R.id.dialog_xhf_ok);
//set image
        imageView.setImageResource(R.drawable.delete_icon);
        tv1.setText(R.string.xhf_delete_tips);

        dialogSubText.setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // While deleting is set, item clicks and pull-to-refresh do nothing, until the
                // last file is done.
                deleting = true;
                deleteFile(selectedList.get(0));
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void downloadSelected() {
        // These checks run before every file, not only the first, because onAfter calls
        // downloadSelected again; either failure pauses the batch and keeps the remaining files
        // selected.
        if (DeviceInfo2.getAvailableStorage() < 10L) {
            showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
            pauseDownload();
            return;
        }
        if (!WifiUtils.isCameraSsid(wifiManager, appContext)) {
            pauseDownload();
            return;
        }
        // Walks backwards so removing an entry does not shift the ones still to visit; files with
        // downLoadStatus 1 are deselected and dropped from the batch.
        for (int i = selectedList.size() - 1; i >= 0; i--) {
            FileBrowser browser = selectedList.get(i);
            if (browser.downLoadStatus == 1) {
                browser.selector = false;
                selectedList.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        // Nothing left to fetch: closes the dialog and tells the user everything was already
        // downloaded.
        if (selectedList.size() == 0) {
            if (dialog != null) {
                dialog.dismiss();
                ToastUtils.showToast(getContext(), getString(R.string.xhf_already_down), Toast.LENGTH_SHORT);
            }
            return;
        }
        // Every remaining file shows as waiting; onBefore of the one that starts then marks it as
        // downloading.
        for (FileBrowser browser : selectedList) {
            browser.isWaitForDownload = true;
            browser.isDownloading = false;
            Log.i(TAG, "download: " + browser.fileName + ",path---" + browser.filePath);
        }
        currentFile = selectedList.get(0);
        // Every file in a batch gets this same tag, so pauseDownload always cancels whichever
        // transfer is running.
        downloadTag = "tag_download_0";
        // The device file's filePath serves as the download URL, and the file is saved under
        // AppEnvironment.DOWNLOAD_DIR.
        downloadFile(downloadTag, currentFile.filePath, AppEnvironment.DOWNLOAD_DIR);
    }

    /**
     * The download_control button only pauses; a paused batch starts again through startDownload,
     * which onResume calls after a pause caused by leaving the screen.
     */
    private void togglePause() {
        if (downloading) {
            pauseDownload();
        }
    }

    /**
     * paused is set before cancelling, so when the cancelled request's onAfter runs it returns
     * early and currentFile stays in selectedList for a later restart.
     */
    private void pauseDownload() {
        downloading = false;
        paused = true;
        progressBar.setVisibility(View.GONE);
        downloadControl.setImageResource(R.drawable.download2);
        OkHttpUtils.getInstance().cancelTag(downloadTag);
    }

    /**
     * Shows the download bar with the pause icon and resumes from the first file left in
     * selectedList.
     */
    private void startDownload() {
        paused = false;
        downloadBar.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        downloadControl.setImageResource(R.drawable.pause);
        downloadSelected();
    }

    /**
     * Asks the device to switch to playback via requestFormat; only a reply containing OK stores
     * c_model as m_playback, sets enterSuccess and loads the first page. Errors are only logged,
     * so enterSuccess stays false and the next pull-to-refresh asks again.
     */
    private void enterPlaybackMode() {
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: enterPlaybackRefresh---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                if (null != response && response.contains("OK")) {
                    PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
                    enterSuccess = true;
                    loadFirstPageOnStart();
                }
            }
        });
    }

    /**
     * Returns a new list of listData's file entries in order, leaving out every other row; callers
     * regroup it, so this is the way back from the displayed rows to plain files.
     */
    private ArrayList<FileBrowser> getFileBrowsers() {
        ArrayList<FileBrowser> filterList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            MediaItem mediaItem = listData.get(i);
            if (mediaItem instanceof FileBrowser) {
                FileBrowser fileBrowser = (FileBrowser) mediaItem;
                filterList.add(fileBrowser);
                Log.i(TAG, "filterFileBrowser: ---" + fileBrowser.filePath);
            }
        }
        Log.i(TAG, "filterFileBrowser: filterList---" + filterList.size());
        return filterList;
    }

    /**
     * Returns null, not an empty list, when no click has stored any files.
     */
    public static List<FileBrowser> getSharedFileList() {
        if (sharedFileList != null && sharedFileList.size() > 0) {
            return sharedFileList;
        } else {
            return null;
        }
    }

    /**
     * Creates the lists anew on each onCreateView, so a recreated view starts with no data and no
     * selection.
     */
    private void initData() {
        listData = new ArrayList<>();
        selectedList = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        pendingList = new ArrayList<>();
        appContext = DvrApp.getInstance().getApplicationContext();
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Rebuilds the display list from the files already held through FileOperation.addByDate; no
     * request is made.
     */
    private void refreshList() {
        ArrayList<MediaItem> addedList = new ArrayList<>();
        ArrayList<FileBrowser> currentList = getFileBrowsers();
        FileOperation.getInstance().addByDate(currentList, addedList);
        adapter.refreshData(addedList);
    }

    /**
     * Adds the pending files after the current ones, empties pendingList, and rebuilds the display
     * list from both.
     */
    private void appendPendingList() {
        ArrayList<MediaItem> addedList = new ArrayList<>();
        ArrayList<FileBrowser> currentList = getFileBrowsers();
        currentList.addAll(pendingList);
        pendingList.clear();
        FileOperation.getInstance().addByDate(currentList, addedList);
        adapter.refreshData(addedList);
    }

    /**
     * loading is set before the request so item clicks are ignored until the request's onAfter
     * clears it.
     */
    private void loadFirstPageOnStart() {
        loading = true;
        // Every page load here requests type 2; cameraId goes to loadFirstPage's second parameter,
        // which is forwarded as createRequest's last argument.
        loadFirstPage(2, cameraId);
    }

    /**
     * Used after the last delete to rebuild the display list from the file entries that remain.
     */
    private void refreshAdapter() {
        ArrayList<FileBrowser> currentList = getFileBrowsers();
        ArrayList<MediaItem> addedList = new ArrayList<>();
        FileOperation.getInstance().addByDate(currentList, addedList);
        adapter.refreshData(addedList);
    }

    /**
     * Public entry point; it loads only when enterSuccess is already true and otherwise only logs.
     */
    public void initFirstData() {
        if (enterSuccess) {
            loadFirstPageOnStart();
        } else {
            Log.i(TAG, "initFirstData: enterSuccess---" + enterSuccess);
        }
    }

    /**
     * Shows a selector on every file without selecting any; the long-press caller then toggles the
     * pressed file itself.
     */
    public void enterSelectMode() {
        selectMode = true;
        for (MediaItem item : listData) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                browser.showSelector = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows toolBar, the row holding the download, delete, cancel and camera buttons.
     */
    public void showDownloadBar() {
        toolBar.setVisibility(View.VISIBLE);
    }

    /**
     * Parses a next-page reply, drops files already shown, merges the rest into the display list
     * and scrolls towards the new rows. With pageSize 10, a reply of 7 files sets noMoreData and
     * footer state 3, while a reply of 10 raises pageNumber so the next offset moves on by 10.
     */
    private void parseMorePage(String result) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(result.getBytes("UTF-8"));
            // The raw reply is read as UTF-8 bytes and parsed into file entries by
            // FileBrowserParser.
            ArrayList<FileBrowser> newPageList = parser.parseFileList(is);
            if (newPageList == null || newPageList.isEmpty() || newPageList.size() < pageSize) {
                noMoreData = true;
                adapter.setFooterState(3);
            } else {//still has more data
                pageNumber++;
            }
            // Duplicates are dropped after the size check, so a full page of already known files
            // still counts as a full page.
            removeDuplicates(newPageList);
            mergeAndRefresh(newPageList);
            // With 30 rows after the merge and pageSize 10, this scrolls to row 20, near the start
            // of the new page.
            if (listData.size() > pageSize && !noMoreData) {
                recyclerView.smoothScrollToPosition(listData.size() - pageSize);
            }
            LogUtils.log("listData size = " + listData.size());
            LogUtils.log("more page list size = " + newPageList.size());
        } catch (Exception e) {
            // A failed parse is only printed; the shown list stays as it was.
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews(View view) {
        // Looks up the selection toolbar and download bar views once; the click handling for all
        // of them goes through this fragment's onClick.
        toolBar = view.findViewById(R.id.share_tool_bar);
        downloadButton = view.findViewById(R.id.ib_download);
        deleteButton = view.findViewById(R.id.ib_delete);
        cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
        selectAllButton = view.findViewById(R.id.tv_select_all);
        //set listeners
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        cancelSelectButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        //download bar
        downloadBar = view.findViewById(R.id.download_bar);
        //hide download bar at initial state
        downloadBar.setVisibility(View.GONE);
        dataCountView = view.findViewById(R.id.data_count);
        progressBar = view.findViewById(R.id.progressBar);
        downloadTip = view.findViewById(R.id.download_tip);
        downloadControl = view.findViewById(R.id.download_control);
        downloadBarClose = view.findViewById(R.id.download_bar_close);
        //set listeners
        downloadControl.setOnClickListener(this);
        downloadBarClose.setOnClickListener(this);
        refreshLayout = view.findViewById(R.id.refresh);
        headerView = new SinaRefreshView(getContext());
        headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
        //reset header
        refreshLayout.setHeaderView(headerView);
        //reset footer view
        footView = new SinaFootView(getContext());
        refreshLayout.setBottomView(footView);
        // The adapter shares listData with this fragment, so the grouping helpers read back what
        // it shows through getFileBrowsers.
        recyclerView = view.findViewById(R.id.xrv_media);
        adapter = new DvrMediaAdapter(listData, DvrApp.getInstance().getApplicationContext(), new DvrMediaAdapter.OnItemClickListener() {
            // Clicks are ignored while deleting or loading, and any accepted click pauses a
            // running download first.
            @Override
            public void onItemClick(View view, int position, FileBrowser browser) {
                if (deleting || loading) return;
                if (downloading) {
                    pauseDownload();
                }
                // In select mode a tap toggles the file in both selectedList and selectedPaths.
                if (selectMode) {
                    browser.selector = !browser.selector;
                    adapter.notifyItemChanged(position);
                    if (browser.selector) {
                        selectedList.add(browser);
                        selectedPaths.add(browser.filePath);
                        Log.i(TAG, "onItemClick: photo路径---" + browser.filePath);
                    } else {
                        selectedList.remove(browser);
                        selectedPaths.remove(browser.filePath);
                    }
                } else {
                    // Outside select mode, builds the list of file entries and the tapped file's
                    // index among them, then stores that list statically for getSharedFileList.
                    ArrayList<FileBrowser> localMediaFileList = new ArrayList<>();
                    final int index = findPositionInList(localMediaFileList, browser);
                    sharedFileList = localMediaFileList;
                    imagePosition = index;
                    // While a recording or another request is busy, the detail screen opens 3 s
                    // later through openDetailRunnable instead.
                    if (!DvrApp.recordingActive && !DvrApp.downloadActive) {
                        Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
                        intent.putExtra("image_position", index);
                        intent.putExtra("image_type", "net-wifi");
                        Log.i(TAG, "onItemClick: image_position---" + index);
                        Log.i(TAG, "onItemClick: localMediaFileList---" + localMediaFileList.size());
                        intent.putExtra("dir", AppEnvironment.DOWNLOAD_DIR);
                        startActivityForResult(intent, 1001);
                        justDeleted = false;
                    } else {
                        mainHandler.postDelayed(openDetailRunnable, 3000);
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new DvrMediaAdapter.OnItemLongClickListener() {
            // A long press enters select mode and toggles the pressed file; if that leaves nothing
            // selected, select mode ends again, otherwise the toolbar appears.
            @Override
            public void onItemLongClick(View view, int position, FileBrowser browser) {
                if (deleting || loading) return;
                if (downloading) {
                    pauseDownload();
                }
                enterSelectMode();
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
                    showDownloadBar();
                }
            }
        });
        adapter.setDisplayMode(2);
        GridLayoutManager layoutManager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // The grid has two columns: view types 1 and 3 fill a whole row, and every other type,
            // 2 included, takes one column.
            @Override
            public int getSpanSize(int position) {
                if( adapter.getItemViewType(position) == 2 ) {
                    return 1;
                } else return ((adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3) ? 2 : 1);
            }
        });


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(new com.lcodecore.tkrefreshlayout.RefreshListenerAdapter() {

            // The swipe-up footer loads the next page after 1 s; it calls loadNextPage directly,
            // without the noMoreData and selectMode checks of the recycler's own load listener.
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage(2, cameraId);
                        refreshLayout.finishLoadmore();
                    }
                }, 1000);
            }

            // Pull-down waits 1.5 s, then reloads the first page, or asks for playback mode while
            // enterSuccess is false; nothing loads while selecting or deleting, but the spinner is
            // always finished.
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!selectMode && !deleting) {
                            if (enterSuccess) {
                                loadFirstPageOnStart();
                            } else {
                                enterPlaybackMode();
                            }
                        }
                        refreshLayout.finishRefreshing();
                    }
                }, 1500);
            }

            @Override
            public void onFinishRefresh() {
                super.onFinishRefresh();
                headerView.setLastUpdateTime();
            }
        });


        recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Flags the load state and footer, then loads the next page 2 s later. Nothing
                // starts while the end is reached, while in select mode, or while another request
                // is active.
                if (noMoreData || selectMode) return;
                if (DvrApp.recordingActive || DvrApp.downloadActive) {
                    recyclerView.setLoading(false);
                    loading = false;
                    return;
                }
                // Footer state 2 marks a load in progress; loadNextPage's onAfter sets it back to
                // 0.
                adapter.setFooterState(2);
                recyclerView.setLoading(true);
                loading = true;
                Log.i(TAG, "onLoad: 下载更多");
                mainHandler.postDelayed(loadRunnable, 2000);
            }
        });
    }

    public static CapturePhotoFragment newInstance(int param1) {
        CapturePhotoFragment fragment = new CapturePhotoFragment();
        return fragment;
    }

    /**
     * Fills list, which callers pass empty, with every file entry of listData and returns the
     * target's index among those by filePath, or -1. With rows [header, A, B, header, C], C gives
     * 2, not 4.
     */
    private int findPositionInList(ArrayList<FileBrowser> list, FileBrowser target) {
        for (MediaItem item : listData) {
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                list.add(browser);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            FileBrowser browser = list.get(i);
            if (browser.filePath.equals(target.filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes the first file entry with the target's filePath from listData and does nothing when
     * none matches. from 0 marks a removal reported by an event and sets justDeleted; deleteFile
     * passes 1.
     */
    private void removeFromList(FileBrowser target, int from) {
        int index = -1;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem item = listData.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                if (browser.filePath.equals(target.filePath)) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0 && listData.size() > 0) {
            listData.remove(index);
            if (from == 0) {
                justDeleted = true;
                LogUtils.log("1. ListData isDeleted:" + justDeleted);
            }
        }
    }

    /**
     * Merges a new page with the files already shown through FileOperation.addMergedByDate and
     * replaces the adapter's data with the result.
     */
    private void mergeAndRefresh(ArrayList<FileBrowser> newPageList) {
        ArrayList<MediaItem> fullList = new ArrayList<>();
        ArrayList<FileBrowser> currentList = getFileBrowsers();
        FileOperation.getInstance().addMergedByDate(newPageList, currentList, fullList);
        adapter.refreshData(fullList);
    }

    /**
     * Requests the first firstPageSize entries from offset 0. It returns at once, clearing
     * loading, while a recording or another request holds the busy flags.
     */
    private void loadFirstPage(int type, int retries) {
        Log.i(TAG, "loadFirstPage: type---" + type);
        if (DvrApp.recordingActive || DvrApp.downloadActive) {
            loading = false;
            return;
        }
        // Requests tagged heartbeat are cancelled before every call to the device; downloads,
        // deletes and the playback request do the same.
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        // Set before the request so a second load started meanwhile returns at the check above;
        // onAfter clears it whether the request worked or not.
        DvrApp.downloadActive = true;
        AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), type, 0, firstPageSize, new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                loading = false;
                DvrApp.downloadActive = false;
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                DvrApp.downloadActive = true;
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.i(TAG, "onError: exception---" + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LogUtils.log(response);
                // A reply containing the 404 page body is ignored, leaving the list as it was.
                if (null != response && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    parseFirstPage(response, 200);
                    DvrApp.downloadActive = false;
                }
            }
        }, "load_data", retries);
    }

    /**
     * Replaces the whole list with the first page: addMergedByDate receives null instead of the
     * current files, so nothing earlier survives a reload.
     */
    private void parseFirstPage(String result, int from) {
        FileBrowserParser parser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
        FileOperation operation = FileOperation.getInstance();
        ArrayList<MediaItem> fullList = new ArrayList<>();
        ByteArrayInputStream is = null;
        try {
            is = new ByteArrayInputStream(result.getBytes("UTF-8"));
            ArrayList<FileBrowser> pageList = parser.parseFileList(is);
            //filter out duplicated file
            ArrayList<FileBrowser> originalList = operation.distinctImages(pageList);
            Log.i(TAG, "onSuccessResponse: total---" + originalList.size());
            operation.addMergedByDate(originalList, null, fullList);
            Log.i(TAG, "onSuccessResponse: all size---" + fullList.size());
            adapter.refreshData(fullList);
            // Paging is judged on the parsed page before distinctImages, so duplicates removed
            // there do not end it. With firstPageSize 10, a page of 10 sets pageNumber to 1 and
            // the next request starts at offset 10.
            if (pageList.size() < firstPageSize) { //no more data
                noMoreData = true;
                // Footer state 3 is used only when the list is at least a page long; a shorter
                // list gets footer state 0.
                if (listData.size() >= firstPageSize) {
                    adapter.setFooterState(3);
                } else {
                    adapter.setFooterState(0);
                }
            } else {
                noMoreData = false;
                pageNumber = 1;
            }
            LogUtils.log("first page size = " + pageList.size());
            LogUtils.log("listData size = " + listData.size());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests pageSize entries after those already read, returning early and clearing the loading
     * state while the busy flags are set.
     */
    private void loadNextPage(int type, int retries) {
        if (DvrApp.recordingActive || DvrApp.downloadActive) {
            recyclerView.setLoading(false);
            loading = false;
            return;
        }
        // pageNumber 1 gives 10 + 0 * 10 = 10, pageNumber 2 gives 10 + 1 * 10 = 20.
        int from = firstPageSize + (pageNumber - 1) * pageSize;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;
        AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), type, from, pageSize, new StringCallback() {
            @Override
            public void onAfter() {
                // onAfter clears the loading state after every reply or failure, so a new load can
                // start.
                super.onAfter();
                loading = false;
                recyclerView.setLoading(false);
                DvrApp.downloadActive = false;
                adapter.setFooterState(0);

            }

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
                if (null != response && !response.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
                    parseMorePage(response);
                    DvrApp.downloadActive = false;
                }
            }
        }, "load_data", retries);
        LogUtils.log("page =" + pageNumber + ",from=" + from);
    }

    /**
     * Iterates backwards so removals do not skip entries; an entry is dropped when any shown file
     * has the same fileName.
     */
    private void removeDuplicates(ArrayList<FileBrowser> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            FileBrowser browser = list.get(i);
            if (isInList(browser)) {
                list.remove(i);
            }
        }
    }

    /**
     * Compares by fileName only, so two files with the same name in different folders count as
     * one.
     */
    private boolean isInList(FileBrowser target) {
        boolean inList = false;
        for (int i = 0; i < listData.size(); i++) {
            MediaItem item = listData.get(i);
            if (item instanceof FileBrowser) {
                FileBrowser browser = (FileBrowser) item;
                if (browser.fileName.equals(target.fileName)) {
                    inList = true;
                    break;
                }
            }
        }
        return inList;
    }

    /**
     * Forwards to the host; does nothing once onDetach has cleared the listener.
     */
    public void onFragmentInteraction(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }

    /**
     * Downloads url into storage under the name FileUtils.getFileName gives it, keeping the target
     * in currentSavePath. onBefore marks currentFile as downloading, inProgress drives the grid
     * and dialog, onResponse marks it downloaded and adds it to the gallery, onError deletes the
     * partial file, and onAfter moves the batch on.
     */
    private void downloadFile(final String tag, final String url, final String storage) {
        final String fileName = FileUtils.getFileName(url);
        currentSavePath = storage + File.separator + fileName;
        Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + currentSavePath);
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        OkHttpUtils
                .get()
                .url(url)
                .tag(tag)
                .build()
                .execute(new FileCallBack(storage, fileName) {
                    @Override
                    public void onResponse(File response) {
                        currentFile.isDownloading = false;
                        currentFile.isWaitForDownload = false;
                        currentFile.selector = false;
                        currentFile.downLoadStatus = 1;
                        adapter.notifyDataSetChanged();
                        // The base name without extension is both the lookup key and the
                        // DISPLAY_NAME of the new gallery entry.
                        final String tempName = fileName.substring(0, fileName.lastIndexOf("."));
                        Bitmap bitmap;
                        ContentValues values;
                        Uri insertUri;
                        // From Android 10 on, the image is written through MediaStore into DCIM;
                        // older versions instead ask the media scanner to index the saved file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                //1. check if has same name
                                String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME};
                                Cursor cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                                        MediaStore.Images.ImageColumns.DISPLAY_NAME + " like ?", new String[]{tempName + "%"}, null);
                                // Any gallery image whose name starts with the same base name
                                // skips the insert, so downloading a photo twice adds only one
                                // gallery entry.
                                if (cursor != null && cursor.getCount() > 0) {
                                    return;
                                }
                                bitmap = BitmapUtils.getBitmap(currentSavePath);
                                values = new ContentValues();
                                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, tempName);
                                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "DCIM/");
                                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/JPEG");
                                insertUri = appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                if (insertUri != null) {
                                    OutputStream outputStream = appContext.getContentResolver().openOutputStream(insertUri);
                                    if (outputStream != null) {
                                        // The saved file is decoded and re-encoded as JPEG at
                                        // quality 90 into the new entry, not copied byte for byte.
                                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                                        outputStream.flush();
                                        outputStream.close();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            //刷新媒体库
                            appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(currentSavePath))));
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total) {
                        // progress is a fraction from 0 to 1; 0.457 becomes 45 percent.
                        int p = (int) (progress * 100);
                        long totalM = total / 1024 / 1024;
                        if (lastProgress != p) {
                            currentFile.progress = p;
                            adapter.notifyDataSetChanged();
                        }
                        // Message 3 shows the percent in the dialog through progressHandler, sent
                        // on every callback even when the percent has not changed.
                        Message message = progressHandler.obtainMessage();
                        message.what = 3;
                        message.obj = p;
                        progressHandler.sendMessage(message);
                        lastProgress = p;
                        downloading = true;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        downloadFinished = true;
                        downloading = false;
                        lastProgress = 0;
                        // The chain continues from onAfter, so the next file starts whether this
                        // one succeeded or failed. A paused batch keeps the current file and stops.
                        if (paused) return;
                        // A finished file leaves the batch and message 1 advances the dialog
                        // counter; once selectedList is empty, select mode ends and message 2
                        // closes the dialog.
                        selectedList.remove(currentFile);
                        progressHandler.sendEmptyMessage(1);
                        if (selectedList.size() > 0) {
                            downloadSelected();
                        } else {
                            exitSelectMode();
                            progressHandler.sendEmptyMessage(2);

                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        downloading = true;
                        downloadFinished = false;
                        currentFile.isDownloading = true;
                        currentFile.isWaitForDownload = false;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // A user cancel clears the waiting flag, while any other failure leaves
                        // the file marked as waiting.
                        if (downloadCancelled) {
                            currentFile.isDownloading = false;
                            currentFile.isWaitForDownload = false;
                            downloadCancelled = false;
                        } else {
                            currentFile.isDownloading = false;
                            currentFile.isWaitForDownload = true;
                        }
                        // The partial file at currentSavePath is removed in both cases.
                        FileUtils.deleteFile(currentSavePath);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * Deletes one file on the device through setNameWithValue under the del_tag tag. In onAfter,
     * which runs whether the request worked or not, it removes local copies and the list entry and
     * goes on with the next selected file; after the last one it clears deleting, rebuilds the
     * list and leaves select mode.
     */
    private void deleteFile(final FileBrowser browser) {
        String path = browser.filePath;
        // The first 17 characters of filePath are cut off to form the value sent to the device.
        String finalPath = path.substring(17, path.length());
        final String localPath = AppConstants.LOCAL_DOWNLOAD_DIR + File.separator + browser.fileName;
        OkHttpUtils.getInstance().cancelTag("heartbeat");
        DvrApp.downloadActive = true;
        AitProvideImpl.getInstance().setNameWithValue(appContext, finalPath, "del_tag", new StringCallback() {
            @Override
            public void onAfter() {
                super.onAfter();
                // A filePath not starting with http is treated as a local file and deleted, and
                // the copy in LOCAL_DOWNLOAD_DIR is deleted in every case.
                if (!browser.filePath.startsWith("http")) {
                    FileUtils.deleteFile(browser.filePath);
                }
                FileUtils.deleteFile(localPath);
                selectedList.remove(browser);
                // Passing 1 removes the entry without setting justDeleted.
                removeFromList(browser, 1);
                if (selectedList.size() > 0) {
                    adapter.notifyDataSetChanged();
                    deleteFile(selectedList.get(0));
                } else {
                    deleting = false;
                    refreshAdapter();

                    exitSelectMode();

                }
                DvrApp.downloadActive = false;
            }

            @Override
            public void onResponse(String response) {
                LogUtils.log("delSingleFile onResponse=" + response);
            }

            @Override
            public void onError(Call call, Exception e) {

            }

        });
    }

    //更新下载进度
    Handler progressHandler = new Handler() {
        // The handler is built without a Looper argument, so it runs on the looper of the thread
        // that creates the fragment. what 1 advances the dialog counter against totalCount, 2
        // closes the dialog, and 3 shows the percent carried in obj.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://下载完成新的，继续下载下一个
                    currentIndex++;
                    Log.i(TAG, "handleMessage: videoCount---" + currentIndex);
                    dialogSubText.setText("(" + currentIndex + "/" + totalCount + ")...");
                    break;
                case 2://下载完成全部，
                    Log.i(TAG, "handleMessage: down complete");
                    dialog.dismiss();
                    break;
                case 3://修改进度
                    int progress = (int) msg.obj;
                    dialogText.setText(getString(R.string.xhf_down_tips) + String.valueOf(progress) + "%");
                    break;

            }

        }
    };
    /**
     * Posted by the recycler's auto-load with a 2 s delay; removed in onPause, in onDetach and by
     * the download dialog's cancel button.
     */
    Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadNextPage(2, cameraId);
        }
    };

    /**
     * Opens the detail screen at imagePosition after a delay; unlike the direct path, it passes
     * only the position extra and uses startActivity instead of startActivityForResult.
     */
    Runnable openDetailRunnable = new Runnable() {
        @Override
        public void run() {

            Intent intent = new Intent(getActivity(), ImageDetailsActivity.class);
            intent.putExtra("image_position", imagePosition);
            startActivity(intent);
            justDeleted = false;
        }
    };
}
