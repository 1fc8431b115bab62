/*
 * Shows a two-tab screen of moments: tab 0 holds a CddMomentFragment with the moments listed by
 * the remote host, and tab 1 holds a MomentListFragment with moments already downloaded under
 * external storage. Both fragments report selection changes back here, and the bottom toolbar and
 * header labels follow a running selection count. Downloading copies a cached preview image into
 * the cover folder and then starts CddMomentDownService for each chosen moment. Deleting on tab 0
 * posts the selected ids to the host's /media/delphoto after a confirm dialog, while tab 1 deletes
 * local files and database rows at once. On leaving, finish returns whether remote storage
 * changed.
 */
package com.torneren.dingdong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.MomentAdapter;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.dialog.ContentDialogView;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.fragment.CddMomentFragment;
import com.torneren.dingdong.fragment.MomentListFragment;
import com.torneren.dingdong.fragment.SelectableMomentFragment;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.service.CddMomentDownService;
import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.widget.MediaBottomToolbar;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragments and HttpManager call back into this activity through the implemented listener
 * interfaces, so it must be registered on each fragment it creates or recovers.
 */
public class CDDMomentActivity extends FragmentActivity implements View.OnClickListener,
        MomentAdapter.SelectionListener, HttpManager.HttpCallback, CddMomentFragment.CddMomentListener,
        MomentListFragment.MomentDeleteListener {

    private HttpManager volleyHelper;
    private RequestQueue requestQueue;
    /**
     * Static, so it is shared by all instances and rewritten on each onCreate; the tab 1 delete
     * builds file paths from it.
     */
    private static String mediaRootDir;
    private static String coverDir;

    private ContentDialogView deleteDialogView;
    private PopupDialog deleteDialog;

    /**
     * Tab 0 fragment; it is created lazily in showTab, or recovered by tag in onCreate after the
     * activity is recreated.
     */
    private CddMomentFragment momentListFragment;
    private MomentListFragment downloadedListFragment;
    private FragmentManager mFragmentManager;

    private RadioGroup topRG;
    /**
     * Only 0 or 1 is ever assigned; currentFragment maps it to a fragment.
     */
    private int currentTab = 0;

    private TextView leftText;
    private TextView rightTopText;
    private ImageButton backButton;

    private MediaBottomToolbar mediaToolbar;
    private View choiceLine;

    private ProgressDialog progressDialog;

    /**
     * Used both as the width of the tab indicator line and as the distance it slides between tabs.
     */
    private int halfScreenWidth;
    /**
     * Kept in step through onSelectionChanged and reset from the value selectAll returns; the
     * toolbar's download and delete buttons are enabled only while it is above zero.
     */
    private int selectedCount = 0;

    /**
     * Set only after a successful remote delete and handed back to the caller in finish.
     */
    private boolean storageChanged = false;

    /**
     * Moments whose complete column is 1; passed to the tab 1 fragment when it is first built, and
     * buffered by onMomentChanged until then.
     */
    private ArrayList<CddMoment> downloadedMoments;

    /**
     * Read only when the tab 1 fragment is first built, so later calls do not reach a fragment
     * that already exists.
     */
    private boolean hasData = false;

    private String host;

    private Intent downloadIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdd_media);

        // The path has the form <external storage>/cdd/<dir_moment>/, and covers go in its cover/
        // subfolder, which is created here if missing.
        mediaRootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/"
                + getString(R.string.dir_moment) + "/";
        coverDir = mediaRootDir + "cover/";
        File coverDirFile = new File(coverDir);
        if (!coverDirFile.exists()) {
            coverDirFile.mkdirs();
        }
        // The host must be set before any request URL or cache key is built from it.
        initHost();
        requestQueue = HttpManager.getRequestQueue(this);
        volleyHelper = new HttpManager(this);
        volleyHelper.setCallback(this);

        initView();
        // Must run before tab 1 can be shown, because showTab puts this list into the fragment's
        // arguments.
        loadDownloadedMoments();
        mFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments by tag but not their
        // listeners, so the listeners are attached again here.
        momentListFragment = (CddMomentFragment) mFragmentManager.findFragmentByTag("cddMoment");
        if (momentListFragment != null) {
            momentListFragment.setSelectionListener(this);
            momentListFragment.setListener(this);
        }
        downloadedListFragment = (MomentListFragment) mFragmentManager.findFragmentByTag("downloadedMoment");
        if (downloadedListFragment != null) {
            downloadedListFragment.setSelectionListener(this);
            downloadedListFragment.setDeleteListener(this);
        }
        // Needs mFragmentManager, which is assigned above.
        showTab(0);
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);

        leftText = (TextView) findViewById(R.id.tv_leftText_cddMedia);
        leftText.setOnClickListener(this);
        rightTopText = (TextView) findViewById(R.id.tv_rightTopText_cddMedia);
        rightTopText.setOnClickListener(this);

        backButton = (ImageButton) findViewById(R.id.ib_back_cddMedia);
        backButton.setOnClickListener(this);

        choiceLine = findViewById(R.id.v_choiceLine_cddMedia);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) choiceLine.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a screen 1080 px wide gives 540, so the indicator covers exactly one of the
        // two tabs.
        halfScreenWidth = dm.widthPixels / 2;
        layoutParams.width = halfScreenWidth;
        choiceLine.setLayoutParams(layoutParams);

        topRG = (RadioGroup) findViewById(R.id.rg_top_cddMedia);
        RadioButton momentRB = (RadioButton) findViewById(R.id.rb_cddMedia);
        momentRB.setChecked(true);

        topRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_cddMedia) {
                    // The line slides from the right half back to x = 0; setFillAfter keeps it at
                    // the end position, because the animation does not move the view's layout.
                    TranslateAnimation animation = new TranslateAnimation(halfScreenWidth, 0, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    choiceLine.startAnimation(animation);
                    showTab(0);
                } else if (checkedId == R.id.rb_downMedia) {
                    TranslateAnimation animation = new TranslateAnimation(0, halfScreenWidth, 0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    choiceLine.startAnimation(animation);
                    showTab(1);
                }
            }
        });

        mediaToolbar = (MediaBottomToolbar) findViewById(R.id.id_mediaToolbar);
        mediaToolbar.hideShareTools();
        mediaToolbar.setOnClickListener(this);
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    /**
     * A single Intent is reused, so each call overwrites the action and the moment extra before it
     * starts the service again.
     */
    private void startDownload(CddMoment moment) {
        if (downloadIntent == null) {
            downloadIntent = new Intent(this, CddMomentDownService.class);
        }
        downloadIntent.setAction("moment_action_down");
        downloadIntent.putExtra("moment_extra", moment);
        startService(downloadIntent);
    }

    private void initHost() {
        host = new StringBuilder("http://").append(BroadcastDiscovery.getHost()).append(":")
                .append(BroadcastDiscovery.getPort()).toString();
    }

    private void loadDownloadedMoments() {
        CddMomentDao dao = new CddMomentDao(this);
        downloadedMoments = new ArrayList<CddMoment>();
        // The DAO is queried with the value "1" bound to the complete column.
        downloadedMoments.addAll(dao.findWhere("complete=?", new String[]{String.valueOf(1)}));
        Log.i("CDDMomentActivity", "down list size = " + downloadedMoments.size());
    }

    /**
     * Matches by id and falls back to the argument itself, so a caller gets back the same object
     * it passed when nothing matches.
     */
    public CddMoment findDownloaded(CddMoment moment) {
        for (CddMoment momentOld : downloadedMoments) {
            if (momentOld.getId() == moment.getId()) {
                return momentOld;
            }
        }

        return moment;
    }

    /**
     * hideFragments runs before currentTab is updated, so it exits selection mode on the tab being
     * left rather than the new one.
     */
    private void showTab(int idx) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (idx == 0) {
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
        } else if (idx == 1) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        hideFragments(transaction);
        currentTab = idx;
        switch (idx) {
            case 0:
                if (momentListFragment == null) {
                    momentListFragment = new CddMomentFragment();
                    transaction.add(R.id.fragment_content, momentListFragment, "cddMoment");
                    momentListFragment.setSelectionListener(this);
                    momentListFragment.setListener(this);
                } else {
                    transaction.show(momentListFragment);
                }
                break;
            case 1:
                if (downloadedListFragment == null) {
                    Bundle bundle = new Bundle();
                    // The list is handed over as Parcelables in the arguments Bundle, which is why
                    // it must be loaded first.
                    bundle.putParcelableArrayList("list", downloadedMoments);
                    bundle.putBoolean("hasData", hasData);
                    downloadedListFragment = MomentListFragment.newInstance(bundle);
                    transaction.add(R.id.fragment_content, downloadedListFragment, "downloadedMoment");
                    downloadedListFragment.setSelectionListener(this);
                    downloadedListFragment.setDeleteListener(this);
                } else {
                    transaction.show(downloadedListFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        SelectableMomentFragment fragment = currentFragment();
        if (fragment != null && fragment.isSelectable()) {
            exitSelection(fragment);
        }
        if (momentListFragment != null) {
            transaction.hide(momentListFragment);
        }
        if (downloadedListFragment != null) {
            transaction.hide(downloadedListFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below depends on the visible fragment, so clicks are ignored while there is
        // none.
        SelectableMomentFragment fragment = currentFragment();
        if (fragment == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_leftText_cddMedia:
                // Which way the toggle goes is decided by comparing the current label with the
                // selectAll string.
                if (leftText.getText().equals(getString(R.string.selectAll))) {
                    selectedCount = fragment.selectAll(true);
                    leftText.setText(R.string.selectNull);
                } else {
                    selectedCount = fragment.selectAll(false);
                    leftText.setText(R.string.selectAll);
                }
                mediaToolbar.setDownloadable(selectedCount > 0);
                mediaToolbar.setDeletable(selectedCount > 0);
                break;
            case R.id.tv_rightTopText_cddMedia:
                // Without an adapter there is no list to select from, so edit mode is not entered.
                if (fragment.getAdapter() == null) {
                    break;
                }

                if (fragment.isSelectable()) {
                    exitSelection(fragment);
                } else {
                    enterSelection(fragment);
                }
                break;
            case R.id.ib_back_cddMedia:
                finish();
                break;
            case R.id.ib_download:
                // Always reads tab 0's fragment, because showDownAndDelete, which shows the
                // download button, is called only for CddMomentFragment.
                List<CddMoment> moments = momentListFragment.getSelectedMoments();
                for (CddMoment moment : moments) {
                    // A moment is skipped only when it is both complete and already downloaded.
                    if (!moment.isComplete() || !moment.hasDown()) {
                        // The image loader's disk cache is keyed by the full preview URL, host
                        // plus prvUrl; a cache hit is copied into coverDir under the preview file
                        // name, and the download starts whether or not a copy was made.
                        File tmp = DiskCacheUtils.findInCache(host + moment.getPrvUrl(), ImageLoader.getInstance().getDiskCache());
                        if (tmp != null) {
                            FileUtils.copyFile(this, tmp.getAbsolutePath(), coverDir + moment.getPrvFileName(), false);
                        }
                        startDownload(moment);
                    }
                }
                momentListFragment.getAdapter().notifyDataSetChanged();
                exitSelection(momentListFragment);
                break;
            case R.id.ib_delete:
                // Tab 0 deletes on the host after a confirmation, while tab 1 deletes the local
                // copies immediately.
                if (currentTab == 0) {
                    showDeleteConfirm();
                } else {
                    progressDialog.show();
                    List<String> filenames = downloadedListFragment.getSelectedFiles();
                    List<String> prvFilenames = downloadedListFragment.getSelectedPrvFileNames();
                    CddMomentDao dao = new CddMomentDao(this);
                    File videoFile;
                    File prvFile;
                    // The two lists are read by the same index, so the i-th preview name must
                    // belong to the i-th video name; the database row is deleted by file name
                    // whether or not File.delete succeeded.
                    for (int i = 0; i < filenames.size(); i++) {
                        videoFile = new File(mediaRootDir + filenames.get(i));
                        prvFile = new File(coverDir + prvFilenames.get(i));
                        videoFile.delete();
                        prvFile.delete();
                        dao.deleteByFile(filenames.get(i));
                    }
                    downloadedListFragment.removeSelected();
                    // exitSelection also resets selectedCount through selectAll(false).
                    exitSelection(currentFragment());
                    progressDialog.dismiss();
                }
                break;
        }
    }

    /**
     * The dialog and its listener are built once; only the count in the message is refreshed on
     * each show.
     */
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
                    progressDialog.show();
                    StringBuilder urlBuilder = new StringBuilder(host);
                    // getSelectedIds is appended as the id query value, and the response is
                    // matched by this path in onSuccess and onError.
                    urlBuilder.append("/media/delphoto").append("?id=")
                            .append(momentListFragment.getSelectedIds());
                    // Clears parameters left from an earlier request before this post is built.
                    volleyHelper.clearParams();
                    requestQueue.add(volleyHelper.post(urlBuilder.toString(), false));
                    deleteDialog.dismiss();
                }
            });
            deleteDialog = new PopupDialog.Builder(this).setContent(new DialogContent(deleteDialogView)).create();
        }
        deleteDialogView.setContentText(String.format(getString(R.string.tip_deleteCddMoment), selectedCount));
        deleteDialog.show();
    }

    /**
     * Restores the normal header, clears the fragment's selection and hides the toolbar; the count
     * becomes whatever selectAll(false) returns.
     */
    private void exitSelection(SelectableMomentFragment fragment) {
        backButton.setVisibility(View.VISIBLE);
        leftText.setVisibility(View.GONE);
        rightTopText.setText(getString(R.string.edit));
        fragment.setSelectable(false);
        selectedCount = fragment.selectAll(false);
        mediaToolbar.setVisibility(View.GONE);
    }

    /**
     * The adapter is refreshed before selectable is switched on; the toolbar buttons start enabled
     * or disabled from the current selectedCount.
     */
    private void enterSelection(SelectableMomentFragment fragment) {
        fragment.getAdapter().notifyDataSetChanged();
        backButton.setVisibility(View.GONE);
        leftText.setText(R.string.selectAll);
        leftText.setVisibility(View.VISIBLE);
        rightTopText.setText(R.string.cancel);
        fragment.setSelectable(true);
        mediaToolbar.setVisibility(View.VISIBLE);
        mediaToolbar.setDownloadable(selectedCount > 0);
        mediaToolbar.setDeletable(selectedCount > 0);
        if (fragment instanceof CddMomentFragment) {
            mediaToolbar.showDownAndDelete();
        } else {
            mediaToolbar.showDelete();
        }
    }

    private SelectableMomentFragment currentFragment() {
        if (currentTab == 0) {
            return momentListFragment;
        } else if (currentTab == 1) {
            return downloadedListFragment;
        } else {
            return null;
        }
    }

    @Override
    public void finish() {
        SelectableMomentFragment fragment = currentFragment();
        if (fragment != null && fragment.isSelectable()) {
            exitSelection(fragment);
        } else {
            Intent intent = new Intent();
            intent.putExtra("storage", storageChanged);
            setResult(RESULT_OK, intent);
            super.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CDDMomentActivity", resultCode + "," + resultCode);
        if (data != null) {
            ArrayList<CddMoment> moments = data.getParcelableArrayListExtra("delete");
            if (moments != null) {
                Log.i("CDDMomentActivity", moments.toString());
                SelectableMomentFragment fragment = currentFragment();
                if (fragment != null) {
                    fragment.updateMoments(moments);
                    if (currentTab == 1) {
                        momentListFragment.resetProgress(moments);
                    } else {
                        momentListFragment.rebuildPositionMap();
                    }
                }
            }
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
    public void onSelectionChanged(boolean isSelected) {
        if (isSelected) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        mediaToolbar.setDownloadable(selectedCount > 0);
        mediaToolbar.setDeletable(selectedCount > 0);
        SelectableMomentFragment fragment = currentFragment();
        if (fragment != null) {
            if (fragment.getCount() == selectedCount) {
                leftText.setText(R.string.selectNull);
            } else if (selectedCount == 0) {
                leftText.setText(R.string.selectAll);
            }
        }
    }

    @Override
    public void onSuccess(boolean success, String url, Object response) {
        // Only delete responses are handled; progressDialog is dismissed before the success flag
        // is checked, so it closes in both cases.
        if (url.contains("/media/delphoto")) {
            progressDialog.dismiss();
            if (success) {
                storageChanged = true;
                Toast.makeText(this, R.string.tip_deleteSuc, Toast.LENGTH_SHORT).show();
                if (currentTab == 0) {
                    // The list is changed only on tab 0, because that is the only tab that sends
                    // this request.
                    momentListFragment.removeSelected();
                }
                exitSelection(currentFragment());
            } else {
                Toast.makeText(this, R.string.tip_deleteFail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(String url, VolleyError error) {
        if (url.contains("/media/delphoto")) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.tip_deleteFail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onMomentChanged(CddMoment moment) {
        if (downloadedListFragment != null) {
            downloadedListFragment.addMoment(moment);
        } else {
            if (downloadedMoments == null) {
                downloadedMoments = new ArrayList<>();
            }
            downloadedMoments.add(moment);
        }
    }

    @Override
    public void onMomentsDeleted(List<CddMoment> moments) {
        if (momentListFragment != null) {
            momentListFragment.resetProgress(moments);
        }
    }

}
