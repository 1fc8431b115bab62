/*
 * Shows two tabs: videos held on a device found through BroadcastDiscovery, and videos already
 * downloaded to local storage. Each tab is a lazily added fragment that is hidden or shown in one
 * transaction. Both tabs share one selection mode, driven by `selectedCount`, `selectionLocked`
 * and a bottom button group. Lock, unlock and remote delete are posted as Volley requests through
 * `HttpManager`, and the replies come back to `onSuccess` or `onError`, routed by the path text
 * their tag contains. Finished downloads flow in through `onVideoComplete`, and local removals
 * flow back to the remote tab through `onVideosRemoved`.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.CddVideoAdapter;
import com.torneren.dingdong.dao.CddVideoDao;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.dialog.ContentDialogView;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.fragment.CddVideoFragment;
import com.torneren.dingdong.fragment.CddDownloadedFragment;
import com.torneren.dingdong.fragment.CddVideoBaseFragment;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.service.CddVideoDownService;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CDDVideoActivity extends FragmentActivity implements View.OnClickListener, CddVideoAdapter.OnVideoSelectListener, HttpManager.HttpCallback, CddVideoFragment.VideoCompleteListener, CddDownloadedFragment.VideoListChangeListener {

    private RadioGroup tabGroup;
    private View choiceLine;
    /**
     * Half the screen width in pixels. It is both the underline's width and the distance it slides
     * between the two tabs.
     */
    private int tabWidth;

    private TextView leftText;
    private TextView rightText;
    private ImageButton backButton;
    private ImageButton lockButton;

    private RelativeLayout buttonGroup;
    private ImageButton mDownloadIb;
    private ImageButton mDeleteIb;
    private Intent downloadIntent;

    private ProgressDialog progressDialog;

    private FragmentManager mFragmentManager;
    private CddVideoFragment cddVideoFragment;
    private CddDownloadedFragment downloadedFragment;

    /**
     * 0 is the remote video tab and 1 is the downloaded tab. `currentFragment()` reads this to
     * pick the fragment every toolbar action works on.
     */
    private int currentTab = 0;
    /**
     * Counted up and down by `onSelectChanged`, and overwritten with the return value of
     * `selectAll`. It enables the toolbar buttons and fills the delete prompt.
     */
    private int selectedCount = 0;

    private PopupDialog deleteDialog;
    private ContentDialogView deleteConfirm;

    /**
     * Read only when the downloaded fragment is first created, so later calls to `setHasData` do
     * not reach a fragment that already exists.
     */
    private boolean hasData = false;
    // true when the lock button should lock the selected videos, false when it should unlock them
    private boolean selectionLocked = false;

    /**
     * Completed downloads read from the local database. They are handed to the downloaded fragment
     * in its arguments when that fragment is built; until then `onVideoComplete` appends to this
     * list.
     */
    private List<CddVideo> videos;
    private String host;
    private HttpManager requestHelper;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they are rebuilt below and their listeners are set on creation.
        super.onCreate(null);
        setContentView(R.layout.activity_cdd_video);

        initHost();
        requestQueue = HttpManager.getRequestQueue(this);
        requestHelper = new HttpManager(this);
        requestHelper.setCallback(this);

        initView();
        loadLocalVideos();

        // The fragment manager must be set before `switchTab`. `loadLocalVideos` must also have
        // run before tab 1 is first opened, because the list is copied into that fragment's
        // arguments.
        mFragmentManager = getSupportFragmentManager();
        switchTab(0);
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);

        leftText = (TextView) findViewById(R.id.tv_leftText_cddVideo);
        leftText.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tv_rightText_cddVideo);
        rightText.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.ib_back_cddVideo);
        backButton.setOnClickListener(this);

        choiceLine = findViewById(R.id.v_choiceLine_cddVideo);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) choiceLine.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080-pixel-wide display gives 540, so each tab and the underline cover
        // exactly half the width.
        tabWidth = displayMetrics.widthPixels / 2;
        layoutParams.width = tabWidth;
        choiceLine.setLayoutParams(layoutParams);

        tabGroup = (RadioGroup) findViewById(R.id.rg_top_cddVideo);
        ((RadioButton) findViewById(R.id.rb_cddVideo)).setChecked(true);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_cddVideo) {
                    // Slides the underline from under the right tab back to x = 0. `setFillAfter`
                    // keeps it at the end position, because the animation does not move the view's
                    // layout position.
                    TranslateAnimation animation = new TranslateAnimation(tabWidth, 0, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    choiceLine.startAnimation(animation);
                    switchTab(0);
                } else if (checkedId == R.id.rb_downVideo) {
                    TranslateAnimation animation = new TranslateAnimation(0, tabWidth, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    choiceLine.startAnimation(animation);
                    switchTab(1);
                }
            }
        });

        buttonGroup = (RelativeLayout) findViewById(R.id.rl_buttonGroup_cddVideo);
        lockButton = (ImageButton) findViewById(R.id.ib_lock_cddVideo);
        lockButton.setOnClickListener(this);
        mDownloadIb = (ImageButton) findViewById(R.id.ib_download_cddVideo);
        mDownloadIb.setOnClickListener(this);
        mDeleteIb = (ImageButton) findViewById(R.id.ib_delete_cddVideo);
        mDeleteIb.setOnClickListener(this);
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    private void initHost() {
        host = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
    }

    private void loadLocalVideos() {
        CddVideoDao videoDao = new CddVideoDao(this);
        // Keeps only rows whose complete column equals 1, so partial downloads are not listed on
        // the downloaded tab.
        videos = videoDao.findWhere("complete=?", new String[]{String.valueOf(1)});
        Log.i("cdd video", "down list size = " + videos.size());
    }

    /**
     * Linear search by id. If a local copy exists it is returned instead of the argument, and a
     * lock flag on the incoming video is copied onto it. A lock is only ever set here, never
     * cleared: if remote id 7 is locked and local id 7 is not, the local copy becomes locked and
     * is returned. With no match, the argument itself comes back.
     */
    public CddVideo findLocalVideo(CddVideo video) {
        for (CddVideo localVideo : videos) {
            if (localVideo.getId() == video.getId()) {
                if (video.isLock()) {
                    localVideo.setLock(true);
                }
                return localVideo;
            }
        }
        return video;
    }

    private void switchTab(int tab) {
        // The whole tab switch happens in one transaction, so hiding the old fragment and showing
        // the new one animate together.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (tab == 0) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        // This must run before `currentTab` changes, because it leaves the select mode of the
        // fragment being hidden, found through `currentFragment()`.
        hideFragments(transaction);

        currentTab = tab;
        switch (currentTab) {
            case 0:
                // Each fragment is created on its first visit only; after that it is just shown.
                // Its listeners are set right after `add`, before the committed transaction runs.
                if (cddVideoFragment == null) {
                    cddVideoFragment = new CddVideoFragment();
                    transaction.add(R.id.content_cddVideo, cddVideoFragment);
                    cddVideoFragment.setAdapterListener(this);
                    cddVideoFragment.setCompleteListener(this);
                } else {
                    transaction.show(cddVideoFragment);
                }
                break;
            case 1:
                if (downloadedFragment == null) {
                    Bundle args = new Bundle();
                    // The cast requires the list to be an `ArrayList` at runtime; any other `List`
                    // type would throw `ClassCastException` here.
                    args.putParcelableArrayList("list", (ArrayList<CddVideo>) videos);
                    args.putBoolean("hasData", hasData);
                    downloadedFragment = CddDownloadedFragment.newInstance(args);
                    transaction.add(R.id.content_cddVideo, downloadedFragment);
                    downloadedFragment.setAdapterListener(this);
                    downloadedFragment.setListener(this);
                } else {
                    transaction.show(downloadedFragment);
                }
                break;
        }

        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Leaving a tab while selecting resets the header, buttons and count, so no selection
        // carries over to the other tab.
        CddVideoBaseFragment currentFragment = currentFragment();
        if (currentFragment != null && currentFragment.isSelectable()) {
            exitSelectMode(currentFragment);
        }

        if (cddVideoFragment != null) {
            transaction.hide(cddVideoFragment);
        }
        if (downloadedFragment != null) {
            transaction.hide(downloadedFragment);
        }
    }

    @Override
    public void onClick(View v) {
        CddVideoBaseFragment cddFragment = currentFragment();
        switch (v.getId()) {
            case R.id.tv_leftText_cddVideo:
                // Which way the toggle goes is decided by comparing the label with the select-all
                // string. `selectAll` returns how many items are now selected, which becomes the
                // new count.
                if (leftText.getText().equals(getString(R.string.selectAll))) {
                    selectedCount = cddFragment.selectAll(true);
                    leftText.setText(R.string.selectNull);
                } else {
                    selectedCount = cddFragment.selectAll(false);
                    leftText.setText(R.string.selectAll);
                }
                updateLockButton();
                mDownloadIb.setEnabled(selectedCount > 0);
                mDeleteIb.setEnabled(selectedCount > 0);
                break;
            case R.id.ib_back_cddVideo:
                finish();
                break;
            case R.id.tv_rightText_cddVideo:
                if (cddFragment != null && cddFragment.getAdapter() != null) {
                    if (cddFragment.isSelectable()) {
                        exitSelectMode(cddFragment);
                    } else {
                        enterSelectMode(cddFragment);
                    }
                }
                break;
            case R.id.ib_lock_cddVideo:
                progressDialog.show();
                requestHelper.clearParams();
                if (selectionLocked) {
                    // `selectionLocked` true means at least one selected video is unlocked, so the
                    // selection is locked; otherwise it is unlocked. The remote fragment is used
                    // directly because `enterSelectMode` hides the lock button on tab 1. Select
                    // mode ends only in `onSuccess`.
                    requestQueue.add(requestHelper.post(host + "/media/lockvideo?id=" + cddVideoFragment.buildSelectedIds(false, false), false));
                } else {
                    requestQueue.add(requestHelper.post(host + "/media/unlockvideo?id=" + cddVideoFragment.buildSelectedIds(false, true), false));
                }
                break;
            case R.id.ib_download_cddVideo:
                List<CddVideo> selectedVideos = cddFragment.getSelectedVideos();
                for (CddVideo video : selectedVideos) {
                    // A download is started only for videos not marked complete whose stored
                    // progress differs from their full byte length. One intent is reused, and its
                    // extra is overwritten before each `startService`, so each call carries the
                    // current video.
                    if (!video.isComplete() && video.getProgressLength() != video.getByteLength()) {
                        if (downloadIntent == null) {
                            downloadIntent = new Intent(this, CddVideoDownService.class);
                        }
                        downloadIntent.setAction("video_action_start");
                        downloadIntent.putExtra("video_extra", video);
                        startService(downloadIntent);
                    }
                }
                // Download requests are queued without waiting for any result, so select mode ends
                // at once.
                exitSelectMode(cddFragment);
                break;
            case R.id.ib_delete_cddVideo:
                if (currentTab == 0) {
                    // On the remote tab, a selection containing any locked video is refused.
                    // Otherwise the request goes out only after the user confirms in the dialog.
                    if (cddVideoFragment.hasLockedSelected()) {
                        Toast.makeText(this, R.string.tip_deleteBeforeUnlock, Toast.LENGTH_SHORT).show();
                    } else {
                        showDeleteDialog();
                    }
                } else {
                    // Local deletion runs synchronously on this thread. For each selected name it
                    // removes the `.mp4` from the video directory, the `.png` from the cover
                    // directory and the database row, and only then updates the list.
                    progressDialog.show();
                    List<String> nameList = downloadedFragment.getSelectedNames();
                    CddVideoDao cddVideoDao = new CddVideoDao(this);
                    for (String name : nameList) {
                        MobclickAgent.onEvent(this, "P_CDDVideo", "删除已下载视频");
                        // `File.delete` reports a missing file by returning false rather than
                        // throwing; the result is not checked here.
                        new File(VideoDownloader.videoDir + name + ".mp4").delete();
                        new File(VideoDownloader.coverDir + name + ".png").delete();
                        cddVideoDao.deleteByName(name);
                    }
                    downloadedFragment.deleteSelected();
                    exitSelectMode(currentFragment());
                    progressDialog.dismiss();
                }
                break;
        }
    }

    private void showDeleteDialog() {
        // The dialog and its listener are built once and reused. Only the prompt text is refreshed
        // on each show.
        if (deleteDialog == null) {
            deleteConfirm = new ContentDialogView(this);
            deleteConfirm.setOnButtonClickListener(new ContentDialogView.ContentDialogListener() {

                @Override
                public void onConfirm() {
                    progressDialog.show();
                    requestHelper.clearParams();
                    // The list is not changed here; the selected items are removed in `onSuccess`
                    // once the server reports success.
                    requestQueue.add(requestHelper.post(host + "/media/delvideo?id=" + cddVideoFragment.buildSelectedIds(true, true), false));
                    deleteDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    deleteDialog.dismiss();
                }
            });
            deleteDialog = new PopupDialog.Builder(this).setContent(new DialogContent(deleteConfirm)).create();
        }
        // Fills the count into the delete prompt, for example 3 when three videos are selected.
        deleteConfirm.setContentText(String.format(getString(R.string.tip_deleteCddVideo), selectedCount));
        deleteDialog.show();
    }

    private void exitSelectMode(CddVideoBaseFragment cddFragment) {
        // Restores the normal header and hides the bottom buttons. It runs from tab switches,
        // `finish`, the back of select mode and the successful response handlers.
        backButton.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightText.setText(getString(R.string.edit));
        cddFragment.setSelectable(false);
        // Clears every checkbox; the returned count is what `selectedCount` starts from next time.
        selectedCount = cddFragment.selectAll(false);
        buttonGroup.setVisibility(View.GONE);
        // Reset so that a stale lock direction cannot carry into the next selection.
        selectionLocked = false;
    }

    private CddVideoBaseFragment currentFragment() {
        return currentTab == 0 ? cddVideoFragment : downloadedFragment;
    }

    private void enterSelectMode(CddVideoBaseFragment cddFragment) {
        // Refreshes the rows so the adapter redraws them with checkboxes once
        // `setSelectable(true)` takes effect.
        cddFragment.getAdapter().notifyDataSetChanged();
        backButton.setVisibility(View.GONE);
        leftText.setText(R.string.selectAll);
        leftText.setVisibility(View.VISIBLE);
        rightText.setText(R.string.cancel);
        cddFragment.setSelectable(true);
        buttonGroup.setVisibility(View.VISIBLE);
        // All actions stay disabled until something is selected; `onSelectChanged` and the
        // select-all toggle enable them.
        lockButton.setEnabled(false);
        mDownloadIb.setEnabled(false);
        mDeleteIb.setEnabled(false);

        if (currentTab == 0) {
            lockButton.setVisibility(View.VISIBLE);
            mDownloadIb.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDeleteIb.getLayoutParams();
            // In `RelativeLayout`, -1 is the `TRUE` anchor value and 0 removes a rule. On tab 0
            // the delete button sits at the right beside the lock and download buttons; on tab 1
            // it is unpinned from the right and centred alone.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
            mDeleteIb.setLayoutParams(layoutParams);
        } else {
            lockButton.setVisibility(View.GONE);
            mDownloadIb.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDeleteIb.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mDeleteIb.setLayoutParams(layoutParams);
        }
    }

    private void updateLockButton() {
        if (currentTab == 0) {
            if (selectedCount > 0) {
                // True if any selected video is unlocked, and then the button locks the whole
                // selection. Only when every selected video is already locked does it switch to
                // unlocking. For example, with two selected and one unlocked, it shows lock.
                selectionLocked = cddVideoFragment.hasUnlockedSelected();
                if (selectionLocked) {
                    lockButton.setImageResource(R.drawable.toolbar_lock);
                } else {
                    lockButton.setImageResource(R.drawable.toolbar_unlock);
                }
                lockButton.setEnabled(true);
            } else {
                // With nothing selected, or on the downloaded tab, the button falls back to a
                // disabled lock icon.
                lockButton.setImageResource(R.drawable.toolbar_lock);
                lockButton.setEnabled(false);
            }
        } else {
            lockButton.setImageResource(R.drawable.toolbar_lock);
            lockButton.setEnabled(false);
        }
    }

    @Override
    public void finish() {
        // Overriding `finish` makes any close request first leave select mode, if it is active,
        // and close only on the next call.
        CddVideoBaseFragment currentFragment = currentFragment();
        if (currentFragment != null && currentFragment.isSelectable()) {
            exitSelectMode(currentFragment);
        } else {
            Intent result = new Intent();
            // Reports to the caller, under "storage", whether the remote fragment recorded
            // deletions. This relies on the remote fragment that `onCreate` always creates.
            result.putExtra("storage", cddVideoFragment.hasDeleted());
            setResult(RESULT_OK, result);
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("视频");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("视频");
    }

    @Override
    public void onSelectChanged(CddVideo item, boolean isChecked) {
        if (isChecked) {
            selectedCount++;
        } else {
            selectedCount--;
        }

        if (currentTab == 0) {
            // The lock state is recomputed except when another item is checked while
            // `selectionLocked` is already true. Adding an item cannot remove an unlocked video
            // from the selection, so the state stays true. Going from 2 to 3 checked items in that
            // state skips the scan.
            if (selectedCount <= 1 || !isChecked || !selectionLocked) {
                updateLockButton();
            }
            mDownloadIb.setEnabled(selectedCount > 0);
        }
        mDeleteIb.setEnabled(selectedCount > 0);

        // The label flips only at the ends: to select-all at zero and to select-none when every
        // row is checked. In between it keeps its last text.
        int count = currentFragment().getCount();
        if (selectedCount == 0) {
            leftText.setText(getString(R.string.selectAll));
        } else if (selectedCount == count) {
            leftText.setText(getString(R.string.selectNull));
        }
    }

    @Override
    public void onSuccess(boolean isSuccess, String tag, Object response) {
        // The request is identified by the path its tag contains. On failure the selection is
        // kept, so the user can retry without reselecting.
        if (tag.contains("/media/delvideo")) {
            progressDialog.dismiss();
            if (isSuccess) {
                Toast.makeText(this, R.string.tip_deleteSuc, Toast.LENGTH_SHORT).show();
                if (currentTab == 0) {
                    cddVideoFragment.deleteSelected();
                }
                exitSelectMode(currentFragment());
            } else {
                Toast.makeText(this, R.string.tip_deleteFail, Toast.LENGTH_SHORT).show();
            }
        } else if (tag.contains("/media/lockvideo")) {
            progressDialog.dismiss();
            if (isSuccess) {
                Toast.makeText(this, R.string.tip_videoLockSuc, Toast.LENGTH_SHORT).show();
                // Marks the selected rows as locked in the list before select mode clears the
                // selection; reversing this order would leave no selection to mark.
                cddVideoFragment.setSelectedLocked(true);
                exitSelectMode(currentFragment());
            } else {
                Toast.makeText(this, R.string.tip_videoLockFail, Toast.LENGTH_SHORT).show();
            }
        } else if (tag.contains("/media/unlockvideo")) {
            progressDialog.dismiss();
            if (isSuccess) {
                Toast.makeText(this, R.string.tip_videoUnlockSuc, Toast.LENGTH_SHORT).show();
                cddVideoFragment.setSelectedLocked(false);
                exitSelectMode(currentFragment());
            } else {
                Toast.makeText(this, R.string.tip_videoUnlockFail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(String tag, VolleyError error) {
        // Network failures mirror the failure branches of `onSuccess`: the progress dialog is
        // closed and the selection stays.
        if (tag.contains("/media/delvideo")) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.tip_deleteFail, Toast.LENGTH_SHORT).show();
        } else if (tag.contains("/media/lockvideo")) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.tip_videoLockFail, Toast.LENGTH_SHORT).show();
        } else if (tag.contains("/media/unlockvideo")) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.tip_videoUnlockFail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVideoComplete(CddVideo video) {
        // Once the downloaded tab exists, the new video goes straight into its list. Before that
        // it is appended to `videos`, so it is included in the arguments when that fragment is
        // first built.
        if (downloadedFragment != null) {
            downloadedFragment.addVideo(video);
        } else {
            if (videos == null) {
                videos = new ArrayList<>();
            }
            videos.add(video);
        }
    }

    @Override
    public void onVideosRemoved(List<CddVideo> removedVideos) {
        // Hands the removed local videos to the remote tab, which resets their download progress
        // there.
        if (cddVideoFragment != null) {
            cddVideoFragment.resetDownloadProgress(removedVideos);
        }
    }

}
