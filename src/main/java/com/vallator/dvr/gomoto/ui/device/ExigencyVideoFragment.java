/*
 * Shows the video files stored on a Wi-Fi connected recorder in a two-column grid, loads them page
 * by page over HTTP through AitProvideImpl, and lets the user open a file in VideoActivity or
 * check files to download into AppEnvironment.DOWNLOAD_DIR or delete on the device. Loading starts
 * from refreshData or pull-to-refresh once checkPlaybackMode has set playbackReady. loadFirstPage
 * replaces the list and loadMorePage appends after it; both share pageIndex, noMoreData and the
 * global DvrApp.downloadActive busy flag. listData backs DvrMediaAdapter, and selectedFiles works
 * as a queue: downloads and deletes each take its head, and their completion callbacks remove it
 * and start the next until it is empty. EventBus events from other screens mark entries in the
 * same list as deleted or downloaded.
 */
package com.vallator.dvr.gomoto.ui.device;

import android.app.AlertDialog;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.SinaFootView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.vallator.dvr.gomoto.BaseFragment;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.DvrMediaAdapter;
import com.vallator.dvr.gomoto.app.DvrApp;
import com.vallator.dvr.gomoto.beans.BrowserEntry;
import com.vallator.dvr.gomoto.beans.FileBrowserHolder;
import com.vallator.dvr.gomoto.device.OnFragmentInteractionListener;
import com.vallator.dvr.gomoto.constant.AppConstants;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExigencyVideoFragment extends BaseFragment implements View.OnClickListener {
  private static final String TAG = "ExigencyVideoFragment";
  private static int sPosition;
  /**
   * Main-looper handler for the delayed emptyRunnable and refreshRunnable posts. onPause removes
   * refreshRunnable, and onDetach removes both, so a pending page load never fires after those
   * points.
   */
  Handler mainHandler;
  private OnFragmentInteractionListener listener;

  /**
   * Counts the pages after the first that have been appended. It stays -1 until parseFirstPage
   * gets a full first page and sets it to 1. Each full page in parseMoreData adds one, and
   * loadMorePage derives its skip offset from it.
   */
  private int pageIndex = -1;
  private int firstPageSize = 8;// 分页-首次打开 多显示几个
  /**
   * Also the threshold in parseMoreData: a page returning fewer than 6 items ends paging.
   */
  private int pageSize = 6;
  /**
   * Set once a page comes back short, which stops the auto-load listener from requesting more.
   * Only a full first page in parseFirstPage clears it again.
   */
  private boolean noMoreData = false;

  private boolean selectMode = false;
  //---下载、删除工具栏。
  private View toolBar;
  private ImageButton downloadButton;
  private ImageButton deleteButton;
  private ImageButton cancelSelectButton;
  private ImageButton selectAllButton;
  /**
   * True from the delete confirmation until deleteFile's callback chain has emptied selectedFiles.
   * While it is set, item taps, long presses, pull-to-refresh and auto-load are ignored, and
   * onPause cancels the del_tag request.
   */
  private boolean deleting = false;
  /**
   * True while a list request is pending or about to be posted, and item taps and long presses are
   * ignored while it is set. Each request's onAfter clears it, and it is also cleared at once when
   * the device is busy and no request is sent.
   */
  private boolean loading = false;
  private AlertDialog dialog;
  /**
   * Set only when removeFromList runs for an EventBus deletion (requestFrom 0), so that onResume
   * can regroup the list on return. Opening a video clears it.
   */
  private boolean deleted = false;
  private TextView titleText;
  private TextView countText;
  /**
   * 1-based index shown in the "(x/n)..." counter. The download button resets it to 1, and message
   * 1 of progressHandler increments it after each file ends, whether it succeeded or failed.
   */
  private int downloadedCount = 1;  //x/n 已下载到第几个
  private int totalCount;  //x/n 共有多少个
  /**
   * Last whole percent reported, used so the adapter is redrawn only when the integer percent
   * changes. It is reset to 0 when a download ends.
   */
  private int lastProgress = 0;
  private boolean downloading = false;
  private boolean downloadFinished = false;  //下载请求结束后为true
  /**
   * onError reads this flag to tell a deliberate cancel from a failure, then resets it to false.
   */
  private boolean cancelRequested = false; // 标记是否是主动取消的请求
  private boolean reserved = false;

  private FileBrowser downloadingFile;
  /**
   * Save path of the current download. onError deletes this file so a partial download is not left
   * behind.
   */
  private String downloadSavePath; //文件现在存放的位置
  /**
   * downloadNext always sets this to "tag_download_0", so cancelling the tag stops whichever file
   * is currently downloading.
   */
  private String downloadTag;

  private Context appContext;
  private TwinklingRefreshLayout refreshLayout;
  private WifiManager wifiManager;
  SinaRefreshView headerView;
  SinaFootView footView;
  private AutoLoadRecyclerView recyclerView;
  private SwipeRefreshLayout swipeRefreshLayout;

  public DvrMediaAdapter adapter;
  /**
   * Backing list handed to DvrMediaAdapter at construction. It can hold MediaItems other than
   * FileBrowser, so every scan here filters with instanceof. This class mutates it directly only
   * in removeFromList.
   */
  private ArrayList<MediaItem> listData;
  /**
   * Checked files in the order they were ticked. Downloads and deletes work on element 0 and
   * remove it in their completion callback, so the list drains like a queue.
   */
  private List<FileBrowser> selectedFiles;
  private FileBrowser currentBrowser;
  /**
   * Camera whose files are listed. switchCamera flips it between 0 and 1, and every list request
   * passes it to createRequest as the from argument.
   */
  private int cameraId = 0;
  /**
   * Set true only by a successful checkPlaybackMode response. Until then loadDataIfReady does
   * nothing, and pull-to-refresh calls checkPlaybackMode instead of loading.
   */
  public boolean playbackReady;


  public static final int FIRST_PAGE_TYPE = 1;




  /**
   * Loads the first page only if playbackReady is already true. Otherwise the list stays empty
   * until a pull-to-refresh succeeds in switching the device mode.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    loadDataIfReady();
  }

  /**
   * The host must implement OnFragmentInteractionListener, or attaching fails with a
   * RuntimeException. onDetach clears this reference and onUriReceived checks it.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  /**
   * Routes the toolbar buttons, and the tv_select_all button switches camera. The select-all,
   * cancel and delete buttons are ignored while a download runs, so the queue and dialog cannot
   * change underneath it.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_select_all:
        if (!downloading) {  // 下载期间禁止多点
          switchCamera();
        }
        break;
      case R.id.tv_cancel_select:
        if (!downloading) {  // 下载期间禁止多点
          exitSelectMode();
        }
        break;
      case R.id.ib_download:
        if (selectedFiles != null) {
          // Reset before the dialog is built so its counter starts at "(1/n)". An empty selection
          // does nothing, and a second tap during a running download does not start another run.
          downloadedCount = 1;
          if (selectedFiles.size() == 0) {
            return;
          } else{
            if (!downloading) {   //多次点击避免已经在显示进度弹框仍然执行以下操作
              showDownloadDialog();
              downloadNext();
            }

          }
        }
        break;
      case R.id.ib_delete:
        if (!downloading) {
          showDeleteDialog();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Registers with EventBus here and unregisters in onDetach, so the subscription lasts from
   * creation until detach, not just while the fragment is visible. The main-looper handler is also
   * created here, before any view exists.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    mainHandler = new Handler(Looper.getMainLooper());
  }

  /**
   * initData must run before initViews, because the adapter built there takes listData and
   * appContext.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_exigency_video, container, false);
    initData();
    initViews(view);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Removes both pending main-handler runnables so a delayed page load cannot run after detach. It
   * then drops the EventBus subscription made in onCreate.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
    mainHandler.removeCallbacks(emptyRunnable);
    mainHandler.removeCallbacks(refreshRunnable);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Delivered on the main thread when another screen deletes a file. The entry is removed by
   * matching filePath, with requestFrom 0 so that deleted is set and onResume regroups the list.
   * The adapter is not notified here.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventDeleteFile(FileBrowserHolder holder) {
    removeFromList(holder.browser, 0);
    LogUtils.log("Exigency onEventDeleteFile:" + new Gson().toJson(holder.browser));
  }

  /**
   * Delivered on the main thread after a file was downloaded elsewhere. The first entry with the
   * same fileName is marked downloaded and its filePath is replaced with the event label, so
   * downloadNext later skips it. No redraw is requested.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventDownloadFile(BrowserEntry browserEntry) {
    for (int i = 0; i < listData.size(); i++) {
      MediaItem item = listData.get(i);
      if (item instanceof FileBrowser) {
        FileBrowser browser = (FileBrowser) item;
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

  /**
   * Stops in-flight work when the screen leaves the foreground: thumbnail tasks, a pending delete
   * request, the auto-load spinner and the pending refreshRunnable. A running download is
   * cancelled with cancelRequested set, so its onError treats the stop as deliberate and does not
   * put the file back to waiting.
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
      recyclerView.setLoading(false);
    }
    if (downloading && !downloadFinished) {

      OkHttpUtils.getInstance().cancelTag(downloadTag);
      cancelRequested = true;
    }
    mainHandler.removeCallbacks(refreshRunnable);
    LogUtils.log("=================event fag pause");
  }

  /**
   * Regroups the list if an EventBus deletion removed an entry while the screen was away. deleted
   * stays true until a video is opened.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (deleted) {
      refreshFilteredList();
      LogUtils.log("2. isDeleted:" + deleted);
    }
  }

  /**
   * Leaves select mode first so checked files of one camera are not carried over. It then flips
   * cameraId between 0 and 1 (any other value is left as it is), updates the host title and
   * reloads the first page for the new camera. The cast requires the host to be a
   * DvrFileBrowserActivity.
   */
  private void switchCamera() {
    exitSelectMode();

    if (cameraId == 0) {
      cameraId = 1;
    } else if (1 == cameraId) {
      cameraId = 0;
    }
    Log.i(TAG, "changeToRearFile: mCameraId---" + cameraId);
    ((DvrFileBrowserActivity) getActivity()).updateTitle(cameraId);
    refreshData();

  }

  /**
   * Asks for confirmation, then sets deleting and deletes the head of selectedFiles, and
   * deleteFile's onAfter works through the rest. An empty selection shows nothing. countText is
   * repointed to this dialog's view and hidden.
   */
  private void showDeleteDialog() {
    if (selectedFiles.size() == 0) {
      return;
    }

    dialog = new AlertDialog.Builder(getActivity()).create();
    View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
    dialog.setView(view, 0, 0, 0, 0);
    ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
    TextView textView1 = view.findViewById(R.id.dialog_xhf_tv1);
    countText = view.findViewById(R.id.dialog_xhf_tv2);
    Button btnNo = view.findViewById(R.id.dialog_xhf_no);
    Button btnOk = view.findViewById(R.id.dialog_xhf_ok);
    imageView.setImageResource(R.drawable.delete_icon);
    textView1.setText(R.string.xhf_delete_tips);
    countText.setVisibility(View.GONE);
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        deleting = true;
        deleteFile(selectedFiles.get(0));

      }
    });
    btnNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();

  }

  /**
   * Advances the download queue. It is called from the download button and from each download's
   * onAfter. Files already downloaded (downLoadStatus 1) are unchecked and dropped, iterating from
   * the end so a removal does not shift indices not yet visited. If nothing remains, the dialog
   * closes with a toast; otherwise the head is downloaded. Example: 3 checked with one already
   * downloaded leaves 2, and the head's onAfter removes it and calls back here with 1 left.
   */
  private void downloadNext() {
    // 已下载的文件不再下载，取消其选中状态
    for (int i = selectedFiles.size() - 1; i >= 0; i--) {
      FileBrowser fileBrowser = selectedFiles.get(i);
      if (fileBrowser.downLoadStatus == 1){
        fileBrowser.selector = false;
        selectedFiles.remove(i);
        continue;
      }
    }

    adapter.notifyDataSetChanged();

    if (selectedFiles.size() == 0){
      if (dialog != null){
        dialog.dismiss();
        ToastUtils.showToast(getContext(),getString(R.string.xhf_already_down),Toast.LENGTH_SHORT);
      }
      return;
    }

    // Marks every remaining file as waiting. onBefore of the head's request then switches the head
    // to downloading.
    for (FileBrowser temp : selectedFiles){
      temp.isWaitForDownload = true;
      temp.isDownloading = false;
    }
    adapter.notifyDataSetChanged();

    downloadingFile = selectedFiles.get(0);
    downloadTag = "tag_download_0";
    // downloadVideo can return without sending a request when storage is low or the phone is not
    // on the camera's network. In that case no callback runs and the queue does not advance.
    downloadVideo(downloadTag, downloadingFile.filePath, AppEnvironment.DOWNLOAD_DIR);

  }

  /**
   * Switches the device into playback mode, which is needed before files can be listed. The
   * heartbeat request is cancelled first. A response containing "OK" stores "m_playback" under the
   * "c_model" preference, sets playbackReady and loads the first page. Errors and other responses
   * leave playbackReady false, so the next pull-to-refresh tries again.
   */
  private void checkPlaybackMode() {
    OkHttpUtils.getInstance().cancelTag("heartbeat");
    AitProvideImpl.getInstance().requestFormat(DvrApp.getInstance().getApplicationContext(), new StringCallback() {
      @Override
      public void onAfter() {
        super.onAfter();
      }

      @Override
      public void onError(Call call, Exception e) {

      }

      @Override
      public void onResponse(String s) {
        if (s != null && s.contains("OK")) {
          PrefsHelper.putString(DvrApp.getInstance().getApplicationContext(), "c_model", "m_playback");
          playbackReady = true;
          refreshData();
        }
      }
    });
  }

  /**
   * Returns the FileBrowser entries of listData in list order and skips other MediaItems. The list
   * is new, but its elements are the same objects the adapter shows.
   */
  private ArrayList<FileBrowser> getFileBrowsers() {
    ArrayList<FileBrowser> result = new ArrayList<>();
    for (int i = 0; i < listData.size(); i++) {
      MediaItem item = listData.get(i);
      if (item instanceof FileBrowser) {
        result.add((FileBrowser) item);
      }
    }
    return result;
  }

  private String getDeleteTips() {
    return appContext.getString(R.string.xhf_delete_tips);
  }

  /**
   * Creates the lists and system handles used by initViews and the request callbacks. It runs on
   * every onCreateView, so a recreated view starts with empty lists.
   */
  private void initData() {
    listData = new ArrayList<>();
    selectedFiles = new ArrayList<>();
    appContext = DvrApp.getInstance().getApplicationContext();
    wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
  }

  // 删除文件后刷新视图
  private void refreshFilteredList() {
    // Rebuilds the date grouping from the current files through FileOperation.addByDate and hands
    // the new list to the adapter.
    ArrayList<MediaItem> out = new ArrayList<>();
    ArrayList<FileBrowser> result = getFileBrowsers();
    FileOperation.getInstance().addByDate(result, out);
    adapter.refreshData(out);
  }


  /**
   * Reloads the current camera from the first page. It does nothing when detached. Otherwise it
   * sets loading, so taps are ignored until the request's onAfter clears it. The type value 3 is
   * passed unchanged to createRequest.
   */
  private void refreshData() {
    if (getActivity() == null) {
      return;
    }
    loading = true;
    ((DvrFileBrowserActivity) getActivity()).updateTitle(cameraId);
    Log.i(TAG, "refreshData: 443");
    loadFirstPage(3, cameraId);
  }

  /**
   * Same regrouping as refreshFilteredList, used when a delete run finishes.
   */
  private void refreshAdapterList() {
    ArrayList<FileBrowser> result = getFileBrowsers();
    ArrayList<MediaItem> mediaItems = new ArrayList<>();
    FileOperation.getInstance().addByDate(result, mediaItems);
    adapter.refreshData(mediaItems);
  }



  private void enterSelectMode() {
    selectedFiles.clear();
    selectMode = true;
    for (MediaItem i : listData) {
      if (i instanceof FileBrowser) {
        FileBrowser browser = (FileBrowser) i;
        browser.showSelector = true;
        browser.selector = true;
        selectedFiles.add(browser);
      }
    }
    adapter.notifyDataSetChanged();
  }

  /**
   * Progress dialog for a download run. With one file the counter is hidden; with more, totalCount
   * is fixed to the selection size and the counter starts at downloadedCount. The OK button is
   * hidden and the back key cannot dismiss the dialog, so its cancel button is the only way out
   * while files remain.
   */
  private void showDownloadDialog() {
    dialog = new AlertDialog.Builder(getActivity()).create();
    View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
    dialog.setView(view, 0, 0, 0, 0);
    ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
    titleText = view.findViewById(R.id.dialog_xhf_tv1);
    countText = view.findViewById(R.id.dialog_xhf_tv2);
    Button btnNo = view.findViewById(R.id.dialog_xhf_no);
    Button btnOk = view.findViewById(R.id.dialog_xhf_ok);
    if (selectedFiles.size() == 1) {
      titleText.setText(R.string.xhf_down_tips);
      countText.setVisibility(View.GONE);
    } else {
      titleText.setText(R.string.xhf_down_tips);
      totalCount = selectedFiles.size();
      countText.setText("(" + downloadedCount + "/" + selectedFiles.size() + ")...");
    }
    btnOk.setVisibility(View.GONE);
    btnNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Cancelling the request and then calling exitSelectMode, which clears selectedFiles,
        // means the download's onAfter finds an empty queue and stops instead of starting the next
        // file.
        if (downloading && !downloadFinished) {
          OkHttpUtils.getInstance().cancelTag(downloadTag);
          cancelRequested = true;
        }
        mainHandler.removeCallbacks(refreshRunnable);
        exitSelectMode();

      }
    });
    dialog.setCancelable(false);
    dialog.show();

  }

  private void showTipDialog() {
    dialog = new AlertDialog.Builder(getActivity()).create();
    View view = View.inflate(getContext(), R.layout.dialog_xhf_r1001, null);
    dialog.setView(view, 0, 0, 0, 0);
    ImageView imageView = view.findViewById(R.id.dialog_xhf_img);
    TextView textView1 = view.findViewById(R.id.dialog_xhf_tv1);
    countText = view.findViewById(R.id.dialog_xhf_tv2);
    Button btnNo = view.findViewById(R.id.dialog_xhf_no);
    Button btnOk = view.findViewById(R.id.dialog_xhf_ok);

    imageView.setImageResource(R.drawable.tips1);
    countText.setVisibility(View.GONE);
    btnNo.setVisibility(View.GONE);
    btnOk.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  Runnable emptyRunnable = new Runnable() {
    @Override
    public void run() {

    }
  };

  /**
   * Clears the selection, hides the toolbar, and unchecks and hides the selector of every file.
   * Download and delete runs call it when they end, so it also empties the queue those runs read.
   */
  public void exitSelectMode() {
    selectMode = false;
    selectedFiles.clear();
    toolBar.setVisibility(View.GONE);
    for (MediaItem item : listData) {
      if (item instanceof FileBrowser) {
        FileBrowser browser = (FileBrowser) item;
        browser.showSelector = false;
        browser.selector = false;
      }
    }
    adapter.notifyDataSetChanged();
  }

  public void loadDataIfReady() {
      if (playbackReady) {
        refreshData();
      }
  }

  /**
   * Shows selectors on every file without changing which ones are checked. The long-press handler
   * calls it before toggling the pressed item.
   */
  public void showSelectors() {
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
   * Shows the toolbar and its download button. The long-press handler calls it whenever at least
   * one file stays checked.
   */
  public void showToolBar() {
    toolBar.setVisibility(View.VISIBLE);
    downloadButton.setVisibility(View.VISIBLE);
  }

  /**
   * Appends one page. A page of at least pageSize files advances pageIndex; a shorter page ends
   * paging and sets footer state 3. Files already listed under the same fileName are dropped
   * before merging. A parse failure is logged and nothing is merged.
   */
  private void parseMoreData(String jsonString) {
    FileBrowserParser fileParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
    InputStream input = null;
    try {
      input = new ByteArrayInputStream(jsonString.getBytes("UTF-8"));
      ArrayList<FileBrowser> out = fileParser.parseFileList(input);

      // 结果集长度小于pageSize时认为没有更多数据
      if (out != null && out.size() >= pageSize) {
        pageIndex++;
      } else {
        noMoreData = true;
        adapter.setFooterState(3);
      }
      LogUtils.log("1. more page list size = " + out.size());
      removeExisting(out);
      mergeListData(out);

      // 回退显示倒数 pageSize 条
      if (listData.size() > pageSize && !noMoreData) {
        // Example: with listData at 20 entries, the list scrolls to position 14 so the last 6 are
        // in view. No scroll happens once paging has ended.
        recyclerView.smoothScrollToPosition(listData.size() - pageSize);
      }
      LogUtils.log("listData size = " + listData.size());
      LogUtils.log("2. more page list size = " + out.size());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Binds the toolbar buttons, the pull-to-refresh header and footer, the grid adapter with its
   * tap and long-press handlers, and the auto-load listener. Each handler checks the shared flags
   * deleting, loading, selectMode and noMoreData, so those flags decide which gestures act.
   */
  private void initViews(View view) {
    toolBar = view.findViewById(R.id.share_tool_bar);
    downloadButton = view.findViewById(R.id.ib_download);
    deleteButton = view.findViewById(R.id.ib_delete);
    cancelSelectButton = view.findViewById(R.id.tv_cancel_select);
    selectAllButton =  (ImageButton) view.findViewById(R.id.tv_select_all);
    downloadButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    cancelSelectButton.setOnClickListener(this);
    selectAllButton.setOnClickListener(this);
    refreshLayout = view.findViewById(R.id.refresh);
    headerView = new SinaRefreshView(getContext());
    headerView.setArrowResource(R.drawable.ptr_rotate_arrow);
    refreshLayout.setHeaderView(headerView);
    footView = new SinaFootView(getContext());
    refreshLayout.setBottomView(footView);


    recyclerView = view.findViewById(R.id.xrv_media);
    adapter = new DvrMediaAdapter(listData, appContext, new DvrMediaAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position, FileBrowser item) {
        // Taps are ignored while a delete or a list request is in progress. In select mode a tap
        // toggles the item; outside it, a tap opens the remote file in VideoActivity.
        if (!deleting && !loading ) {
          if (selectMode) {
            // 下载列表点击选择文件时候，点击到了下载的过程中的条目，直接设置成停止下载，然后设置成选中状态即可
            if (item.selector && item.isWaitForDownload){
              // Unchecking a waiting file drops it from the pending run. Unchecking the file being
              // downloaded also cancels its request with cancelRequested set, so onError clears
              // its state. The long-press handler repeats the same check and cancel.
              item.isWaitForDownload = false;
            }
            if (item.selector && item.isDownloading){
              item.isDownloading = false;
              item.progress = 0;
              OkHttpUtils.getInstance().cancelTag(downloadTag);
              cancelRequested = true;
            }

            item.selector = !item.selector;
            adapter.notifyItemChanged(position);
            if (item.selector) {

              selectedFiles.add(item);
            } else {

              selectedFiles.remove(item);
            }
          } else {
            currentBrowser = item;

            // Playback starts only while no recording or list request is active; otherwise the tap
            // opens nothing.
            if (!DvrApp.recordingActive && !DvrApp.downloadActive) {
              Intent intent = new Intent(getActivity(), VideoActivity.class);
              intent.putExtra("localMediaFile", item);
              intent.putExtra("VideoType", "Remote");
              intent.putExtra("dir", AppEnvironment.DOWNLOAD_DIR);
              // Started with request code 1001. Opening a video resets deleted, so onResume on
              // return does not regroup.
              startActivityForResult(intent, 1001);
              deleted = false;
            } else {
              mainHandler.postDelayed(emptyRunnable, 3000);
            }
          }
        }
      }
    });
    adapter.setOnItemLongClickListener(new DvrMediaAdapter.OnItemLongClickListener() {
      @Override
      public void onItemLongClick(View view, int position, FileBrowser item) {
        // A long press enters select mode and toggles the pressed file by the same rules as a tap.
        // The toolbar shows while anything stays checked, and select mode ends when the last file
        // is unchecked.
        if (!deleting && !loading ) {
          showSelectors();

          if (item.selector && item.isWaitForDownload){
            item.isWaitForDownload = false;
          }
          if (item.selector && item.isDownloading){
            item.isDownloading = false;
            item.progress = 0;
            OkHttpUtils.getInstance().cancelTag(downloadTag);
            cancelRequested = true;
          }

          item.selector = !item.selector;
          adapter.notifyItemChanged(position);
          if (item.selector) {
            selectedFiles.add(item);
          } else {
            selectedFiles.remove(item);
          }

          if (selectedFiles.size() == 0) {
            exitSelectMode();
          } else {
            showToolBar();
          }
        }
      }
    });
    adapter.setDisplayMode(1);
    final GridLayoutManager manager = new GridLayoutManager(DvrApp.getInstance().getApplicationContext(), 2);
    // View types 1 and 3 span both columns, and every other type takes one. Example: items of
    // types 1, 2, 2 lay out as one full-width row followed by two half-width cells.
    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        if (adapter.getItemViewType(position) != 2) {
          return (adapter.getItemViewType(position) == 1 || adapter.getItemViewType(position) == 3) ?
              2 : 1;
        } else {
          return 1;
        }
      }
    });
    recyclerView.setLayoutManager(manager);
    int space = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
    recyclerView.addItemDecoration(new SpaceItemDecoration(space));
    recyclerView.setAdapter(adapter);

    // Pull gestures wait before the request is issued and the layout's animation is finished: 1 s
    // for load-more and 1.5 s for refresh.
    refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
      @Override
      public void onFinishRefresh() {
        super.onFinishRefresh();
        headerView.setLastUpdateTime();
      }

      @Override
      public void onLoadMore(final TwinklingRefreshLayout twinklingRefreshLayout) {
        super.onLoadMore(twinklingRefreshLayout);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            loadMorePage(3,cameraId);
            twinklingRefreshLayout.finishLoadmore();
          }
        }, 1000);
      }

      @Override
      public void onRefresh(final TwinklingRefreshLayout twinklingRefreshLayout) {
        super.onRefresh(twinklingRefreshLayout);
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            // Refresh is skipped in select mode or while deleting. Before playback mode is
            // confirmed it runs checkPlaybackMode instead, which loads the list itself on success.
            if (!selectMode && !deleting) {
                if (playbackReady) {
                  refreshData();
                } else {
                  checkPlaybackMode();
                }
            }
            twinklingRefreshLayout.finishRefreshing();
          }
        }, 1500);
      }
    });
    recyclerView.setOnLoadListener(new AutoLoadRecyclerView.OnLoadListener() {

      @Override
      public void onLoadMore() {
        // Reaching the end of the list loads more only while paging has not ended and no selection
        // or delete is active. If the device is busy, the spinner stops and footer state 5 is
        // shown. Otherwise footer state 2 is shown and the request follows 2 s later through
        // refreshRunnable.
        if (!noMoreData && !selectMode && !deleting) {
            if (!DvrApp.recordingActive && !DvrApp.downloadActive) {
              adapter.setFooterState(2);
              recyclerView.setLoading(true);
              loading = true;
              mainHandler.postDelayed(refreshRunnable, 2000);
            } else {
              recyclerView.setLoading(false);
              loading = false;
              adapter.setFooterState(5);
            }
        }
      }
    });

  }

  private int findBrowserIndex(ArrayList<FileBrowser> out, FileBrowser target) {
    int result = -1;
    for (MediaItem item : listData) {
      if (item instanceof FileBrowser) {
        out.add((FileBrowser) item);
      }
    }
    for (int i = 0; i < out.size(); i++) {
      if (out.get(i).filePath.equals(target.filePath)) {
        result = i;
        break;
      }
    }
    return result;
  }

  /**
   * Posted by the auto-load listener. onPause, onDetach and the download dialog's cancel button
   * remove it, so a delayed load cannot start after those points.
   */
  Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      loadMorePage(3, cameraId);
    }
  };

  /**
   * Removes the first FileBrowser whose filePath matches, and leaves the list alone when none
   * does. requestFrom 0 marks an EventBus deletion and sets deleted. deleteFile passes 1 because
   * it regroups the list itself when its run ends. The adapter is not notified here.
   */
  private void removeFromList(FileBrowser browser, int requestFrom) {
    int index = -1;
    for (int i = 0; i < listData.size(); i++) {
      MediaItem item = listData.get(i);
      if (item instanceof FileBrowser) {
        FileBrowser temp = (FileBrowser) item;
        if (temp.filePath.equals(browser.filePath)) {
          index = i;
          break;
        }
      }
    }
    if (index >= 0 && listData.size() > 0) {
      listData.remove(index);
      if (requestFrom == 0){
        deleted = true;
        LogUtils.log("1. Exigency isDeleted:" + deleted);
      }
    }
  }

  /**
   * Requests the first page only when no recording or other list request is active. If the device
   * is busy, loading is cleared at once so taps are not blocked. onError is empty, so a failed
   * request leaves the list as it was, while onAfter still clears loading and the busy flag.
   */
  private void loadFirstPage(final int type, int from) {
    if (!DvrApp.recordingActive && !DvrApp.downloadActive) {
      Log.i(TAG, "loadFirstPage: 548---" );
      OkHttpUtils.getInstance().cancelTag("heartbeat");
      DvrApp.downloadActive = true;
      // Asks for entries 0 to firstPageSize of the given type for camera `from`. downloadActive
      // keeps other requests out until onAfter.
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

        }

        @Override
        public void onResponse(String s) {
          LogUtils.log("ex-loadFirstPage-------" + s);
          // A body holding the device's 404 page is ignored. downloadActive is still cleared in
          // onAfter.
          if (s != null && !s.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
            parseFirstPage(s, 200);
            DvrApp.downloadActive = false;
          }
        }
      },"load_data", from);
    } else {
      loading = false;
    }

  }

  /**
   * Replaces the list with the first page. Duplicates are removed by FileOperation.distinctVideos,
   * then the rest are grouped by date with no existing entries. Fewer than firstPageSize results
   * ends paging, and the footer shows state 3 when listData holds at least firstPageSize entries,
   * otherwise state 0. Example: 5 results sets noMoreData, while 8 keeps paging open with
   * pageIndex 1.
   */
  private void parseFirstPage(String jsonString, int requestCode) {
    FileBrowserParser fileParser = new FileBrowserParser(DvrApp.getInstance().getApplicationContext());
    FileOperation operation = FileOperation.getInstance();
    ArrayList<MediaItem> out = new ArrayList<>();
    InputStream input = null;
    try {
      input = new ByteArrayInputStream(jsonString.getBytes("UTF-8"));
      ArrayList<FileBrowser> result = fileParser.parseFileList(input);
      operation.addMergedByDate(operation.distinctVideos(result), null, out);
      adapter.refreshData(out);
      if (result.size() < firstPageSize) {
        noMoreData = true;
        if (listData.size() >= firstPageSize) {
          adapter.setFooterState(3);
        } else {
          adapter.setFooterState(0);
        }
      } else {
        noMoreData = false;
        pageIndex = 1; //既然首页都已经加载成功了，那么就默认加载了第一页的数据
      }
      LogUtils.log("first page size = " + result.size());
      LogUtils.log("listData size = " + listData.size());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Requests the next page unless the device is busy, in which case the spinner stops and footer
   * state 5 is shown. The offset skips the larger first page and every page appended since:
   * pageIndex 1 gives 8 + 0 × 6 = 8, and pageIndex 2 gives 14. onAfter stops the spinner, clears
   * both flags and sets footer state 0.
   */
  private void loadMorePage(final int type,int from) {

    if (!DvrApp.recordingActive && !DvrApp.downloadActive) {

      int skip = firstPageSize + (pageIndex - 1) * pageSize;

      LogUtils.debug(adapter.hasPendingTasks() + "---type---loadMoreData--" + DvrApp.downloadActive);

      OkHttpUtils.getInstance().cancelTag("heartbeat");
      DvrApp.downloadActive = true;
      AitProvideImpl.getInstance().createRequest(DvrApp.getInstance().getApplicationContext(), type, skip, pageSize, new StringCallback() {
        @Override
        public void onAfter() {
          super.onAfter();
          recyclerView.setLoading(false);
          loading = false;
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
        public void onResponse(String s) {
          LogUtils.log("ex-loadMoreData-------" + s);
          if (s != null && !s.contains("<html><body><h1>404 Not Found</h1></body></html>")) {
            parseMoreData(s);
            DvrApp.downloadActive = false;
          }
        }
      }, "load_data", from);
      LogUtils.log("page =" + pageIndex + ",from=" + skip);
    } else {
      recyclerView.setLoading(false);
      loading = false;
      adapter.setFooterState(5);
    }

  }

  // 整理加载结果，把集合添加有合适的分组。
  private void mergeListData(ArrayList<FileBrowser> result) {
    // Merges the new page with the files already listed through FileOperation.addMergedByDate and
    // gives the adapter the regrouped result.
    ArrayList<MediaItem> out = new ArrayList<>();
    ArrayList<FileBrowser> sTemp = getFileBrowsers();
    FileOperation.getInstance().addMergedByDate(result, sTemp, out);
    adapter.refreshData(out);
  }

  /**
   * Matches by fileName only, while removeFromList matches by filePath.
   */
  private boolean containsFile(FileBrowser browser) {
    boolean result = false;
    for (int i = 0; i < listData.size(); i++) {
      MediaItem item = listData.get(i);
      if (item instanceof FileBrowser) {
        FileBrowser remoteFile = (FileBrowser) item;
        if (remoteFile.fileName.equals(browser.fileName)) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Iterates from the end so that removing an index does not skip the element after it.
   */
  private void removeExisting(ArrayList<FileBrowser> result) {
    for (int i = result.size() - 1; i >= 0; i--) {
      FileBrowser browser = result.get(i);
      if (containsFile(browser)) {
        result.remove(i);
      }
    }
  }

  /**
   * Forwards the uri to the host listener. It does nothing once onDetach has cleared the listener.
   */
  public void onUriReceived(Uri uri){
    OnFragmentInteractionListener l = listener;
    if (l != null){
      l.onFragmentInteraction(uri);
    }
  }

  /**
   * Downloads one file into saveDir under the name FileUtils takes from filePath. It returns
   * without a request when DeviceInfo2 reports less than 100 available storage or the phone is not
   * on the camera's Wi-Fi; then none of the callbacks below run. The heartbeat request is
   * cancelled before the transfer starts.
   */
  private void downloadVideo(String tag, String filePath, String saveDir) {
    if (DeviceInfo2.getAvailableStorage() < 100) {
      showToast(appContext.getString(R.string.rem_sdcard_memory_not_enough));
      return;
    }
    if (!WifiUtils.isCameraSsid(wifiManager, appContext)) {
      return;
    }

    String fileName = FileUtils.getFileName(filePath);
    downloadSavePath = saveDir + File.separator + fileName;
    Log.i(TAG, "downloadVideo: currentDownloadFileBrowserSavePath---" + downloadSavePath);
    // 下载前取消心跳请求
    OkHttpUtils.getInstance().cancelTag("heartbeat");
    OkHttpUtils.get()
        .url(filePath)
        .tag(tag)
        .build()
        .execute(new FileCallBack(saveDir, fileName) {
          @Override
          public void inProgress(float progress, long total) {
            // progress is a fraction, so 0.437 becomes 43 percent. The adapter is redrawn only
            // when that whole percent changes, while the dialog title gets message 3 on every
            // callback.
            int intProgress = (int) (progress * 100);
            long mb_total = total / 1024 / 1024;
            LogUtils.log(intProgress + "%  " + total);

            if (lastProgress != intProgress) {
              downloadingFile.progress = intProgress;
              adapter.notifyDataSetChanged();
            }
            Message message = progressHandler.obtainMessage();
            message.what = 3;
            message.obj = intProgress;
            progressHandler.sendMessage(message);
            lastProgress = intProgress;
            downloading = true;
          }

          @Override
          public void onResponse(File response) {

            // On success the file is marked downloaded and unchecked, so a later downloadNext pass
            // skips it if it is checked again.
            downloadingFile.isDownloading = false;
            downloadingFile.isWaitForDownload = false;
            downloadingFile.selector = false;
            downloadingFile.downLoadStatus = 1;

            String filePath = AppEnvironment.DOWNLOAD_DIR + File.separator + fileName;
            // Before Android 10, a media-scan broadcast registers the file. From Android 10 on,
            // the code inserts a MediaStore video row itself.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
              appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                  Uri.fromFile(new File(filePath))));
            } else {
              //androidQ下载视频文件，需要额外处理
              try {
                // A row is inserted only when no existing video's display name starts with the
                // file's base name; for example, "CLIP.MP4" searches "CLIP%". The row's content is
                // then copied from the downloaded file in 1 KB chunks. Any failure is logged, and
                // the download still counts as finished.
                File file = new File(filePath);
                Cursor cursor = appContext.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                    MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?",
                    new String[]{file.getName().substring(0, file.getName().lastIndexOf(".")) + "%"}, null);
                if (cursor == null || cursor.getCount() <= 0) {
                  long currentTimeMillis = System.currentTimeMillis();
                  ContentValues new_values = new ContentValues();
                  new_values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                  new_values.put(MediaStore.Video.Media.MIME_TYPE, FileUtils.getVideoMimeType(file));
                  new_values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis);
                  new_values.put(MediaStore.Video.Media.SIZE, file.length());
                  Uri take_uri = appContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new_values);


                  AssetFileDescriptor external_image_asset_file_descriptor = appContext.getContentResolver().openAssetFileDescriptor(take_uri, "w");
                  if(null != external_image_asset_file_descriptor){
                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    FileOutputStream fileOutputStream = external_image_asset_file_descriptor.createOutputStream();
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = fileInputStream.read(buf)) != -1) {
                      fileOutputStream.write(buf, 0, len);
                    }
                    fileInputStream.close();
                    fileOutputStream.close();
                  }

                }
              } catch (Exception e) {
                Log.e("dddd", Arrays.toString(e.getStackTrace()), e);
              }

            }
          }



          @Override
          public void onAfter() {
            // Runs after success or error, so a failed file also leaves the queue and is not
            // retried in this run. Message 1 advances the dialog counter. Then the next file
            // starts, or, when none remain, select mode ends and message 2 closes the dialog.
            super.onAfter();
            downloadFinished = true;
            downloading = false;
            lastProgress = 0;
            selectedFiles.remove(downloadingFile);

            progressHandler.sendEmptyMessage(1);
            if (selectedFiles.size() > 0) {
              downloadNext();
            } else {
              exitSelectMode();
              progressHandler.sendEmptyMessage(2);
            }
            }


          @Override
          public void onBefore(Request request) {
            // Marks the head as downloading before any bytes arrive, so the grid shows it as
            // active rather than waiting.
            super.onBefore(request);
            downloading = true;
            downloadFinished = false;

            downloadingFile.isDownloading = true;
            downloadingFile.isWaitForDownload = false;
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(Call call, Exception e) {

            // After a deliberate cancel the file is neither waiting nor downloading. After any
            // other error it goes back to waiting. In both cases the partial file at
            // downloadSavePath is deleted.
            if (cancelRequested) {  // 主动取消的请求
              downloadingFile.isDownloading = false;
              downloadingFile.isWaitForDownload = false;
              cancelRequested = false;

            } else {

              downloadingFile.isDownloading = false;
              downloadingFile.isWaitForDownload = true; // 等待下载
            }
            FileUtils.deleteFile(downloadSavePath);
            adapter.notifyDataSetChanged();
          }

        });
  }

  /**
   * Updates the progress dialog. The no-argument constructor ties it to the looper of the thread
   * that constructs the fragment. Message 1 advances the "(x/n)" counter, 2 dismisses the dialog,
   * and 3 writes the percent after the title. countText and titleText point at the views of the
   * most recently built dialog.
   */
  Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          downloadedCount++;
          Log.i(TAG, "handleMessage: videoCount---" + downloadedCount);
          countText.setText("(" + downloadedCount + "/" + totalCount + ")...");

          break;
        case 2:
          Log.i(TAG, "handleMessage: down complete");
          dialog.dismiss();
          break;
        case 3:
          int intProgress = (int) msg.obj;
          titleText.setText(getString(R.string.xhf_down_tips) + String.valueOf(intProgress) + "%");
          break;
      }
    }
  };

  /**
   * Deletes one file on the device, then its local copies, then moves on to the next selected
   * file. The device path is filePath with its first 17 characters removed. The cleanup runs in
   * onAfter, so it happens whether the device request succeeded or failed. When the queue is
   * empty, deleting is cleared, the list is regrouped and select mode ends.
   */
  private void deleteFile(final FileBrowser browser) {
    final String localPath = browser.filePath;
    String path = localPath.substring(17, localPath.length());
    String filePath = AppConstants.LOCAL_FILE_DIR + File.separator + browser.fileName;
    OkHttpUtils.getInstance().cancelTag("heartbeat");
    DvrApp.downloadActive = true;
    AitProvideImpl.getInstance().setNameWithValue(appContext, path, "del_tag", new StringCallback() {
      @Override
      public void onAfter() {
        super.onAfter();
        // A filePath that does not start with http names a local file and is deleted. The copy
        // under AppConstants.LOCAL_FILE_DIR with the same fileName is deleted as well.
        if (!browser.filePath.startsWith("http")) {
          FileUtils.deleteFile(browser.filePath);
        }
        FileUtils.deleteFile(filePath);

        selectedFiles.remove(browser);
        removeFromList(browser, 1);
        if (selectedFiles.size() > 0) {
          adapter.notifyDataSetChanged();
          // The next device request starts only after the previous one has finished, because each
          // call is made from the prior request's onAfter.
          deleteFile(selectedFiles.get(0));
        } else {
          deleting = false;
          refreshAdapterList();
          exitSelectMode();
        }

        DvrApp.downloadActive = false;
      }

      @Override
      public void onResponse(String s) {
        LogUtils.log("delSingleFile onResponse=" + s);
      }

      @Override
      public void onError(Call call, Exception e) {

      }

    });
  }


  /**
   * Creates a fragment without arguments. position is stored in the static sPosition, which all
   * instances share.
   */
  public static ExigencyVideoFragment newInstance(int position) {
    ExigencyVideoFragment fragment = new ExigencyVideoFragment();
    sPosition = position;
    return fragment;
  }

}
