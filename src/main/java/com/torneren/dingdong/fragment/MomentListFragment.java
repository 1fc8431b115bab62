/*
 * Shows a device's moments as a date-sectioned sticky-header grid and manages a selection mode
 * over them. onViewCreated copies the "list" argument into its own list, numbers the date
 * sections, sorts it and binds it to a MomentAdapter built with the discovered device's base URL.
 * A tap either toggles an item's select flag (selection mode) or opens the photo explorer on the
 * whole list. Selection helpers, removal and updates all work on the same list and call
 * notifyDataSetChanged afterwards, so onViewCreated must have run before any of them are called.
 */
package com.torneren.dingdong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.MomentAdapter;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.ui.PhotoExplorerActivity;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MomentListFragment extends SelectableMomentFragment {

    /**
     * Created in onViewCreated, so it is null until then; isSelectable and setSelectable guard for
     * that.
     */
    private MomentAdapter adapter;
    /**
     * Holds copies of the moments passed in, so select flags and section numbers set here never
     * touch the caller's objects.
     */
    private ArrayList<CddMoment> moments;
    private StickyGridHeadersGridView gridView;
    /**
     * Optional; told after each single-item toggle whether that item is now selected.
     */
    private MomentAdapter.SelectionListener selectListener;
    private ImageView emptyView;
    /**
     * Optional; receives the moments taken out by removeSelected.
     */
    private MomentDeleteListener deleteListener;

    public static MomentListFragment newInstance(Bundle bundle) {
        MomentListFragment fragment = new MomentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public interface MomentDeleteListener {
        void onMomentsDeleted(List<CddMoment> deletedMoments);
    }

    public void setDeleteListener(MomentDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public int selectAll(boolean select) {
        for (CddMoment cddMoment : moments) {
            cddMoment.setSelect(select);
        }
        adapter.notifyDataSetChanged();
        return select ? moments.size() : 0;
    }

    @Override
    public MomentAdapter getAdapter() {
        return adapter;
    }

    @Override
    public boolean isSelectable() {
        // Reports false before the view, and so the adapter, exists.
        return adapter != null ? getAdapter().isSelectable() : false;
    }

    @Override
    public void setSelectable(boolean selectable) {
        if (adapter != null) {
            adapter.setSelectable(selectable);
        }
    }

    public void setSelectionListener(MomentAdapter.SelectionListener selectListener) {
        this.selectListener = selectListener;
    }

    public void removeSelected() {
        // Collects matching indexes from the end backwards, so removing them in that order never
        // shifts an index still waiting to be removed.
        ArrayList<Integer> removedIndexes = new ArrayList<>();
        List<CddMoment> deletedMoments = new ArrayList<>();
        for (int i = moments.size() - 1; i >= 0; i--) {
            CddMoment cddMoment = moments.get(i);
            if (cddMoment.isSelect()) {
                removedIndexes.add(i);
                deletedMoments.add(cddMoment);
            }
        }
        for (int i : removedIndexes) {
            // i is an unboxed int, so this removes by position, not by object.
            moments.remove(i);
        }
        // Once the last moment is gone, shows the "no download" empty image with its narrow
        // padding.
        if (moments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImageResource(R.drawable.txt_moment_no_down);
            setEmptyPadding((int) getResources().getDimension(R.dimen.cddFile_textImage_narrow));
        }
        adapter.notifyDataSetChanged();
        if (deleteListener != null) {
            deleteListener.onMomentsDeleted(deletedMoments);
        }
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public void updateMoments(List<CddMoment> momentList) {
        for (CddMoment cddMoment1 : moments) {
            for (CddMoment cddMoment2 : momentList) {
                if (cddMoment2.getId() == cddMoment1.getId()) {
                    momentList.remove(cddMoment2);
                    momentList.add(cddMoment1);
                    break;
                }
            }
        }
        moments.removeAll(momentList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Applies h as left and right padding and a fixed top padding, leaving the bottom at 0.
     */
    private void setEmptyPadding(int h) {
        int v = (int) getResources().getDimension(R.dimen.cddFile_textImage_topPadding);
        emptyView.setPadding(h, v, h, 0);
    }

    /**
     * Returns the file of each selected moment in list order; it is empty when nothing is
     * selected.
     */
    public List<String> getSelectedFiles() {
        List<String> selectedFiles = new ArrayList<>();
        for (int i = 0; i < moments.size(); i++) {
            CddMoment cddMoment = moments.get(i);
            if (cddMoment.isSelect()) {
                selectedFiles.add(cddMoment.getFile());
            }
        }
        return selectedFiles;
    }

    public List<String> getSelectedPrvFileNames() {
        List<String> selectedPrvFiles = new ArrayList<>();
        for (int i = 0; i < moments.size(); i++) {
            CddMoment cddMoment = moments.get(i);
            if (cddMoment.isSelect()) {
                selectedPrvFiles.add(cddMoment.getPrvFileName());
            }
        }
        return selectedPrvFiles;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moment_cdd, null);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        moments = new ArrayList();
        // Expects a parcelable list under "list"; each element is copied below.
        List<CddMoment> list = arguments.getParcelableArrayList("list");
        for (CddMoment m : list) {
            moments.add(m.copy());
        }
        // Sections are numbered before sorting, so the numbers follow the order the argument list
        // came in.
        assignSections();
        Collections.sort(moments);
        // Only consulted when the list is empty, to choose between the "nothing downloaded" and
        // "empty" images.
        boolean hasData = arguments.getBoolean("hasData");
        emptyView = (ImageView) view.findViewById(R.id.iv_empty);
        if (moments.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // The empty image depends on state: with no endpoint ready it is the disconnect image;
            // with one ready it is the "no download" image if hasData, otherwise the empty image.
            if (BroadcastDiscovery.isEndpointReady()) {
                if (hasData) {
                    emptyView.setImageResource(R.drawable.txt_moment_no_down);
                    setEmptyPadding((int) getResources().getDimension(R.dimen.cddFile_textImage_narrow));
                } else {
                    emptyView.setImageResource(R.drawable.txt_moment_empty);
                    setEmptyPadding((int) getResources().getDimension(R.dimen.cddFile_textImage_wide));
                }
            } else {
                emptyView.setImageResource(R.drawable.txt_moment_disconnect);
                setEmptyPadding((int) getResources().getDimension(R.dimen.cddFile_textImage_wide));
            }
        }
        gridView = (StickyGridHeadersGridView) view.findViewById(R.id.gv_list_cddMoment);
        adapter = new MomentAdapter(getActivity(), moments, deviceHost());
        // Disables the adapter's download tag for this grid.
        adapter.disableDownloadTag();
        gridView.setAdapter(adapter);
        // Transcript mode is off, so adding items does not scroll the grid to the bottom.
        gridView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.isSelectable()) {
                    CddMoment cddMoment = moments.get(position);
                    // In selection mode, a moment that has started but not finished downloading
                    // and has no download yet cannot be selected and only shows a toast.
                    if ((cddMoment.getProgressLength() > 0 && !cddMoment.isComplete()) && !cddMoment.hasDown()) {
                        Toast.makeText(getActivity(), R.string.invalid_onDownloadList, Toast.LENGTH_SHORT).show();
                    } else {
                        cddMoment.setSelect(!cddMoment.isSelect());
                        adapter.notifyDataSetChanged();
                        if (selectListener != null) {
                            selectListener.onSelectionChanged(cddMoment.isSelect());
                        }
                    }
                } else {
                    Intent intent = new Intent(getActivity(), PhotoExplorerActivity.class);
                    intent.putParcelableArrayListExtra("photo_list", moments);
                    intent.putExtra("photo_index", position);
                    intent.putExtra("title", getString(R.string.moment));
                    intent.putExtra("type", 1);
                    // Started through the activity, so the result is delivered to the activity's
                    // onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(intent, 0);
                }
            }
        });
    }

    /**
     * Formats each creation time as a day string, joining year, month and day with the localized
     * words, and stores it on the moment. Each distinct day gets a number from 1 in the order it
     * is first seen. For example, days D1, D2, D1 get sections 1, 2, 1.
     */
    private void assignSections() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day),
                Locale.getDefault());
        Map<String, Integer> date2Section = new HashMap<>();
        int count = 1;
        for (CddMoment cddMoment : moments) {
            String date = formatter.format(new Date(cddMoment.getCreateAt()));
            cddMoment.setYmd(date);
            if (!date2Section.containsKey(date)) {
                date2Section.put(date, count++);
            }
            cddMoment.setSection(date2Section.get(date));
        }
    }

    private String deviceHost() {
        return "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
    }

    public void addMoment(CddMoment cddMoment) {
        // Hides the empty image unconditionally, since the list is about to hold at least one
        // item.
        emptyView.setVisibility(View.GONE);
        cddMoment = cddMoment.copy();
        moments.add(cddMoment);
        // Renumbers all sections, because the new item may start a new day; sorting afterwards
        // puts it in place.
        assignSections();
        Collections.sort(moments);
        adapter.notifyDataSetChanged();
    }
}
