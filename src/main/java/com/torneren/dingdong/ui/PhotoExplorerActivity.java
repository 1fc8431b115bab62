/*
 * Shows a swipeable full-screen pager of photo and video moments passed in by the launching
 * intent, and lets the user download, share or delete the one on screen. One LinkedList holds the
 * moments; the pager adapter, the toolbar updates and both delete paths index it by the pager's
 * current item, so each removal is followed by invalidating the adapter's views. Download progress
 * arrives as broadcasts from a background service. The receiver records progress per moment id,
 * updates the visible video page and queues file-missing prompts for other pages. Server deletions
 * finish in the request callbacks, and finish() returns every removed moment to the caller.
 */
package com.torneren.dingdong.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.AbsPagerAdapter;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.ContentDialogView;
import com.torneren.dingdong.dialog.ShareDialogView;
import com.torneren.dingdong.download.MomentDownloader;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.service.CddMomentDownService;
import com.torneren.dingdong.service.LruMomentCache;
import com.torneren.dingdong.third.share.ShareHelper;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.HackyViewPager;
import com.torneren.dingdong.widget.MediaBottomToolbar;
import com.torneren.dingdong.widget.VideoPhotoView;
import uk.co.senab.photoview.PhotoView;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Handles the back, more, share, download and delete clicks itself through onClick, and receives
 * request results through onSuccess and onError overrides.
 */
public class PhotoExplorerActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitleTv;
    private HackyViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private MediaBottomToolbar toolbar;

    private ProgressDialog progressDialog2;

    private PopupDialog moreDialog;

    private PopupDialog deleteDialog;

    private PopupDialog fileMissingDialog;

    /**
     * Pager positions map one to one onto this list, so any insert or removal shifts which moment
     * viewPager.getCurrentItem() refers to.
     */
    private LinkedList<CddMoment> moments;

    /**
     * Holds the page that was selected before the latest onPageSelected call, so the listener can
     * reset that page's zoom before overwriting it.
     */
    private int currentIndex = 0;

    /**
     * Created on first use and reused for every service start; only its action and moment extra
     * change between calls.
     */
    private Intent downIntent;
    /**
     * Id and finished byte count from the most recent progress broadcast, whichever moment it was
     * for.
     */
    private String downId;
    private long finishedBytes;
    private CddMomentDao momentDao;

    /**
     * Static and set in onCreate to <external storage>/cdd/<dir_moment>/. Downloaded originals are
     * stored here by file name, and preview covers go in its cover/ subfolder.
     */
    private static String momentDir;
    private static String coverDir;

    private TextView downTipView;

    private String mHost;

    private boolean active = true;

    private SimpleDateFormat dateFormat;

    private int driveId;//行程id，type == 0 时有效

    /**
     * Read from the "type" extra. 0 hides the toolbar, reads drive_id and turns on file-missing
     * handling; 1 hides only the download button; 2 deletes through the server instead of removing
     * local files.
     */
    private int type;

    /**
     * Created on the first deletion, so it is still null when finish() runs if nothing was
     * removed.
     */
    private ArrayList<CddMoment> deletedMoments;

    private List<Integer> pendingRemoveIds;//文件丢失、待提示的id集合

    /**
     * Each outcome (result, error or cancel) resets the toolbar's share tools, so the share
     * buttons return to their initial state after any share attempt.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            toolbar.initialShareTools();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            toolbar.initialShareTools();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            toolbar.initialShareTools();
        }
    };

    @Override
    protected void onCreate(Bundle SavedInstanceState) {
        super.onCreate(SavedInstanceState);
        super.setContentView(R.layout.activity_photo_album);
        // Must be set before initView and updateDownTip run, because both build local file paths
        // from it.
        momentDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/" + getString(R.string.dir_moment) + "/";
        coverDir = momentDir + "cover/";
        File coverDirFile = new File(coverDir);
        // mkdirs also creates the missing parent moment folder, so both directories exist after
        // this line.
        if (!coverDirFile.exists()) coverDirFile.mkdirs();

        momentDao = new CddMomentDao(this);
        dateFormat = new SimpleDateFormat("yyyy.MM.dd - HH:mm");

        // viewPager is assigned inside initView, so the lock restore and the two update calls
        // below must come after it.
        initView();

        if (SavedInstanceState != null) {
            boolean isLocked = SavedInstanceState.getBoolean("isLocked", false);
            viewPager.setLocked(isLocked);
        }
        updateDownTip();
        updateToolbar();

        // Both progress actions go to the same receiver, which is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("moment_action_update");
        intentFilter.addAction("moment_action_cache_update");
        registerReceiver(downReceiver, intentFilter);
    }

    private void initView() {
        // Built once here from the discovered host and port. Relative preview and source URLs are
        // later prefixed with it, so a later endpoint change is not picked up by this screen.
        mHost = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
        progressDialog2 = new ProgressDialog(this);
        mTitleTv = (TextView) findViewById(R.id.tv_title_photoAlbum);
        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back_photoAlbum);
        ImageButton moreBtn = (ImageButton) findViewById(R.id.ib_more_photoAlbum);

        backBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);

        moments = new LinkedList<>();
        // The extras must exist and "photo_list" must be non-empty; moments.get(0) below throws on
        // an empty list.
        Bundle extra = getIntent().getExtras();
        String title = extra.getString("title");
        mTitleTv.setText(title);
        ArrayList<CddMoment> momentsFromIntent = extra.getParcelableArrayList("photo_list");
        moments.addAll(momentsFromIntent);
        // Replaces the "title" extra just set with the creation time of the first moment; page
        // changes then show the selected moment's time.
        mTitleTv.setText(dateFormat.format(new Date(moments.get(0).getCreateAt())));

        downTipView = (TextView) findViewById(R.id.id_downTip);

        toolbar = (MediaBottomToolbar) findViewById(R.id.id_mediaToolbar);
        toolbar.setOnClickListener(this);
        // Type 0 has no toolbar at all, so download, share and delete are reachable only through
        // the more menu.
        type = extra.getInt("type");
        if (type == 0) {
            toolbar.setVisibility(View.GONE);
            driveId = extra.getInt("drive_id");
        } else if (type == 1) {
            toolbar.hideDownload();
        }

        viewPager = (HackyViewPager) findViewById(R.id.id_viewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin));
        pagerAdapter = new PhotoPagerAdapter(moments);
        viewPager.setAdapter(pagerAdapter);

        // Defaults to the first page when the caller gives no "photo_index".
        viewPager.setCurrentItem(extra.getInt("photo_index", 0), false);
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            // Resets the page being left to scale 1, so it is not still zoomed when the user
            // swipes back. Only PhotoView pages can zoom.
            if (pagerAdapter != null) {
                View view = pagerAdapter.getCachedView(currentIndex);
                if (view instanceof PhotoView) {
                    PhotoView photoView = (PhotoView) pagerAdapter.getCachedView(currentIndex);
                    if (photoView != null && photoView.getScale() != 1.0f)
                        photoView.setScale(1, 0, 0, true);
                }
            }

            // A prompt queued by the receiver for a moment that was off screen is shown once, when
            // that moment's page is selected. remove(Integer.valueOf) removes by value rather than
            // by list index.
            if (pendingRemoveIds != null && pendingRemoveIds.contains(moments.get(i).getId())) {
                showFileMissingDialog();
                pendingRemoveIds.remove(Integer.valueOf(moments.get(i).getId()));
            }

            currentIndex = i;
            mTitleTv.setText(dateFormat.format(new Date(moments.get(i).getCreateAt())));
            toolbar.initialShareTools();
            updateDownTip();
            updateToolbar();
        }
    };

    private void addDeleted(CddMoment m) {
        if (deletedMoments == null) {
            deletedMoments = new ArrayList<>();
        }
        deletedMoments.add(m);
    }

    /**
     * Videos cannot be shared from here, and the download button is disabled once the current
     * moment counts as downloaded.
     */
    private void updateToolbar() {
        CddMoment currentMoment = moments.get(viewPager.getCurrentItem());
        toolbar.setShareable(!currentMoment.isVideo());
        toolbar.setDownloadable(!isCurrentDownloaded());
    }

    private boolean isCurrentDownloaded() {
        CddMoment currentMoment = moments.get(viewPager.getCurrentItem());
        // A moment counts as downloaded when it is flagged complete or its progress equals its
        // length. For example, lengths 0 and 0 also match, so a moment whose size is still unknown
        // counts as downloaded.
        boolean isDownloaded =
                currentMoment.isComplete() || currentMoment.getByteLength() == currentMoment.getProgressLength();
        return isDownloaded;
    }

    /**
     * The tip is hidden whenever the device endpoint is ready. Otherwise it shows only when no
     * local copy exists: the saved file, then the LRU cache for videos, or the image loader disk
     * cache entry keyed by host + source URL for photos.
     */
    private void updateDownTip() {
        if (BroadcastDiscovery.isEndpointReady()) {
            downTipView.setVisibility(View.GONE);
            return;
        }
        CddMoment currentMoment = moments.get(viewPager.getCurrentItem());
        String currentFilePath = momentDir + currentMoment.getFile();
        File file = new File(currentFilePath);
        if (file.exists()) {
            downTipView.setVisibility(View.GONE);
            return;
        } else if (currentMoment.isVideo()) {
            String path = LruMomentCache.getInstance(this).getCachedPath(this, currentMoment.getFile());
            if (path != null && new File(path).exists()) {
                downTipView.setVisibility(View.GONE);
                return;
            }
        } else {
            String key = mHost + moments.get(viewPager.getCurrentItem()).getSrcUrl();
            File f = DiskCacheUtils.findInCache(key, ImageLoader.getInstance().getDiskCache());
            if (f != null) {
                downTipView.setVisibility(View.GONE);
                return;
            }
        }
        downTipView.setVisibility(View.VISIBLE);
    }

    BroadcastReceiver downReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Both actions go through the same steps; only moment_action_update can trigger the
            // completion toast.
            if (intent.getAction().equals("moment_action_cache_update") || intent.getAction().equals("moment_action_update")) {
                CddMoment currentMoment = moments.get(viewPager.getCurrentItem());
                String viewId = String.valueOf(currentMoment.getId());
                downId = intent.getStringExtra("id");
                finishedBytes = intent.getLongExtra("finished", 0);
                // Defaults to -1 when the broadcast carries no total, which the check further down
                // uses to skip updating the maximum.
                long maxProgress = intent.getLongExtra("progress", -1);
                Log.i("PhotoExplorerActivity", "progress:" + maxProgress);

                if (intent.getAction().equals("moment_action_update")) {
                    // The toast depends only on the current moment's known, nonzero length
                    // matching the finished count. Marking the moment complete also requires the
                    // broadcast id to be the current moment's id.
                    if (currentMoment.getByteLength() != 0 && currentMoment.getByteLength() == finishedBytes) {
                        Toast.makeText(context, R.string.tip_downSuc, Toast.LENGTH_SHORT).show();
                        if (viewId.equals(downId)) {
                            currentMoment.setComplete(true);
                            updateToolbar();
                        }
                    }
                }
                // Stored under the broadcast id so createView can restore the latest progress when
                // a video page is rebuilt.
                saveProgress(downId, finishedBytes);
                String tip = intent.getStringExtra("tip");
                if (!StringUtils.isEmpty(tip)) {
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                }

                // This "type" extra holds a downloader error and is unrelated to the activity's
                // type field.
                MomentDownloader.TaskError error = (MomentDownloader.TaskError) intent.getSerializableExtra("type");
                // Missing-file handling applies only to type 0. The current page gets the dialog
                // now; any other id is queued until its page is selected.
                if (type == 0 && error != null && error == MomentDownloader.TaskError.FILE_NO_FOUND) {
                    if (downId.equals(viewId)) {
                        showFileMissingDialog();
                    } else {
                        if (pendingRemoveIds == null) {
                            pendingRemoveIds = new ArrayList<>();
                        }
                        // The broadcast id must be a numeric string; otherwise parseInt throws
                        // NumberFormatException inside the receiver.
                        pendingRemoveIds.add(Integer.parseInt(downId));
                    }
                }

                Log.i("PhotoExplorerActivity", "finish = " + finishedBytes + ",viewId = " + viewId + ",downId = " + downId);
                // Only the visible page's progress bar is updated. Other pages pick up the value
                // from progressMap when the adapter recreates them.
                if (viewId.equals(downId)) {
                    View v = pagerAdapter.getCachedView(viewPager.getCurrentItem());
                    if (v instanceof VideoPhotoView) {
                        VideoPhotoView photoView = (VideoPhotoView) v;
                        // -1 is the default when the broadcast has no "progress" extra. The stored
                        // length is only set when it is still unknown (zero).
                        if (maxProgress != -1) {
                            if (currentMoment.getByteLength() == 0) {
                                currentMoment.setByteLength(maxProgress);
                            }
                            photoView.setMaxProgress(maxProgress);
                        }
                        photoView.setProgress(finishedBytes);
                    }
                }
            }
        }
    };

    /**
     * Latest finished byte count per moment id (as a string); created on the first broadcast.
     */
    private Map<String, Long> progressMap;

    /**
     * Later broadcasts for the same id overwrite the earlier value, so only the newest count is
     * kept.
     */
    private void saveProgress(String viewId, long progress) {
        if (progressMap == null) {
            progressMap = new HashMap<String, Long>();
        }
        progressMap.put(viewId, progress);
    }

    /**
     * First copies the preview image into coverDir. An absolute http preview URL is looked up in
     * BitmapCache; a relative one is looked up in the image loader's disk cache under host + URL.
     * Videos are then handed to the download service. Photos are copied from the disk-cached full
     * image, so a photo that was never displayed at full size cannot be downloaded here.
     */
    private void downloadCurrent() {
        CddMoment currentMoment = moments.get(viewPager.getCurrentItem());

        File srcFile = null;
        if(currentMoment.getPrvUrl().contains("http")){
            srcFile = BitmapCache.getInstance().getCachedFile(currentMoment.getPrvUrl());
        } else {
            srcFile = DiskCacheUtils.findInCache(mHost + currentMoment.getPrvUrl(), ImageLoader.getInstance().getDiskCache());
        }
        if (srcFile != null) {
            FileUtils.copyFile(PhotoExplorerActivity.this, srcFile.getAbsolutePath(), coverDir + currentMoment.getPrvFileName(), false);
        }

        if (currentMoment.isVideo()) {
            startDownService("moment_action_down", viewPager.getCurrentItem());
            // The adapter returns POSITION_NONE, so this rebuilds the pages and the video view
            // picks up the new download state.
            pagerAdapter.notifyDataSetChanged();
        } else {
            File file = DiskCacheUtils.findInCache(mHost + moments.get(viewPager.getCurrentItem()).getSrcUrl(), ImageLoader.getInstance().getDiskCache());
            if (file == null) {
                Toast.makeText(PhotoExplorerActivity.this, R.string.tip_downFail, Toast.LENGTH_SHORT).show();
                return;
            }
            FileUtils.copyFile(PhotoExplorerActivity.this, file.getAbsolutePath(), momentDir + moments.get(viewPager.getCurrentItem()).getFile(), false);
            List<CddMoment> l = new ArrayList<>();

            currentMoment.setComplete(true);
            // If the size was unknown, it is taken from the copied file and the toast is shown
            // here. Otherwise a moment_action_update broadcast is sent whose finished value equals
            // the length, e.g. 2048 of 2048, so the receiver shows the toast and marks the moment
            // complete by the same path it uses for service downloads.
            if (currentMoment.getByteLength() == 0) {
                currentMoment.setByteLength(file.length());
                currentMoment.setProgressLength(file.length());
                Toast.makeText(PhotoExplorerActivity.this, R.string.tip_downSuc, Toast.LENGTH_SHORT).show();
            } else {
                currentMoment.setProgressLength(currentMoment.getByteLength());
                Intent intent = new Intent();
                intent.setAction("moment_action_update");
                intent.putExtra("finished", currentMoment.getByteLength());
                intent.putExtra("id", String.valueOf(currentMoment.getId()));
                sendBroadcast(intent);
            }
            l.add(currentMoment);
            // Persists the complete flag and lengths for this moment's row, matched by id.
            momentDao.upsertAll(l, false, "id=?", new String[]{String.valueOf(currentMoment.getId())});
        }
    }

    /**
     * The menu is built once and reused.
     */
    private void showMoreMenu() {
        if (moreDialog == null) {
            ShareDialogView menuView = new ShareDialogView(PhotoExplorerActivity.this);
            menuView.setItemsVisibility(false, false, true);
            menuView.setOnShareItemClickListener(new ShareDialogView.ShareItemClickListener() {
                @Override
                public void onItemClick(int type) {
                    // 2 为下载项
                    if (type == 2) {
                        downloadCurrent();
                    }
                    moreDialog.dismiss();
                }
            });

            DialogContent content = new DialogContent(menuView);
            moreDialog = new PopupDialog.Builder(this)
                    .setContent(content)
                    .create();
        }
        moreDialog.show();
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            ContentDialogView contentView = new ContentDialogView(PhotoExplorerActivity.this);
            contentView.setContentText(getString(R.string.tip_deleteConfirm));
            contentView.setOnButtonClickListener(new ContentDialogView.ContentDialogListener() {
                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    // This type is the activity's mode. Type 2 asks the server to delete and waits
                    // for onSuccess; the other modes delete the local file, cover and database row
                    // at once.
                    if (type == 2) {
                        progressDialog2.show();
                        cancelRequests();
                        int id = moments.get(viewPager.getCurrentItem()).getId();
                        String url = mHost + "/media/delphoto?id=" + id;
                        // The URL contains "/media/delphoto", which is how onSuccess and onError
                        // recognise this request.
                        sendCachedRequest(url, false);
                        deleteDialog.dismiss();
                    } else {
                        progressDialog2.show();
                        CddMoment current = moments.get(viewPager.getCurrentItem());
                        String file = current.getFile();
                        String prvFile = current.getPrvFileName();
                        CddMomentDao momentDao = new CddMomentDao(PhotoExplorerActivity.this);
                        // The results of both file deletions are ignored, so a missing file does
                        // not stop the row and list removal.
                        new File(momentDir + file).delete();
                        new File(coverDir + prvFile).delete();
                        momentDao.deleteByFile(file);
                        // Recorded before removal so finish() can report this moment to the
                        // caller.
                        addDeleted(moments.get(viewPager.getCurrentItem()));
                        moments.remove(viewPager.getCurrentItem());
                        // Pages are rebuilt against the shortened list; the pager's current item
                        // now points at the next moment, or the new last one.
                        pagerAdapter.invalidateViews(viewPager.getCurrentItem());
                        deleteDialog.dismiss();
                        // Removing the last moment closes the screen, and finish() returns the
                        // deletions.
                        if (moments.isEmpty()) {
                            progressDialog2.dismiss();
                            finish();
                            return;
                        }
                        updateToolbar();
                        progressDialog2.dismiss();
                    }
                }
            });

            DialogContent content = new DialogContent(contentView);
            deleteDialog = new PopupDialog.Builder(this)
                    .setContent(content)
                    .create();
        }
        deleteDialog.show();
    }

    /**
     * 显示文件丢失提示框
     */
    private void showFileMissingDialog() {
        if (fileMissingDialog == null) {
            ContentDialogView contentView = new ContentDialogView(PhotoExplorerActivity.this);
            contentView.setContentText(getString(R.string.tip_fileNoFound));
            contentView.setOnButtonClickListener(new ContentDialogView.ContentDialogListener() {
                @Override
                public void onCancel() {
                    fileMissingDialog.dismiss();
                }

                // Asks the server to drop the current moment from the trip identified by driveId.
                // Only type 0 sets driveId, and only type 0 triggers this dialog.
                @Override
                public void onConfirm() {
                    progressDialog2.show();
                    cancelRequests();
                    String url = "trip/delete_img" + "?trip_id=" + driveId + "&filekey=" + moments.get(viewPager.getCurrentItem()).getFilekey();
                    sendSimpleRequest(url);
                    fileMissingDialog.dismiss();
                }
            });

            DialogContent content = new DialogContent(contentView);
            fileMissingDialog = new PopupDialog.Builder(this)
                    .setContent(content)
                    .create();
        }
        fileMissingDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both share buttons pass a file path, which may be null; shareTo then shows a failure
        // toast.
        switch (v.getId()) {
            case R.id.ib_back_photoAlbum:
                finish();
                break;
            case R.id.ib_more_photoAlbum:
                showMoreMenu();
                break;
            case R.id.ll_shareToWxFriend:
                shareTo(SHARE_MEDIA.WEIXIN, getShareFilePath());
                break;
            case R.id.ll_shareToWxTimeline:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, getShareFilePath());
                break;
            case R.id.ib_download:
                downloadCurrent();
                break;
            case R.id.ib_delete:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Prefers the locally saved copy (the cover for videos, the original for photos) once the
     * moment is complete or downloaded and the file exists. Otherwise it falls back to the
     * disk-cached full image. It returns null when neither is found.
     */
    private String getShareFilePath() {
        String path = null;
        CddMoment currentMoment = moments.get(viewPager.getCurrentItem());
        if (currentMoment.isComplete() || currentMoment.hasDown()) {
            path = currentMoment.isVideo() ? coverDir + currentMoment.getPrvFileName() : momentDir + currentMoment.getFile();
            if (new File(path).exists())
                return path;
        }
        File src = DiskCacheUtils.findInCache(mHost + moments.get(viewPager.getCurrentItem()).getSrcUrl(), ImageLoader.getInstance().getDiskCache());
        if (src != null && src.exists()) {
            path = src.getAbsolutePath();
        } else {
            path = null;
        }
        return path;
    }

    private void shareTo(SHARE_MEDIA platform, String filePath) {
        if (filePath == null) {
            Toast.makeText(PhotoExplorerActivity.this, R.string.tip_shareFail, Toast.LENGTH_SHORT).show();
        } else {
            ShareHelper.shareImage(this, platform, filePath, shareListener);
        }
    }

    /**
     * Same list and adapter steps as a local delete, but without touching files; used after the
     * server confirms a deletion.
     */
    private void removeCurrent() {
        addDeleted(moments.get(viewPager.getCurrentItem()));
        moments.remove(viewPager.getCurrentItem());
        pagerAdapter.invalidateViews(viewPager.getCurrentItem());
        if (moments.isEmpty()) {
            finish();
            return;
        }
        updateToolbar();
    }

    @Override
    public void onSuccess(boolean success, String url, Object requestTag) {
        // The two delete requests are told apart by a substring of their URLs. Both close the
        // progress dialog and remove the current moment only when success is true.
        if (url.contains("/media/delphoto")) {
            progressDialog2.dismiss();
            if (success) {
                removeCurrent();
            }
        } else if (url.contains("trip/delete_img")) {
            progressDialog2.dismiss();
            if (success) {
                removeCurrent();
            }
        }
    }

    @Override
    public void onError(String url, VolleyError error) {
        super.onError(url, error);
        // The base class handles the error first; here only the progress dialog is closed, and the
        // moment stays in the list.
        if (url.contains("/media/delphoto")) {
            progressDialog2.dismiss();
        } else if (url.contains("trip/delete_img")) {
            progressDialog2.dismiss();
        }
    }

    /**
     * The action selects the service's work: moment_action_down for a full download,
     * moment_action_cache for caching a video on tap. The moment at the given index travels as a
     * parcelable extra.
     */
    private void startDownService(String action, int index) {
        if (downIntent == null) {
            downIntent = new Intent(this, CddMomentDownService.class);
        }
        downIntent.setAction(action);
        downIntent.putExtra("moment_extra", moments.get(index));
        startService(downIntent);
    }

    private boolean hasPager() {
        return viewPager != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The pager's lock state is saved so onCreate can restore it after recreation.
        if (hasPager()) {
            outState.putBoolean("isLocked", viewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds each page from the shared moments list and loads its image through the image loader
     * with a placeholder, disk and memory caching, and RGB_565 decoding.
     */
    private class PhotoPagerAdapter extends AbsPagerAdapter<CddMoment> {

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_default_16_9)
                .showImageOnFail(R.drawable.photo_default_16_9)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        public PhotoPagerAdapter(List<CddMoment> photoUrls) {
            super(photoUrls);
        }

        /**
         * Always returning POSITION_NONE makes notifyDataSetChanged recreate every page, so
         * removed or updated moments are redrawn from the current list.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Photos get a zoomable PhotoView. Videos get a VideoPhotoView whose progress comes from
         * the latest broadcast in progressMap if there is one, else from the stored progress
         * length.
         */
        @Override
        protected View createView(int position) {
            ImageView view = null;
            CddMoment currentMoment = moments.get(position);
            if (!currentMoment.isVideo()) {
                view = new PhotoView(PhotoExplorerActivity.this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                view = new VideoPhotoView(PhotoExplorerActivity.this);
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view.setClickable(true);
                VideoPhotoView tv = (VideoPhotoView) view;
                tv.setMaxProgress(currentMoment.getByteLength());
                tv.setFileName(currentMoment.getFile());
                tv.setOnVideoClickListener(videoClickListener);

                if (progressMap != null && progressMap.containsKey(String.valueOf(currentMoment.getId()))) {
                    long p = progressMap.get(String.valueOf(currentMoment.getId()));
                    tv.setProgress(p);
                } else {
                    tv.setProgress(currentMoment.getProgressLength());
                }
            }

            ImageLoader imageLoader = ImageLoader.getInstance();
            // Each page gets its own listener that holds its moment, so a failed load can fall
            // back to that moment's preview.
            PhotoLoadingListener loadingListener = new PhotoLoadingListener();
            loadingListener.setMoment(currentMoment);

            imageLoader.displayImage(getImageUrl(currentMoment), view, displayOptions, loadingListener);
            return view;
        }

        /**
         * Tapping a video asks the service to cache the current item, then rebuilds the pages to
         * reflect the new state.
         */
        private VideoPhotoView.OnVideoClickListener videoClickListener = new VideoPhotoView.OnVideoClickListener() {
            @Override
            public void onVideoClick() {
                Log.i("cdd video adapter", "click to cache");
                startDownService("moment_action_cache", viewPager.getCurrentItem());
                notifyDataSetChanged();
            }
        };

        /**
         * The local saved file wins when present. Videos otherwise use their preview URL, made
         * absolute with mHost if needed. A photo with an http preview while the endpoint is not
         * ready uses the cached full image if any, else the preview URL. Otherwise it loads host +
         * source URL.
         */
        private String getImageUrl(CddMoment m) {
            String url = null;
            if (m.isComplete() || m.hasDown()) {
                url = m.isVideo() ? coverDir + m.getPrvFileName() : momentDir + m.getFile();
                if (new File(url).exists())
                    return "file://" + url;
            }
            if (m.isVideo()) {
                url = m.getPrvUrl().contains("http") ? m.getPrvUrl() : mHost + m.getPrvUrl();
            } else if (m.getPrvUrl().contains("http") && !BroadcastDiscovery.isEndpointReady()) {
                File src = DiskCacheUtils.findInCache(mHost + m.getSrcUrl(), ImageLoader.getInstance().getDiskCache());
                url = src != null ? "file://" + src.getAbsolutePath() : m.getPrvUrl();
            } else {
                url = mHost + m.getSrcUrl();
            }
            return url;
        }
    }

    /**
     * On a failed load, decodes the preview image straight from the disk cache, looked up by the
     * raw preview URL, and sets it on the view cast to PhotoView.
     */
    private class PhotoLoadingListener implements ImageLoadingListener {
        private CddMoment m;

        public PhotoLoadingListener() {
        }

        /**
         * Must be called before the load starts; onLoadingFailed reads m without a null check.
         */
        public void setMoment(CddMoment m) {
            this.m = m;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            File src = DiskCacheUtils.findInCache(m.getPrvUrl(), ImageLoader.getInstance().getDiskCache());
            if (src != null) {
                ((PhotoView) view).setImageBitmap(BitmapFactory.decodeFile(src.getAbsolutePath()));
            }
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking are started here and ended in onPause, so the two
        // calls stay paired.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("查看大图");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("查看大图");
    }

    /**
     * Every exit path, including the back button, returns RESULT_OK with the removed moments under
     * "delete"; the list is null when nothing was removed.
     */
    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        returnIntent.putParcelableArrayListExtra("delete",deletedMoments);
        setResult(Activity.RESULT_OK,returnIntent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver call in onCreate. Clearing the image loader's singleton
        // memory cache frees this screen's full-size bitmaps for the whole app.
        if (downReceiver != null) {
            unregisterReceiver(downReceiver);
        }
        ImageLoader.getInstance().clearMemoryCache();
    }
}
