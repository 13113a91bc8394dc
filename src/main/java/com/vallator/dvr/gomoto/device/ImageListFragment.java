/*
 * Shows the picture files from the app's picture folder in a three-column grid and lets the user
 * open one in a viewer or select several for deletion. The fields items, selectedItems and
 * selectMode are shared state: tap handlers, EventBus subscribers and the delete dialog all change
 * them, and each change ends with an adapter notify so the grid redraws. Commands arrive as
 * EventBus events whose code or type equals mediaType 0, and selection changes go back out as
 * SelectionChangedEvent with code 0. Call order matters: onCreate builds items, onCreateView
 * builds the adapter over that same list, and onResume loads files, which needs the adapter.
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
import com.vallator.dvr.gomoto.ui.activity.ImageDetailsActivity;
import com.vallator.dvr.gomoto.utils.FileUtils;

import dvr.vallator.com.ait_wifi_lib.bean.FileBrowser;
import dvr.vallator.com.ait_wifi_lib.bean.MediaItem;
import dvr.vallator.com.ait_wifi_lib.command.AppEnvironment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageListFragment extends BaseFragment {
    /**
     * List shared by reference with the adapter; it may hold MediaItem kinds other than
     * FileBrowser, and only FileBrowser entries can be opened or selected.
     */
    private ArrayList<MediaItem> items;
    /**
     * Code this fragment answers to; events carrying any other code are ignored.
     */
    private static final int mediaType = 0;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener listener;
    /**
     * Files ticked in selection mode, kept in step with each entry's selector flag; contains and
     * remove rely on the entries' equals.
     */
    private ArrayList<FileBrowser> selectedItems=new ArrayList<>();
    private MediaAdapter adapter;
    /**
     * True while taps toggle selection instead of opening the viewer.
     */
    private boolean selectMode=false;
    private RecyclerView recyclerView;

    public ImageListFragment() {
    }

    private void reloadData(){
        loadData();
    }

    /**
     * OK removes the selection from the list and from storage, leaves selection mode, reloads and
     * posts a false SelectionChangedEvent. Cancel keeps the selection and posts true if it is
     * non-empty, so the other side stays in selection mode.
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
                selectedItems.clear();
                // Re-reading the folder replaces the list, so any file that deleteFile did not
                // remove shows up again.
                reloadData();
                EventBus.getDefault().post(new SelectionChangedEvent(0,"",false));
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (selectedItems.size()>0){
                            EventBus.getDefault().post(new SelectionChangedEvent(0,"",true));
                        }
                    }
                });
        // Back closes the dialog without either button, so no event is posted and the selection
        // stays as it was.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void initItems(){
        items =  new ArrayList();

    }

    /**
     * Drops the selection without posting an event and refills items through FileOperation. It
     * dereferences adapter, so it can only run after onCreateView.
     */
    private void loadData(){
        selectMode=false;
        selectedItems.clear();
        // Cleared in place rather than replaced, because the adapter holds this same list object.
        items.clear();
        dvr.vallator.com.ait_wifi_lib.file.FileOperation.getInstance().addFilesByType(AppEnvironment.pictureFolder,1, items);
        adapter.notifyDataSetChanged();
    }


    /**
     * Turns on the checkbox of every file entry; the selector flags are left untouched.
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
     * Hides every checkbox but leaves selector flags as they are.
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
        // The host must implement the interface, otherwise attaching fails at once with a
        // RuntimeException.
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
        // items must exist before onCreateView hands it to the adapter.
        initItems();
        // Subscribed from onCreate until onDetach, so events can arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (listener != null) {
            listener = null;
        }
        // Pairs with register in onCreate; without it EventBus would keep delivering to a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClear(CodeName clearEvent){
        // Clears the selection and reloads the grid from storage; loadData clears the selection
        // again, which is harmless.
        if (clearEvent.code==mediaType){
            selectMode=false;
            selectedItems.clear();
            reloadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDelete(CodeLabel deleteEvent){
        if (deleteEvent.code==mediaType){
            // Only asks for confirmation; nothing is removed until OK is pressed.
            showDeleteDialog();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(SelectModeEvent selectEvent){
        if (selectEvent.code==mediaType) {
            // An event with enabled false does nothing; leaving selection mode happens through
            // clear, delete or unticking the last file.
            if (selectEvent.enabled) {
                selectMode=true;
                showSelectors();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelectAll(TitledRecord selectALLEvent){
        // Ticks every file entry and enters selection mode without posting a
        // SelectionChangedEvent. Example: five files with two already selected adds three, giving
        // a selection of five.
        if (selectALLEvent.type==mediaType){
            for (MediaItem item : items){
                if (item instanceof FileBrowser) {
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
        // Reloads on every resume, so the grid follows changes on storage and any selection is
        // dropped.
        loadData();
    }

    private void initRecyclerView(View view){
        recyclerView = view.findViewById(R.id.rv_media);
        adapter = new MediaAdapter(items, getActivity(), new MediaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position,FileBrowser fileBrowser) {
                // Adapter positions count non-file rows, so the viewer index is recomputed over
                // file entries only, matched by path. Example: rows [header, A, B, header, C] and
                // a tap on C give allImages [A, B, C] and index 2; no match leaves -1.
                if (!selectMode){
                    ArrayList<FileBrowser> allImages = new ArrayList<>();
                    int positionIndex = -1;
                    for (MediaItem item : items) {
                        if (item instanceof FileBrowser)
                            allImages.add((FileBrowser) item);
                    }
                    for (int i = 0; i < allImages.size(); i++) {
                        if (allImages.get(i).filePath.equals(fileBrowser.filePath)) {
                            positionIndex = i;
                            break;
                        }
                    }

                    Intent in = new Intent(getActivity(), ImageDetailsActivity.class);
                    // ArrayList goes through the Serializable putExtra overload, together with the
                    // index into this same list.
                    in.putExtra("localMediaFileList",allImages);
                    in.putExtra("image_position",positionIndex);
                    startActivity(in);

                }else {
                    // Toggle first, then mirror the new flag in selectedItems.
                    fileBrowser.selector=!fileBrowser.selector;
                    adapter.notifyItemChanged(position);

                    if (fileBrowser.selector){
                        selectedItems.add(fileBrowser);
                    }else {
                        selectedItems.remove(fileBrowser);
                    }
                    // Unticking the last file leaves selection mode by itself and hides all
                    // checkboxes.
                    if (selectedItems.size()>0){
                        EventBus.getDefault().post(new SelectionChangedEvent(0,"",true));
                    }else {

                        selectMode=false;
                        hideSelectors();
                        EventBus.getDefault().post(new SelectionChangedEvent(0,"",false));
                    }
                }

            }
        });
        adapter.setOnItemLongClickListener(new MediaAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position, FileBrowser fileBrowser) {
                // Posts true before toggling and never checks for an empty result, so unticking
                // the only selected file by long press keeps selection mode on.
                EventBus.getDefault().post(new SelectionChangedEvent(0,"",true));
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
        // Three columns; the lookup below gives view type 1 the full row and every other type one
        // cell.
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
     * Stores both strings in the arguments Bundle, which is kept when the fragment is re-created;
     * onCreate reads them back.
     */
    public static ImageListFragment newInstance(String param1, String param2) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards to the host activity; does nothing once onDetach has cleared the listener.
     */
    public void onFragmentInteraction(Uri uri) {
        if (listener != null) {
            listener.onFragmentInteraction(uri);
        }
    }
}
