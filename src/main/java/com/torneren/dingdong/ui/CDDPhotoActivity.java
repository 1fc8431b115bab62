/*
 * Shows photos from the host's /media/photos in a grid with sticky date headers, loading 30 at a
 * time and fetching the next page when the grid is scrolled to the bottom. Each photo gets a
 * formatted date and a section number shared by photos of the same day. BaseActivity supplies the
 * header buttons, sendCachedRequest and the onSuccess/onError callbacks, which are routed by URL
 * path. In selection mode the right header button selects all photos and the left one deletes or
 * cancels, and a confirmed delete sends the selected ids to /media/delphoto and removes those rows
 * on success.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.PhotoAdapter;
import com.torneren.dingdong.bean.CddPhoto;
import com.torneren.dingdong.dialog.ContentDialogView;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersGridView;
import com.alibaba.fastjson.JSON;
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

public class CDDPhotoActivity extends BaseActivity {

    private StickyGridHeadersGridView gridView;
    private PhotoAdapter photoAdapter;

    private ContentDialogView deleteDialogView;
    private PopupDialog deleteDialog;

    private CircleProgressBar loadMoreProgress;

    private ArrayList<CddPhoto> photos;

    private String host;

    private int selectedCount = 0;

    /**
     * Maps each formatted date to its section number; sectionCounter is static, so numbering keeps
     * rising across instances of this activity rather than restarting at 1.
     */
    private Map<String, Integer> sectionMap;
    private static int sectionCounter = 1;

    /**
     * Stays false until a page succeeds, so the scroll listener sends no request before the first
     * page arrives.
     */
    private boolean hasMore = false;

    private SimpleDateFormat dateFormat;

    /**
     * Filled by collectSelectedIds in descending order and read back when the delete succeeds.
     */
    private List<Integer> selectedPositions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdd_photo);

        initHost();
        initView();
        selectedPositions = new ArrayList<Integer>();
        // The pattern puts the localized year, month and day strings after the numbers, so every
        // photo taken on the same day gets the same key.
        dateFormat = new SimpleDateFormat("yyyy" + getString(R.string.year) + "MM" + getString(R.string.month) + "dd" + getString(R.string.day), Locale.getDefault());

        cancelRequests();
        // The first request is "/media/photos?size=30&ts=0&order=0", so paging starts from ts 0.
        sendCachedRequest(host + buildPhotosUrl(30, 0, 0), false);
    }

    private void initView() {
        setTitle(getString(R.string.photo));
        setHeaderButtonsVisible(true, false, true, false);
        setRightText(getString(R.string.choice));
        setLeftText(getString(R.string.cancel));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode the right button selects every photo and turns the left button
                // into delete; otherwise it switches the header and adapter into selection mode.
                if (photoAdapter != null) {
                    if (photoAdapter.isSelectable()) {
                        for (CddPhoto photo : photos) {
                            photo.setSelect(true);
                        }
                        selectedCount = photos.size();
                        setLeftText(getString(R.string.delete));
                    } else {
                        setHeaderButtonsVisible(false, true, true, false);
                        setRightText(getString(R.string.selectAll));
                        setLeftText(getString(R.string.cancel));
                        photoAdapter.setSelectable(true);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            }
        });

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button deletes when something is selected and otherwise leaves
                // selection mode.
                if (selectedCount != 0) {
                    showDeleteConfirm();
                } else {
                    exitSelectMode();
                }
            }
        });

        sectionMap = new HashMap<>();
        photos = new ArrayList<>();
        gridView = (StickyGridHeadersGridView) findViewById(R.id.gv_info_cddPhoto);
        photoAdapter = new PhotoAdapter(this, photos, host);
        gridView.setAdapter(photoAdapter);
        gridView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In selection mode a tap toggles the photo and keeps the count and the left label
                // in step; outside it, a tap opens the album viewer on the full list at that
                // position.
                if (photoAdapter.isSelectable()) {
                    CddPhoto photo = photos.get(position);
                    photo.setSelect(!photo.isSelect());
                    if (photo.isSelect()) {
                        selectedCount++;
                    } else {
                        selectedCount--;
                    }
                    if (selectedCount == 0) {
                        setLeftText(getString(R.string.cancel));
                    } else {
                        setLeftText(getString(R.string.delete));
                    }
                    photoAdapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent(CDDPhotoActivity.this, PhotoAlbumActivity.class);
                    intent.putParcelableArrayListExtra("photo_list", photos);
                    intent.putExtra("photo_index", position);
                    intent.putExtra("title", getString(R.string.checkBigImage));
                    startActivity(intent);
                }
            }
        });
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, false) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // hasMore is cleared before the request so repeated scroll callbacks at the bottom
                // send only one. It becomes true again when a full page arrives or the dashcam
                // refuses a page.
                if (hasMore && firstVisibleItem + visibleItemCount == totalItemCount) {
                    hasMore = false;
                    loadMorePhotos();
                }
            }
        });
        loadMoreProgress = (CircleProgressBar) findViewById(R.id.cp_loadMore_cddPhoto);
        loadMoreProgress.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        loadMoreProgress.setVisibility(View.GONE);
    }

    private void loadMorePhotos() {
        Log.e("cdd photo", "load more");
        loadMoreProgress.setVisibility(View.VISIBLE);
        cancelRequests();
        if (photos != null && photos.size() > 0) {
            // The next page asks for photos after the createAt of the last loaded photo, so it
            // relies on photos being appended in server order.
            sendCachedRequest(host + buildPhotosUrl(30, photos.get(photos.size() - 1).getCreateAt(), 0), false);
        }
    }

    private String collectSelectedIds() {
        selectedPositions.clear();
        StringBuffer buffer = new StringBuffer();
        CddPhoto photo;
        // Walk backwards so the stored positions can later be removed one by one without shifting.
        for (int i = photos.size() - 1; i >= 0; i--) {
            photo = photos.get(i);
            if (photo.isSelect()) {
                selectedPositions.add(i);

                // Example: photos at positions 2 and 5 with ids 11 and 14 are selected; the walk
                // gives "14,11" and selectedPositions [5, 2].
                if (buffer.toString().equals("")) {
                    buffer.append(photo.getId());
                } else {
                    buffer.append(",").append(photo.getId());
                }
            }
        }
        return buffer.toString();
    }

    private void exitSelectMode() {
        // Clears every photo's flag as well as the count, so the next selection starts empty.
        selectedCount = 0;
        setHeaderButtonsVisible(true, false, true, false);
        setRightText(getString(R.string.choice));
        photoAdapter.setSelectable(false);
        for (CddPhoto photo : photos) {
            photo.setSelect(false);
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialogView = new ContentDialogView(this);
            deleteDialogView.setOnButtonClickListener(new ContentDialogView.ContentDialogListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // Ids and positions are collected when the user confirms, so the positions
                    // match the list at the time the request is sent.
                    String ids = collectSelectedIds();
                    Log.i("photo delete", ids);
                    sendCachedRequest(host + "/media/delphoto?id=" + ids, false);
                    showProgress();
                    deleteDialog.dismiss();
                }
            });
            deleteDialog = new PopupDialog.Builder(this).setContent(new DialogContent(deleteDialogView)).create();
        }
        deleteDialogView.setContentText(String.format(getString(R.string.tip_deleteCddPhoto), selectedCount));
        deleteDialog.show();
    }

    private void initHost() {
        host = new StringBuilder("http://").append(BroadcastDiscovery.getHost()).append(":")
                .append(BroadcastDiscovery.getPort()).toString();
    }

    /**
     * For example, (30, t, 0) gives "/media/photos?size=30&ts=t&order=0".
     */
    private String buildPhotosUrl(int n, long after, int order) {
        StringBuilder builder = new StringBuilder("/media/photos");
        builder.append("?size=").append(n).append("&ts=").append(after).append("&order=").append(order);
        return builder.toString();
    }

    private String formatDate(long timestamp) {
        return dateFormat.format(new Date(timestamp));
    }

    @Override
    public void finish() {
        if (photoAdapter.isSelectable()) {
            exitSelectMode();
        } else {
            super.finish();
        }
    }

    @Override
    public void onSuccess(boolean success, String url, Object response) {
        super.onSuccess(success, url, response);
        // Photo list responses are matched on the full host plus path; delete responses are
        // matched on the path alone.
        if (url.contains(host + "/media/photos")) {
            loadMoreProgress.setVisibility(View.GONE);
            if (!success) {
                hasMore = true;
            } else {
                String photoStr = null;
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    photoStr = jsonObject.getString("photos");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (photoStr != null) {
                    List<CddPhoto> temps = JSON.parseArray(photoStr, CddPhoto.class);

                    // Only a full page of 30 allows another request; a shorter page leaves hasMore
                    // false and paging stops.
                    if (temps.size() == 30) {
                        hasMore = true;
                    }
                    String dateStr;
                    for (CddPhoto photo : temps) {
                        dateStr = formatDate(photo.getCreateAt());
                        photo.setYmd(dateStr);
                        // A date not seen before takes the next section number, so photos from one
                        // day share a header.
                        if (!sectionMap.containsKey(dateStr)) {
                            sectionMap.put(dateStr, sectionCounter);
                            sectionCounter++;
                        }
                        photo.setSection(sectionMap.get(dateStr));
                        photos.add(photo);
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            }
        } else if (url.contains("/media/delphoto")) {
            hideProgress();
            if (success) {
                showToastRes(R.string.tip_deleteSuc);
                // Each int is unboxed, so remove takes an index, and the descending order keeps
                // the later indices valid.
                for (int i : selectedPositions) {
                    photos.remove(i);
                }
                photoAdapter.notifyDataSetChanged();
                exitSelectMode();
            } else {
                showToastRes(R.string.tip_deleteFail);
            }
        }
    }

    @Override
    public void onError(String url, VolleyError error) {
        super.onError(url, error);
        Log.e("CDD photo Activity", "onError");
        if (url.contains("/media/delphoto")) {
            showToastRes(R.string.tip_deleteFail);
            hideProgress();
        } else if (url.contains(host + "/media/photos")) {
            loadMoreProgress.setVisibility(View.GONE);
            // A network error stops further page requests until the activity is recreated.
            hasMore = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("照片");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("照片");
    }
}
