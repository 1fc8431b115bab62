/*
 * Shows a paged list of drive diary entries under a full-width car photo header, and lets the user
 * replace that photo. List requests are built with the inherited addParam and sendSimpleRequest
 * helpers, and their replies come back to onSuccess or onError keyed by the path
 * car/drive_diary_list. The refreshing flag decides whether a reply replaces or extends diaryList,
 * and hasMore gates the next page. Tapping the header opens a camera-or-gallery dialog. The picked
 * image goes through a system crop at 17:10 and is then uploaded; the tag_upload_file reply stores
 * the new photo on the saved user and redraws the header.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.DriveDiaryAdapter;
import com.torneren.dingdong.bean.DriveDiary;
import com.torneren.dingdong.bean.User;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.AvatarSelectDialogView;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.torneren.dingdong.widget.CarPhotoView;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程日记
 */

public class DriveDiaryActivity extends BaseActivity {

    /**
     * Serves as the blank placeholder while loading, the no-data tip, and a tap-to-retry button
     * after a failed load with nothing listed.
     */
    private TextView loadFailView;
    private SwipeRefreshLayout refreshLayout;
    private CircleProgressBar loadMoreProgress;
    private ListView listView;
    private DriveDiaryAdapter adapter;

    private CarPhotoView carPhotoView;
    /**
     * Header height in pixels, the screen width divided by 1.7, so the header keeps the 17:10
     * shape used by the crop; it also sets how far the title bar fade runs.
     */
    private int headerHeight;
    private int topBarHeight;

    /**
     * Backs the adapter; list position i shows diaryList.get(i - 1) because the header photo takes
     * position 0.
     */
    private List<DriveDiary> diaryList;
    private String deviceId;
    private User user;
    private PopupDialog menuDialog;
    /**
     * File URI the camera writes to; onActivityResult reads it back because the capture result
     * need not carry the image.
     */
    private Uri cameraUri;

    /**
     * Local path of the cropped image, set when a crop starts and uploaded when the crop returns.
     */
    private String cropImagePath;
    private static final String portraitDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/Portrait/";
    private final int requestCamera = 0;
    private final int requestGallery = 1;
    private final int requestCrop = 2;
    /**
     * Entries asked for per request; a reply with exactly this many is taken to mean more may
     * follow.
     */
    private final int pageSize = 10;
    /**
     * Set true after a full page arrives; the scroll listener clears it before calling loadMore,
     * so each page is requested once.
     */
    private boolean hasMore = false;
    /**
     * Set before a first load or a pull-to-refresh so the next successful reply clears diaryList
     * instead of appending to it.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_diary);
        initView();
        deviceId = Preferences.getDeviceId(this);
        refreshing = true;
        loadDiaryList(true);
        showProgress();
    }

    /**
     * Requests the first page, with no last_id. With isShowLoadFailTip the placeholder is shown
     * blank while loading; pull-to-refresh passes false because its own spinner already shows
     * progress.
     */
    private void loadDiaryList(boolean isShowLoadFailTip) {
        if (isShowLoadFailTip) {
            loadFailView.setText("");
            loadFailView.setVisibility(View.VISIBLE);
        }
        cancelRequests();
        addParam("device_id", deviceId);
        addParam("forward", "1");
        addParam("num", String.valueOf(pageSize));
        sendSimpleRequest("car/drive_diary_list");
    }

    private void initView() {
        setTitle("行车日记");
        setHeaderButtonsVisible(true, false, false, false);
        // Alpha 0 starts the title bar fully transparent over the photo; onScroll darkens it as
        // the list scrolls.
        setHeaderColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.bg_main_black)));
        setTitleFocusable(true);

        loadFailView = (TextView) findViewById(R.id.tv_loadFail);
        loadFailView.setClickable(true);
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDiaryList(true);
                showProgress();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_pullToRefresh_driveDiary);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadDiaryList(false);
            }
        });

        loadMoreProgress = (CircleProgressBar) findViewById(R.id.cp_loadMore_driveDiary);
        loadMoreProgress.setColorSchemeResources(android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        loadMoreProgress.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.lv_info_driveDiary);

        diaryList = new ArrayList<>();

        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // Example: a 1080-pixel-wide screen gives 1080 / 1.7 = 635 pixels after truncation.
        headerHeight = (int) (width / 1.7);
        topBarHeight = getResources().getDimensionPixelSize(R.dimen.main_topBar_height);
        user = UserUtil.loadUser(this);
        carPhotoView = new CarPhotoView(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width, headerHeight);
        carPhotoView.setLayoutParams(lp);
        // The saved user's car photo name, when present, gives the header image URL; otherwise the
        // header is given no image URL.
        if (!StringUtils.isEmpty(user.getCar_photo().getImage_name())) {
            String photoName = user.getCar_photo().getImage_name();
            String imgUrl = Preferences.getImageUrl(this, photoName, 200);
            carPhotoView.setCarPhotoUrl(this, imgUrl);
        }
        listView.addHeaderView(carPhotoView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header's top goes negative as it scrolls up out of view.
                int scrollY = carPhotoView.getTop();
                if (scrollY < 0) {
                    // Shifting the header down by half the scrolled distance makes it move at half
                    // speed: with its top at -200 it is moved 100 pixels down.
                    ViewHelper.setTranslationY(carPhotoView, -scrollY / 2);
                    // Pull-to-refresh is enabled only while the header is fully in view, so a
                    // downward swipe mid-list scrolls the list instead.
                    refreshLayout.setEnabled(false);
                } else {
                    ViewHelper.setTranslationY(carPhotoView, 0);
                    refreshLayout.setEnabled(true);
                }

                int baseColor = getResources().getColor(R.color.bg_main_black);
                // Alpha grows from 0 to 1 over the distance the header scrolls until only the top
                // bar's height is left. With headerHeight 635, topBarHeight 150 and the top at
                // -300, alpha is 300 / 485, about 0.62; past -485 it stays at 1.
                float alpha = Math.min(1, -(float) scrollY * 1.0f / (headerHeight - topBarHeight));
                setHeaderColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));

                // Seeing the last row while a further page is expected triggers a single
                // load-more.
                if (hasMore && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                    hasMore = false;
                    loadMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header photo and opens the cover dialog; position 3 opens the
                // detail for diaryList.get(2).
                if (position != 0) {
                    Intent intent = new Intent(DriveDiaryActivity.this, DriveDiaryDetailActivity.class);
                    intent.putExtra("drive_id", diaryList.get(position - 1).getDrive_id());
                    startActivity(intent);
                } else {
                    // The dialog is built on the first tap and reused afterwards.
                    if (menuDialog == null) {
                        showPhotoSourceDialog();
                    }
                    menuDialog.show();
                }
            }
        });
        adapter = new DriveDiaryAdapter(this, diaryList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera case is tested before the data null check because a capture that writes to
        // EXTRA_OUTPUT may return no data Intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCamera) {
                startCrop(cameraUri);
                UserUtil.saveUser(this, user);
            } else if (data != null) {
                switch (requestCode) {
                    case requestGallery:
                        startCrop(data.getData());
                        break;
                    // cropImagePath was set by getCropOutputUri when the crop was started. The
                    // progress shown here is hidden by the tag_upload_file branches of onSuccess
                    // and onError.
                    case requestCrop:
                        showProgress();
                        cancelRequests();
                        Map<String, String> params = new HashMap<>();
                        params.put("type", "2");
                        params.put("car_id", Preferences.getCarId(DriveDiaryActivity.this));
                        // Uploads the cropped file under the form field img with type 2 and the
                        // car id; the reply is handled as tag_upload_file.
                        sendRequestWithParams(Preferences.getImageUp(DriveDiaryActivity.this), "img", cropImagePath, params);
                        break;
                }
            }
        }
    }

    /**
     * Asks the system crop activity for a 17:10 cut at 1000 by 588 pixels (1000 / 1.7 rounds to
     * 588). The image is written to the file from getCropOutputUri rather than returned inline,
     * and the result arrives as requestCrop.
     */
    private void startCrop(Uri srcUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        Uri output = getCropOutputUri(srcUri);
        intent.putExtra("output", output);
        intent.putExtra("crop", "true");// 可裁剪
        intent.putExtra("aspectX", 17);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 1000);
        intent.putExtra("outputY", 588);
        intent.putExtra("scale", false);// 去黑边
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, requestCrop);
    }

    /**
     * Builds the crop target as cdd_crop plus the source's extension in portraitDir and records
     * that path in cropImagePath. The extension comes from the URI path, or from a content query
     * when that is empty, and falls back to jpg: a source ending in .png gives cdd_crop.png.
     * Returns null after a toast when external storage is not mounted.
     */
    private Uri getCropOutputUri(Uri srcUri) {
        Uri uriTempFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(portraitDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String path = ImageOptions.getUriPath(srcUri);
            if (StringUtils.isEmpty(path)) {
                path = ImageOptions.queryUriPath(this, srcUri);
            }
            String ext = FileUtils.getFileExtension(path);
            if (StringUtils.isEmpty(ext)) {
                ext = "jpg";
            }
            String fileName = "cdd_crop." + ext;
            cropImagePath = portraitDir + fileName;
            uriTempFile = Uri.fromFile(new File(cropImagePath));
        } else {
            showToastRes(R.string.saveImageFail);
        }
        return uriTempFile;
    }

    /**
     * Builds the popup; each choice dismisses it after starting its activity, and menuDialog is
     * assigned by create() below before any button can be tapped.
     */
    private void showPhotoSourceDialog() {
        AvatarSelectDialogView avatarDialogView = new AvatarSelectDialogView(this);
        avatarDialogView.setTitle(getString(R.string.cover));
        avatarDialogView.setAvatarListener(new AvatarSelectDialogView.AvatarSelectListener() {
            @Override
            public void onCamera() {
                openCamera();
                menuDialog.dismiss();
            }

            @Override
            public void onGallery() {
                openGallery();
                menuDialog.dismiss();
            }

            @Override
            public void onCancel() {
                menuDialog.dismiss();
            }
        });
        menuDialog = new PopupDialog.Builder(DriveDiaryActivity.this)
                .setContent(new DialogContent(avatarDialogView)).setCancelable(true)
                .setBackgroundResource(R.color.transparent).setPosition(PopupDialog.PopupPosition.CENTER).create();
    }

    /**
     * Captures to a fixed cdd_temp.jpg under cdd/Camera on external storage, replacing any earlier
     * capture. When storage is not mounted, the path stays empty and only a toast is shown.
     */
    private void openCamera() {
        String imagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/Camera/";
            File file = new File(imagePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (!StringUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath, "cdd_temp.jpg");
            cameraUri = Uri.fromFile(imageFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, requestCamera);
        } else {
            showToastRes(R.string.saveImageFail);
        }
    }

    private void openGallery() {
        // Below API 19 a generic GET_CONTENT picker is used; from 19 on, PICK on the external
        // image store. Both report back as requestGallery.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestGallery);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), requestGallery);
        }
    }

    /**
     * Requests the page after the last listed entry by sending its drive_id as last_id, with the
     * same direction and page size as the first load.
     */
    private void loadMore() {
        Log.e("DriveDiary", "load more");
        loadMoreProgress.setVisibility(View.VISIBLE);
        cancelRequests();
        addParam("device_id", deviceId);
        addParam("last_id", diaryList.get(diaryList.size() - 1).getDrive_id());
        addParam("forward", "1");
        addParam("num", String.valueOf(pageSize));
        sendSimpleRequest("car/drive_diary_list");
    }

    @Override
    public void onSuccess(boolean requestSuccess, String url, Object obj) {
        // Every list reply, successful or not, stops all three progress indicators first.
        if (url.equals("car/drive_diary_list")) {
            refreshLayout.setRefreshing(false);
            hideProgress();
            loadMoreProgress.setVisibility(View.GONE);
            if (requestSuccess) {
                if (obj != null && !StringUtils.isEmpty(obj.toString())) {
                    if (loadFailView.getVisibility() != View.GONE) {
                        loadFailView.setVisibility(View.GONE);
                    }
                    List<DriveDiary> tempList = JSON.parseArray(obj.toString(), DriveDiary.class);
                    // A full page sets hasMore and a shorter one leaves it false, ending paging:
                    // 10 entries allow another load, 7 do not.
                    if (tempList.size() == pageSize) {
                        hasMore = true;
                    }
                    // A refresh reply replaces the list; a load-more reply is appended to it.
                    if (refreshing) {
                        diaryList.clear();
                        refreshing = false;
                    }
                    diaryList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty body leaves the placeholder showing the no-data tip, not tappable.
                    loadFailView.setText(R.string.tip_no_data);
                    loadFailView.setClickable(false);
                }
            } else if (diaryList.size() == 0) {
                loadFailView.setVisibility(View.VISIBLE);
                loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                loadFailView.setClickable(true);
            } else {
                loadFailView.setVisibility(View.GONE);
            }
        } else if (url.equals("tag_upload_file")) {
            hideProgress();
            if (requestSuccess) {
                // The returned photo record becomes the user's car photo and is saved locally.
                User.Head_photo head_photo = JSON.parseObject(obj.toString(), User.Head_photo.class);
                user.setCar_photo(head_photo);
                UserUtil.saveUser(this, user);
                String imgUrl = Preferences.getImageUrl(this, user.getCar_photo().getImage_name(), 200);
                // Evicting the cached bitmap for this URL keeps the header from reusing an image
                // cached under the same URL.
                BitmapCache.getInstance().removeBitmap(imgUrl);
                carPhotoView.resetCarPhoto(this, imgUrl);
            }
        }
    }

    @Override
    public void onError(String url, VolleyError volleyError) {
        super.onError(url, volleyError);
        // Same recovery as a failed reply: progress stops, and the retry tip appears only when the
        // list is empty.
        if (url.equals("car/drive_diary_list")) {
            hideProgress();
            loadMoreProgress.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            if (diaryList.size() == 0) {
                loadFailView.setVisibility(View.VISIBLE);
                loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                loadFailView.setClickable(true);
            }
        } else if (url.equals("tag_upload_file")) {
            hideProgress();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported to MobclickAgent analytics, paired with the calls in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("行车日期");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("行车日期");
    }
}
