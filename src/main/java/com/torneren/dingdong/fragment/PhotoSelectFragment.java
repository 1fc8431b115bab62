/*
 * Shows selectable social items in a sticky-header grid and enforces a selection limit by type
 * before toggling an item. Items, directories, type and preselected paths come from the arguments
 * in initData; later updates go through the public setters, which all use the adapter and so work
 * only after onCreateView. Each accepted tap toggles selection in the adapter and is then passed
 * to the listener inherited from ItemClickFragment.
 */
package com.torneren.dingdong.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.PhotoSelectAdapter;
import com.torneren.dingdong.bean.SocialItem;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectFragment extends ItemClickFragment {
    private static final String TAG = PhotoSelectFragment.class.getSimpleName();

    private StickyGridHeadersGridView gridView;
    private PhotoSelectAdapter adapter;
    private List<SocialItem> items;
    private int photoType;

    public static PhotoSelectFragment newInstance(Bundle args) {
        PhotoSelectFragment fragment = new PhotoSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces the contents of the same list the adapter holds, then scrolls back to the first
     * item.
     */
    public void updateItems(List<SocialItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        gridView.requestFocusFromTouch();
        gridView.setSelection(0);
    }

    public void setDirs(String coverDir, String fileDir) {
        adapter.setDirs(coverDir, fileDir);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedPaths(List<String> path) {
        adapter.addSelectedPaths(path);
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticky_grid, container, false);
        // initView must run first, since initEvent and initData both use gridView.
        initView(view);
        initEvent();
        initData();
        return view;
    }

    private void initView(View view) {
        gridView = (StickyGridHeadersGridView) view.findViewById(R.id.gv_list_socialSelectPhoto);
    }

    private void initEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The limit is checked only when the adapter reports the item as selectable; other
                // taps always toggle. For example, with type 1 and nine selected, tapping such an
                // item shows the full tip and changes nothing.
                if (adapter.isSelectable(position)) {
                    // type 2 allows one video, type 1 allows up to nine photos
                    if (adapter.getSelectedCount() == 1 && photoType == 2) {
                        Toast.makeText(getActivity(), R.string.tip_socialSelectVideoFull, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (adapter.getSelectedCount() == 9 && photoType == 1) {
                        Toast.makeText(getActivity(), R.string.tip_socialSelectPhotoFull, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                adapter.toggleSelected(position);
                if (itemClickListener != null)
                    itemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    private void initData() {
        Bundle arguments = getArguments();
        // A missing "list" leaves items empty. The adapter shows items, which updateItems refills.
        ArrayList<SocialItem> list = arguments.getParcelableArrayList("list");
        items = new ArrayList<>();
        if (list != null)
            items.addAll(list);
        String coverDir = arguments.getString("cover_dir");
        String fileDir = arguments.getString("file_dir");
        // getInt yields 0 when "type" is absent, which matches neither limit.
        photoType = arguments.getInt("type");
        adapter = new PhotoSelectAdapter(getActivity(), items, coverDir, fileDir, photoType);
        gridView.setAdapter(adapter);

        // Paths to show as selected from the start.
        ArrayList<String> selectedImages = arguments.getStringArrayList("select");
        setSelectedPaths(selectedImages);
    }

}
