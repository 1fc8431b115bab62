/*
 * Shows one drive's details: a header with summary data, a list of track segments with their
 * videos, and a footer built from the last segment. onCreate builds the views and sends
 * car/drive_diary_details with the drive_id passed in the Intent. onSuccess parses the detail and
 * its drive_track JSON string into trackList. Tapping a video flattens every segment's media into
 * one list for PhotoExplorerActivity; videos it reports deleted are removed from the adapter on
 * return.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.DiaryDetailAdapter;
import com.torneren.dingdong.adapter.DiaryDetailTrack;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.bean.DriveDiaryDetail;
import com.torneren.dingdong.bean.MinVideo;
import com.torneren.dingdong.widget.DiaryDetailFooter;
import com.torneren.dingdong.widget.DiaryDetailHeader;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程日记详情
 */

public class DriveDiaryDetailActivity extends BaseActivity {

    /**
     * Visible but blank and untappable while loading; it becomes tap-to-retry only after a
     * failure, and tapping clears and disables it before reloading.
     */
    private TextView loadFailView;
    private ListView listView;
    private DiaryDetailHeader headerView;
    private DiaryDetailFooter footerView;
    private DiaryDetailAdapter adapter;

    /**
     * Segments shown by the adapter, filled from each successful load.
     */
    private List<DiaryDetailTrack> trackList;
    /**
     * Taken from the parsed detail and passed on to the photo browser.
     */
    private int driveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_diary_detail);
        initView();
        loadDetail();
    }

    private void loadDetail() {
        cancelRequests();
        addParam("drive_id", getIntent().getStringExtra("drive_id"));
        sendSimpleRequest("car/drive_diary_details");
        showProgress();
    }

    private void initView() {
        setTitle(getString(R.string.drive_diaryDetail));
        setHeaderButtonsVisible(true, false, false, false);
        loadFailView = (TextView) findViewById(R.id.tv_loadFail);
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailView.setText("");
                loadFailView.setClickable(false);
                loadDetail();
            }
        });
        loadFailView.setVisibility(View.VISIBLE);
        loadFailView.setClickable(false);
        trackList = new ArrayList<>();

        listView = (ListView) findViewById(R.id.lv_info_driveDiaryDetail);
        headerView = new DiaryDetailHeader(this);
        listView.addHeaderView(headerView);

        View separator = new View(this);
        // 15dp converted to pixels and rounded: at density 3, 45.5 truncates to 45.
        int height = (int) (15 * getResources().getDisplayMetrics().density + 0.5);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(-1, height);
        separator.setLayoutParams(lp);
        separator.setBackgroundResource(R.color.bg_main_gray);
        listView.addHeaderView(separator);

        footerView = new DiaryDetailFooter(this);
        listView.addFooterView(footerView);
        adapter = new DiaryDetailAdapter(this, trackList);
        adapter.setListener(new DiaryDetailAdapter.OnDiaryVideoClickListener() {
            @Override
            public void onVideoClick(int parentPosition, int childPosition) {
                ArrayList<CddMoment> momentList = new ArrayList<>();
                int i = 1;
                int realIndex = 0;
                // realIndex becomes the clicked video's position in the flattened list. Each
                // segment before the clicked one adds its whole media count, the clicked one adds
                // childPosition, and later ones add nothing because parentPosition is negative by
                // then. Example: media sizes 3, 2, 4 with parentPosition 1 and childPosition 1
                // give 3 + 1 = 4.
                for (DiaryDetailTrack track : trackList) {
                    if (parentPosition >= 0) {
                        // 父级item被点击的情况,如果大于父级当前项,则realIndex加上父级size,否则加上childPosition的值
                        if (parentPosition == 0) {
                            realIndex += childPosition;
                        } else {
                            realIndex += track.getMedia().size();
                        }
                    }
                    parentPosition--;
                    for (MinVideo video : track.getMedia()) {
                        CddMoment moment = new CddMoment();
                        // Moment ids run from 1 across all segments in list order.
                        moment.setId(i);
                        moment.setPrvUrl(video.getUrl());
                        moment.setSrcUrl(video.getExtra());
                        moment.setName(video.getName());
                        moment.setCreateAt(video.getDate());
                        moment.setFilekey(video.getFilekey());
                        momentList.add(moment);
                        i++;
                    }
                }
                Intent intent = new Intent(DriveDiaryDetailActivity.this, PhotoExplorerActivity.class);
                intent.putParcelableArrayListExtra("photo_list", momentList);
                intent.putExtra("photo_index", realIndex);
                intent.putExtra("title", DriveDiaryDetailActivity.this.getString(R.string.moment));
                intent.putExtra("type", 0);
                intent.putExtra("drive_id", driveId);
                startActivityForResult(intent, 0);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same half-speed parallax as the diary list, without the title bar fade.
                int scrollY = headerView.getTop();
                if (scrollY < 0) {
                    ViewHelper.setTranslationY(headerView, -scrollY / 2);
                } else {
                    ViewHelper.setTranslationY(headerView, 0);
                }
            }
        });
    }

    @Override
    public void onSuccess(boolean requestSuccess, String url, Object obj) {
        // Progress is hidden for any reply before its path is checked.
        hideProgress();
        if (url.equals("car/drive_diary_details")) {
            if (requestSuccess) {
                if (obj != null) {
                    DriveDiaryDetail detail = JSON.parseObject(obj.toString(), DriveDiaryDetail.class);
                    headerView.setHeaderData(detail);
                    driveId = detail.getDrive_id();

                    List<DiaryDetailTrack> tempList = JSON.parseArray(detail.getDrive_track(), DiaryDetailTrack.class);
                    if (tempList != null && tempList.size() > 0) {
                        // The footer shows the last segment only when there are at least two; a
                        // single segment hides the footer.
                        if (tempList.size() > 1) {
                            footerView.setFooterData(tempList.get(tempList.size() - 1));
                        } else {
                            footerView.setVisibility(View.GONE);
                        }
                        trackList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        loadFailView.setVisibility(View.GONE);
                        // Returning here skips the no-data tip below, which is reached only when
                        // the body is null or the track list is null or empty.
                        return;
                    }
                }
                loadFailView.setText(R.string.tip_no_data);
                loadFailView.setClickable(false);
            } else {
                loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                loadFailView.setClickable(true);
            }
        }
    }

    @Override
    public void onError(String url, VolleyError volleyError) {
        super.onError(url, volleyError);
        if (url.equals("car/drive_diary_details")) {
            hideProgress();
            loadFailView.setText(R.string.tip_loadDateFailClickRetry);
            loadFailView.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PhotoExplorerActivity may return a delete list of moments; each one is removed from the
        // adapter by its filekey.
        if (data != null) {
            List<CddMoment> tempList = data.getParcelableArrayListExtra("delete");
            if (tempList != null) {
                showProgress();
                for (CddMoment moment : tempList) {
                    adapter.removeVideo(moment.getFilekey());
                }
                hideProgress();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported to analytics, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("行车日记详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("行车日记详情");
    }
}
