/*
 * Shows moments fetched from a device endpoint in a sticky-header grid, grouped into day sections,
 * and lets the user select, remove or open them. Pages of 30 are requested through HttpManager,
 * whose callbacks append to the shared moments list and record each id's index in positionMap. A
 * broadcast receiver, registered for the fragment's lifetime, uses that map to update per-moment
 * download progress. The host activity must be a CDDMomentActivity, and initHost must run before
 * onViewCreated because the adapter and every request URL use host.
 */
package com.torneren.dingdong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.MomentAdapter;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.download.MomentDownloader;
import com.torneren.dingdong.ui.CDDMomentActivity;
import com.torneren.dingdong.ui.PhotoExplorerActivity;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersGridView;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CddMomentFragment extends SelectableMomentFragment implements HttpManager.HttpCallback {

    /**
     * Static, so section numbers keep growing across every instance of this fragment instead of
     * restarting at 1.
     */
    private static int sectionCounter = 1;
    /**
     * Maps a formatted day string to its section number, so moments created on the same day share
     * one header.
     */
    private Map<String, Integer> sectionMap;
    private StickyGridHeadersGridView gridView;
    private MomentAdapter adapter;
    private ArrayList<CddMoment> moments;
    private MomentAdapter.SelectionListener selectionListener;
    private boolean hasMore = false;
    private CddMomentListener listener;
    private RequestQueue requestQueue;
    private SimpleDateFormat dateFormat;
    private HttpManager requestHelper;
    private CircleProgressBar loadMoreBar;
    private ImageView emptyView;
    private String host;
    private TextView loadFailView;
    private ProgressDialog progressDialog;
    /**
     * Maps a moment id, as a string, to its index in moments; the receiver and resetProgress
     * depend on it matching the list order.
     */
    private Map<String, Integer> positionMap = new HashMap<>();

    public void setListener(CddMomentListener listener) {
        this.listener = listener;
    }

    /**
     * Marks every moment and returns how many are now selected: the full count when selecting, 0
     * when clearing.
     */
    @Override
    public int selectAll(boolean select) {
        for (CddMoment moment : moments) {
            moment.setSelect(select);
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
        return adapter != null ? getAdapter().isSelectable() : false;
    }

    @Override
    public void setSelectable(boolean on) {
        if (adapter != null)
            adapter.setSelectable(on);
    }

    public void setSelectionListener(MomentAdapter.SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Removes every selected moment, rebuilds positionMap from the new order, and loads the first
     * page again if nothing is left.
     */
    public void removeSelected() {
        ArrayList<Integer> deleteList = new ArrayList<>();
        // Indexes are collected from the end, so removing them in that order never shifts an index
        // still waiting to be removed.
        for (int i = moments.size() - 1; i >= 0; i--) {
            if (moments.get(i).isSelect())
                deleteList.add(i);
        }
        // The loop variable is int, so remove(int) deletes by position, not by equality.
        for (int index : deleteList) {
            moments.remove(index);
        }
        positionMap.clear();
        for (int i = 0; i < moments.size(); i++) {
            CddMoment moment = moments.get(i);
            positionMap.put(String.valueOf(moment.getId()), i);
        }
        adapter.notifyDataSetChanged();

        // An empty list has no last createAt to page from, so loading restarts from the first
        // page.
        if (moments.size() == 0) {
            loadFirstPage();
        }
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    public List<CddMoment> getSelectedMoments() {
        List<CddMoment> list = new ArrayList<>();
        for (CddMoment moment : moments) {
            if (moment.isSelect()) {
                list.add(moment);
            }
        }
        return list;
    }

    /**
     * Removes from the grid every moment whose id appears in list, and rewrites the caller's list
     * along the way; positionMap is not touched here, and rebuildPositionMap refreshes it.
     */
    @Override
    public void updateMoments(List<CddMoment> list) {
        // swap in the instances held here so removeAll matches them
        for (CddMoment m1 : moments) {
            for (CddMoment m2 : list) {
                if (m2.getId() == m1.getId()) {
                    list.remove(m2);
                    list.add(m1);
                    // Leaving the inner loop right after list is changed means its iteration never
                    // continues over the edited list.
                    break;
                }
            }
        }
        moments.removeAll(list);
        adapter.notifyDataSetChanged();
    }

    public void rebuildPositionMap() {
        positionMap.clear();
        for (int i = 0; i < moments.size(); i++) {
            CddMoment moment = moments.get(i);
            positionMap.put(String.valueOf(moment.getId()), i);
        }
    }

    /**
     * Joins the ids of selected moments with commas in list order, e.g. selected ids 5 and 9 give
     * "5,9"; with none selected the result is empty.
     */
    public String getSelectedIds() {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < moments.size(); i++) {
            CddMoment moment = moments.get(i);
            if (moment.isSelect()) {
                if (buffer.toString().equals(""))
                    buffer.append(moment.getId());
                else
                    buffer.append(",").append(moment.getId());
            }
        }
        return buffer.toString();
    }

    /**
     * Handles progress broadcasts carrying an id, a finished byte count and an optional tip to
     * toast.
     */
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("moment_action_update") && positionMap != null) {
                String id = intent.getStringExtra("id");
                long finished = intent.getLongExtra("finished", 0);
                String tip = intent.getStringExtra("tip");
                if (!StringUtils.isEmpty(tip))
                    Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT).show();

                // Ids not in positionMap, such as moments not loaded yet, are ignored.
                if (positionMap.containsKey(id)) {
                    int position = positionMap.get(id);
                    Log.i("MomentCddFragment", "finish = " + finished + "|position = " + position);
                    if (position >= 0 && moments != null && moments.size() > position) {
                        moments.get(position).setProgressLength(finished);
                        // A moment is complete only when finished equals its byte length exactly,
                        // e.g. 1000 of 1000 bytes; 400 of 1000 marks it incomplete again. Only the
                        // completing update reaches the listener and the analytics event.
                        if (finished == moments.get(position).getByteLength()) {
                            moments.get(position).setComplete(true);
                            if (listener != null) {
                                listener.onMomentChanged(moments.get(position));
                            }
                            MobclickAgent.onEvent(getActivity(), "P_CDDVideo", "完成下载");
                        } else {
                            moments.get(position).setComplete(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so progress keeps arriving while the view
        // is torn down and rebuilt.
        IntentFilter filter = new IntentFilter("moment_action_update");
        getActivity().registerReceiver(updateReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_cdd, container, false);
        // host is set here, before onViewCreated builds the adapter and the first request with it.
        initHost();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Builds a day pattern from localized year, month and day strings; its output is the
        // section key.
        String format = "yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day);
        dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        loadFailView = (TextView) view.findViewById(R.id.tv_loadFail);
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text and clickability first keeps a second tap from firing another
                // request while this one runs.
                loadFailView.setText("");
                loadFailView.setClickable(false);
                loadFirstPage();
            }
        });
        // The fail view starts visible but not clickable; it becomes a retry button only after a
        // failed request sets its text.
        loadFailView.setVisibility(View.VISIBLE);
        loadFailView.setClickable(false);
        emptyView = (ImageView) view.findViewById(R.id.iv_empty);

        moments = new ArrayList<>();
        gridView = (StickyGridHeadersGridView) view.findViewById(R.id.gv_list_cddMoment);
        adapter = new MomentAdapter(getActivity(), moments, host);
        gridView.setAdapter(adapter);
        gridView.setTranscriptMode(StickyGridHeadersGridView.TRANSCRIPT_MODE_DISABLED);
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // hasMore is cleared before requesting, so reaching the bottom triggers one
                // request per page; the callbacks set it true again when another page or a retry
                // is possible.
                if (hasMore) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        hasMore = false;
                        loadNextPage();
                    }
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.isSelectable()) {
                    CddMoment moment = moments.get(position);
                    // A moment with partial progress that is neither complete nor marked as
                    // downloaded cannot be selected; the invalid_onDownloadList tip is shown
                    // instead.
                    if (moment.getProgressLength() > 0 && !moment.isComplete() && !moment.hasDown()) {
                        Toast.makeText(getActivity(), R.string.invalid_onDownloadList, Toast.LENGTH_SHORT).show();
                    } else {
                        moment.setSelect(!moment.isSelect());
                        adapter.notifyDataSetChanged();
                        if (selectionListener != null)
                            selectionListener.onSelectionChanged(moment.isSelect());
                    }
                } else {
                    // Outside selection mode a tap opens the photo explorer on the whole list at
                    // the tapped index; the result goes to the activity, since
                    // startActivityForResult is called on it.
                    Intent intent = new Intent(getActivity(), PhotoExplorerActivity.class);
                    intent.putParcelableArrayListExtra("photo_list", moments);
                    intent.putExtra("photo_index", position);
                    intent.putExtra("title", getString(R.string.moment));
                    intent.putExtra("type", 2);
                    getActivity().startActivityForResult(intent, 0);
                }
            }
        });

        loadMoreBar = (CircleProgressBar) view.findViewById(R.id.cp_loadMore_cddMoment);
        loadMoreBar.setColorSchemeResources(android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        loadMoreBar.setVisibility(View.GONE);

        sectionMap = new HashMap<>();

        // Request objects are created only when the endpoint is ready; otherwise the disconnect
        // image is shown and no page is loaded.
        if (BroadcastDiscovery.isEndpointReady()) {
            requestQueue = HttpManager.getRequestQueue(getActivity());
            requestHelper = new HttpManager(getActivity());
            requestHelper.setCallback(this);
            loadFirstPage();
        } else {
            emptyView.setImageResource(R.drawable.txt_moment_disconnect);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the newest page (size 30, ts 0) and blocks the screen with the non-cancelable
     * dialog until onSuccess or onError dismisses it.
     */
    private void loadFirstPage() {
        requestHelper.clearParams();
        requestQueue.add(requestHelper.post(host + buildUrl(30, 0, 0), false));
        progressDialog.show();
    }

    private void initHost() {
        host = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
    }

    /**
     * For example buildUrl(30, 0, 0) gives "/media/hasminvideophotos?size=30&ts=0&order=0";
     * onSuccess and onError match responses on this path.
     */
    private String buildUrl(int size, long ts, int order) {
        StringBuilder builder = new StringBuilder();
        builder.append("/media/hasminvideophotos");
        builder.append("?size=").append(size);
        builder.append("&ts=").append(ts);
        builder.append("&order=").append(order);
        return builder.toString();
    }

    /**
     * Pages onward with the createAt of the last loaded moment as ts; with no moments there is
     * nothing to page from, so the bar is hidden again.
     */
    private void loadNextPage() {
        loadMoreBar.setVisibility(View.VISIBLE);
        requestHelper.clearParams();
        if (moments != null && moments.size() > 0) {
            requestQueue.add(requestHelper.post(host + buildUrl(30, moments.get(moments.size() - 1).getCreateAt(), 0), false));
        } else {
            loadMoreBar.setVisibility(View.GONE);
        }
    }

    private String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Handles only responses for the moments path; completed false is treated like an error and
     * turns the fail view into a retry button.
     */
    @Override
    public void onSuccess(boolean completed, String url, Object o) {
        if (url.contains("/media/hasminvideophotos")) {
            progressDialog.dismiss();
            loadMoreBar.setVisibility(View.GONE);
            if (completed) {
                loadFailView.setVisibility(View.GONE);
                String json = null;
                try {
                    // The moments array is read from the "photos" field; if that fails, json stays
                    // null and the empty image is shown.
                    json = new JSONObject(o.toString()).getString("photos");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    if (getActivity() != null) {
                        List<CddMoment> list = JSON.parseArray(json, CddMoment.class);
                        // A full page of 30 means another page may follow; a shorter page leaves
                        // hasMore false, which ends paging.
                        if (list.size() == 30)
                            hasMore = true;
                        for (CddMoment moment : list) {
                            // Each moment is swapped for the downloader's queued copy and then the
                            // activity's downloaded copy, so progress already known elsewhere
                            // carries over.
                            CddMoment downloadedMoment = MomentDownloader.findQueuedMoment(moment);
                            CDDMomentActivity activity = (CDDMomentActivity) getActivity();
                            moment = activity.findDownloaded(downloadedMoment);

                            String ymd = formatDate(moment.getCreateAt());
                            moment.setYmd(ymd);
                            // The first moment of a new day gets the next counter value, and later
                            // moments with the same ymd reuse it.
                            if (!sectionMap.containsKey(ymd)) {
                                sectionMap.put(ymd, sectionCounter);
                                sectionCounter++;
                            }
                            moment.setSection(sectionMap.get(ymd));
                            // The index is recorded before add, so it equals the position the
                            // moment takes.
                            positionMap.put(String.valueOf(moment.getId()), moments.size());
                            moments.add(moment);
                        }
                        adapter.notifyDataSetChanged();
                        // A non-empty list returns here; an empty result, a missing photos field
                        // or a detached activity falls through to the empty image.
                        if (moments.size() > 0) {
                            ((CDDMomentActivity) getActivity()).setHasData(true);
                            return;
                        }
                    }
                }
                emptyView.setImageResource(R.drawable.txt_moment_empty);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // hasMore is set true so that scrolling to the bottom also retries.
                hasMore = true;
                loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                loadFailView.setClickable(true);
            }
        }
    }

    @Override
    public void onError(String url, VolleyError error) {
        // Same recovery as a failed response: hide both indicators, allow a scroll retry and offer
        // a tap retry.
        if (url.contains("/media/hasminvideophotos")) {
            progressDialog.dismiss();
            loadMoreBar.setVisibility(View.GONE);
            hasMore = true;

            loadFailView.setText(R.string.tip_loadDateFailClickRetry);
            loadFailView.setClickable(true);
        }
    }

    /**
     * Clears progress and completion on the held moments matching the given ids; ids not in
     * positionMap are skipped.
     */
    public void resetProgress(List<CddMoment> playEnds) {
        for (CddMoment m1 : playEnds) {
            Integer position = positionMap.get(String.valueOf(m1.getId()));
            if (position != null) {
                CddMoment m2 = moments.get(position);
                m2.setProgressLength(0L);
                m2.setComplete(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Told about a moment once its download finishes.
     */
    public interface CddMomentListener {
        void onMomentChanged(CddMoment moment);
    }
}
