/*
 * Shows the video files from the shared video folder in a three-column grid and lets the user play
 * one or select several for deletion. Tap handlers, EventBus subscribers and the delete dialog
 * share items, selectedItems and selectMode, and each change ends with an adapter notify. Commands
 * arrive as EventBus events whose code or type equals mediaType 1, and selection changes go back
 * out as SelectionChangedEvent with code 1. onCreate must build items before onCreateView wraps it
 * in the adapter, and loading files in onResume needs that adapter.
 */
package com.vallator.dvr.gomoto.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallator.dvr.gomoto.BaseFragment;
import com.vallator.dvr.gomoto.R;
import com.vallator.dvr.gomoto.adapter.MediaAdapter;
import com.vallator.dvr.gomoto.beans.CodeName;
import com.vallator.dvr.gomoto.beans.CodeLabel;
import com.vallator.dvr.gomoto.beans.SelectModeEvent;
import com.vallator.dvr.gomoto.beans.SelectionChangedEvent;
import com.vallator.dvr.gomoto.beans.TitledRecord;
import com.vallator.dvr.gomoto.ui.ijk.VideoActivity;
import com.vallator.dvr.gomoto.utils.FileUtils;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends BaseFragment {
    /**
     * Same list object the adapter renders; only its FileBrowser entries can be played or
     * selected.
     */
    private ArrayList<MediaItem> items;

    /**
     * Code this fragment answers to; events with a different code are ignored.
     */
    private static final int mediaType=1;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener listener;
    /**
     * Files ticked in selection mode, matching entries whose selector flag is true; removal and
     * duplicate checks use equals.
     */
    private ArrayList<FileBrowser> selectedItems=new ArrayList<>();
    private MediaAdapter adapter;
    /**
     * True while taps toggle selection instead of starting playback.
     */
    private boolean selectMode=false;
    private RecyclerView recyclerView;

    public VideoListFragment() {
    }

    private void reloadData(){
        loadData();
    }

    /**
     * OK deletes the selected files from list and storage, then reloads and posts a false
     * SelectionChangedEvent. Cancel keeps the selection and posts true when it is non-empty.
     */
    private void showDeleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.xhf_delete_tips));
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                items.removeAll(selectedItems);
                for (FileBrowser fileBrowser : selectedItems){
                    FileUtils.deleteFile(fileBrowser.filePath);
                }
                selectMode=false;
                // Cleared before reloadData, so loadData finds no selection and does not post a
                // second false event.
                selectedItems.clear();
                // The reload re-reads the folder, so a file that failed to delete reappears.
                reloadData();
                EventBus.getDefault().post(new SelectionChangedEvent(1,"",false));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (selectedItems.size()>0){
                            EventBus.getDefault().post(new SelectionChangedEvent(1,"",true));
                        }
                    }
                });
        // Back dismisses the dialog without running either listener, so nothing is posted.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void initItems(){
        items =  new ArrayList();

    }



    /**
     * Refills items from the shared video folder. Unlike the picture list it announces a dropped
     * selection by posting false. It uses adapter, so it must not run before onCreateView.
     */
    private void loadData(){
        selectMode=false;
        if (!selectedItems.isEmpty()){
            selectedItems.clear();
            EventBus.getDefault().post(new SelectionChangedEvent(1,"",false));
        }
        // Cleared in place because the adapter keeps a reference to this list.
        items.clear();
        dvr.vallator.com.ait_wifi_lib.file.FileOperation.getInstance().addFilesByType(AppEnvironment.shareVideoFolder,2, items);
        adapter.notifyDataSetChanged();
    }


    /**
     * Shows checkboxes on all file entries without changing which ones are ticked.
     */
    private void showSelectors() {
        for (MediaItem mediaItem : items){
            if (mediaItem instanceof FileBrowser){
                ((FileBrowser) mediaItem).showSelector=true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides checkboxes without clearing selector flags.
     */
    private void hideSelectors() {
        for (MediaItem mediaItem : items){
            if (mediaItem instanceof FileBrowser) {
                ((FileBrowser) mediaItem).showSelector = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Throws RuntimeException when the host lacks OnFragmentInteractionListener, so misuse
        // fails on attach.
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
        // Must precede onCreateView, which passes items to the adapter.
        initItems();
        // Registered here and unregistered in onDetach, so events may arrive before a view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClear(CodeName clearEvent){
        // Clears the selection and reloads from storage.
        if (clearEvent.code==mediaType){
            selectMode=false;
            selectedItems.clear();
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelete(CodeLabel deleteEvent){
        if (deleteEvent.code==mediaType){
            // Opens the confirmation dialog only; deletion waits for OK.
            showDeleteDialog();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(SelectModeEvent selectEvent){
        if (selectEvent.code==mediaType) {
            // Only enabling is handled; enabled false is ignored.
            if (selectEvent.enabled) {
                selectMode=true;
                showSelectors();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectAll(TitledRecord selectALLEvent){
        // Ticks every file entry, adding only those not yet selected, and enters selection mode
        // without posting an event. Example: four videos, one already selected, adds three for a
        // selection of four.
        if (selectALLEvent.type==mediaType){
            for (MediaItem item : items){
                if (item instanceof  FileBrowser) {
                    FileBrowser fileBrowser = (FileBrowser) item;
                    fileBrowser.showSelector = true;
                    fileBrowser.selector=true;
                    if (!selectedItems.contains(fileBrowser)) {
                        selectedItems.add(fileBrowser);
                    }
                }
            }
            selectMode=true;
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the folder and drops any selection, posting false if one existed.
        loadData();
    }

    private void initRecyclerView(View view){
        recyclerView = view.findViewById(R.id.rv_media);
        adapter = new MediaAdapter(items, getActivity(), new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,FileBrowser fileBrowser) {
                // The tapped row's adapter position also counts non-file rows, so the player index
                // is found by path among file entries. Example: [header, V1, header, V2, V3] and a
                // tap on V3 give index 2; -1 if no path matches.
                if (!selectMode){
                    ArrayList<FileBrowser> allVideos = new ArrayList<>();
                    int positionIndex = -1;
                    for (MediaItem item : items) {
                        if (item instanceof  FileBrowser)
                        allVideos.add((FileBrowser) item);
                    }
                    for (int i = 0; i < allVideos.size(); i++) {
                        if (allVideos.get(i).filePath.equals(fileBrowser.filePath)){
                            positionIndex=i;
                            break;
                        }
                    }

                    Intent in = new Intent(getActivity(), VideoActivity.class);
                    // The player gets the tapped file itself as well as the full list and its
                    // index.
                    in.putExtra("localMediaFile",fileBrowser);
                    in.putExtra("localMediaFileList",allVideos);
                    in.putExtra("video_position",positionIndex);
                    startActivity(in);
                }else {
                    // Flip the flag, redraw that row, then update selectedItems to match.
                    fileBrowser.selector=!fileBrowser.selector;
                    adapter.notifyItemChanged(position);

                    if (fileBrowser.selector){
                        selectedItems.add(fileBrowser);
                    }else {
                        selectedItems.remove(fileBrowser);
                    }
                    // An empty selection ends selection mode here, hides checkboxes and posts
                    // false.
                    if (selectedItems.size()>0){
                        EventBus.getDefault().post(new SelectionChangedEvent(1,"",true));
                    }else {

                        selectMode=false;
                        hideSelectors();
                        EventBus.getDefault().post(new SelectionChangedEvent(1,"",false));
                    }
                }

            }
        });
        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, FileBrowser fileBrowser) {
                // Posts true before the toggle, and an untick that empties the selection leaves
                // selection mode on.
                EventBus.getDefault().post(new SelectionChangedEvent(1,"",true));
                selectMode=true;
                showSelectors();
                fileBrowser.selector=!fileBrowser.selector;
                adapter.notifyItemChanged(position);
                if (fileBrowser.selector){
                    selectedItems.add(fileBrowser);
                }else {
                    selectedItems.remove(fileBrowser);
                }
            }
        });
        adapter.setDisplayMode(1);
        // Three columns; view type 1 takes all three, every other type one cell.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                // view type 1 is a header spanning the full row
                if (adapter.getItemViewType(position)== 2) {
                    return 1;
                } else if (adapter.getItemViewType(position) == 1){
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        //重要，设置固定大小，提高效率
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Puts both strings in the arguments Bundle so they survive re-creation; onCreate reads them
     * back.
     */
    public static VideoListFragment newInstance(String param1, String param2) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the Uri to the host; a no-op after onDetach nulls the listener.
     */
    public void onFragmentInteraction(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }
}
