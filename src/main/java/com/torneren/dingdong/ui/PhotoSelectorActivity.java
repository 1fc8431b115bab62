/*
 * Lets the user pick photos or a video and returns the chosen file paths to the caller. The screen
 * moves through steps held in step: 0 lists source folders, 1 shows a grid of items, and 2
 * previews the selection. Each step is one fragment, which setSelection creates on first use and
 * later refreshes and shows while hiding the others. Items come synchronously from the moment DAO
 * or the media store, and a Handler message (0 or 1) then shows the folder list or the grid. Taps
 * in the grid toggle full paths in selectedPaths. Every exit goes through finish, which returns
 * that list, or null when cancelled.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.bean.ImageFolder;
import com.torneren.dingdong.bean.SocialItem;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.fragment.ParcelableListFragment;
import com.torneren.dingdong.fragment.PhotoSelectFragment;
import com.torneren.dingdong.fragment2.PhotoGalleryFragment;
import com.torneren.dingdong.fragment2.VideoLayoutFragment;
import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 相片选择器 */
public class PhotoSelectorActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private TextView titleTv;
	private ImageButton backButton;


	/**
	 * Rows for the grid. Each load method rebuilds them, and they are handed to the grid fragment
	 * when it is shown.
	 */
	private ArrayList<SocialItem> items = new ArrayList<SocialItem>();
	/**
	 * 2 means video: video mode skips the folder step and loads video moments. In preview, 1 picks
	 * the photo gallery and any other value picks the video player.
	 */
	private int type;  //照片或者视频
	/**
	 * Starts at 1 in onCreate and drops to 0 when the app has no photo moments. Back moves it down
	 * by one and preview moves it up by one.
	 */
	private int step;  //相册上传步骤: 0-图片文件夹列表 1-图片列表 2-预览
	/**
	 * Full paths, built as folder plus file name. The list is set to null only on cancel, right
	 * before finish returns it.
	 */
	private ArrayList<String> selectedPaths; //选中的图片
	/**
	 * fileDir and coverDir are the folders that grid file and cover names resolve against; they
	 * switch between the app's moment folders and the camera folder. cameraDir is set by
	 * loadFolders and is the prefix that loadCameraPhotos strips from each media path.
	 */
	private String fileDir, coverDir, cameraDir; //照片路径

	private ParcelableListFragment folderFragment; //文件夹目录
	private PhotoSelectFragment gridFragment;      //照片列表

	private ArrayList<ImageFolder> folders;

	private RelativeLayout tipLayout;

	private Fragment previewFragment;   
	private LinearLayout bottomLayout;
	private Button previewButton;

	private TextView finishText;
	private TextView selectCountText;
	
    private CddMomentDao momentManager;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Fragments are not restored: they are rebuilt below and their listeners are set on creation.
		super.onCreate(null);
		super.setContentView(R.layout.activity_photo_selector);
		initView();
		initEvent();

		momentManager = new CddMomentDao(this);

		// Starts in the grid step. loadMoments may move back to step 0 if there is nothing to
		// show.
		step = 1;
		type = getIntent().getIntExtra("type", 0);
		selectedPaths = getIntent().getStringArrayListExtra("list");
		// Paths preselected by the caller are shown as already chosen, which enables finish and
		// preview.
		if (selectedPaths != null && selectedPaths.size() > 0)
		{// 设置选择的数目、按钮状态等
            updateSelectionUi();
		}

        if (selectedPaths == null)
        {
            selectedPaths = new ArrayList<String>();
        }

        initTitle();

		fileDir = FileUtils.getMomentDir(this);    //照片存放文件夹
		coverDir = FileUtils.getCoverDir(this) ;  //照片图标对应文件夹
		// Video mode lists only the app's video moments. Photo mode starts with the app's photo
		// moments.
		if (type == 2)  //视频
			loadVideoMoments();
		else
			loadMoments();

	}

	private void initView()
	{
		titleTv = (TextView)findViewById(R.id.tv_title_photoSelector);
		backButton = (ImageButton)findViewById(R.id.ib_back_photoSelector);
		tipLayout = (RelativeLayout)findViewById(R.id.layout_tip_photoSelector);
		bottomLayout = (LinearLayout)findViewById(R.id.id_bottomLayout);
		previewButton = (Button)findViewById(R.id.btn_preview_photoSelect);
		previewButton.setEnabled(false);

		finishText = (TextView)findViewById(R.id.tv_finish_photoSelect);
		finishText.setSelected(false);
		selectCountText = (TextView)findViewById(R.id.tv_selectCount_photoSelect);
		selectCountText.setVisibility(View.GONE);

		CircleProgressBar progress = (CircleProgressBar) findViewById(R.id.progress_photoSelector);
        progress.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
	}

	private void initEvent()
	{
		findViewById(R.id.tv_close_photoSelector).setOnClickListener(this);
        findViewById(R.id.layout_finish_photoSelect).setOnClickListener(this);
		backButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
	}

	private void initTitle()
	{
		if (type == 2)
		{
			titleTv.setText(R.string.social_shareVideo);
			// Video mode has no folder step, so its grid is top-level and there is nothing to go
			// back to.
			backButton.setVisibility(View.INVISIBLE);
		}
		else
			titleTv.setText(R.string.social_sharePhoto);

	}

	/** 隐藏所有Fragment
	 * @param transaction 下文提到的需要更换的 FragmentTransaction*/
	private void hideFragments(FragmentTransaction transaction)
	{
		if (folderFragment != null)  //文件夹对应的Fragment
			transaction.hide(folderFragment);
		if (gridFragment != null)  //图片列表对应的 Fragment
			transaction.hide(gridFragment);
		if (previewFragment != null)  //照片滑动前后预览
			transaction.hide(previewFragment);
	}

	/** 选中相应项目，显示相应页面
	 * @param position 给item 的位置*/
	private void setSelection(int position)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  //Fragment事务管理器
		// Hiding all three first means only the fragment chosen below is visible after commit.
		hideFragments(transaction);  // Hide not-use fragments
		switch (position)
		{
			case 0:
				if (folderFragment == null)    //第一步文件夹 fragment
				{
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("list", folders); //文件夹列表
					folderFragment = ParcelableListFragment.newInstance(bundle); //文件夹列表
					folderFragment.setOnItemClickListener(this);
					transaction.add(R.id.content, folderFragment); //动态添加Fragment
				}
				else
					transaction.show(folderFragment); //show the fragment
				break;
            case 1:  //图片列表 fragment
                if (gridFragment == null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list", items);
                    bundle.putInt("type", type);   //图片类型
                    bundle.putString("file_dir", fileDir);
                    bundle.putString("cover_dir", coverDir);
                    bundle.putStringArrayList("select", selectedPaths);   //被选中图片列表
                    gridFragment = PhotoSelectFragment.newInstance(bundle);
                    gridFragment.setOnItemClickListener(this);
                    transaction.add(R.id.content, gridFragment);
                }
                else
                {
                    // A reused grid fragment is refreshed with the current folders, items and
                    // selection, which may have changed since it was created, for example after
                    // picking a different folder.
                    gridFragment.setDirs(coverDir, fileDir);
                    gridFragment.updateItems(items);
                    gridFragment.setSelectedPaths(selectedPaths);   //更新fragment
                    transaction.show(gridFragment);
                }
                break;
            case 2:
                // Preview is reached only through the preview button. updateSelectionUi enables
                // that button only for a non-empty selection, so get(0) in the video case has an
                // element.
                if (previewFragment == null)
                {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("source", selectedPaths);  //全部 source
                    // Selected entries are plain file paths, so the preview prefixes them with the
                    // file scheme.
                    bundle.putString("prefix", "file://");
                    if (type == 1) //图片预览
                        previewFragment = PhotoGalleryFragment.newInstance(bundle);
                    else  //视频预览
                        previewFragment = VideoLayoutFragment.newInstance(bundle);
                    transaction.add(R.id.content, previewFragment);
                }
                else
                {
                    if (type == 1)
                        ((PhotoGalleryFragment)previewFragment).setImages(selectedPaths, "file://");
                    else
                        ((VideoLayoutFragment)previewFragment).resetVideoUrl(selectedPaths.get(0));
                    transaction.show(previewFragment);
                }
                break;

			default:
				break;
		}

		transaction.commit();
	}

	private void loadFolders()
	{
		// Without mounted storage the method returns before assigning folders. folders stays null,
		// so callers try again on their next visit.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this, "图片加载失败，找不到外部存储", Toast.LENGTH_SHORT).show();
            return;
		}

		folders = new ArrayList<ImageFolder>();

        cameraDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Matches JPEG and PNG images whose path starts with the camera folder, subfolders
        // included.
        String condition = MediaStore.Images.Media.DATA + " LIKE '" + cameraDir + "%' " + "and " +
                MediaStore.Images.Media.MIME_TYPE +" in (?,?) ";
        // COUNT(*) makes the query aggregate into one row. Column 0 is the number of matching
        // images, and DATA supplies a path used as the folder's cover image.
        Cursor c = MediaStore.Images.Media.query(getContentResolver(), uri,
                new String[]{"COUNT(*)", MediaStore.Images.ImageColumns.DATA},
                condition,
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (c != null && c.getCount() > 0)
        {
            c.moveToFirst();
            Log.i("PhotoSelectActivity", "count:" + c.getCount() + ",column:" + c.getColumnCount() + ",data column:" +
                    c.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            Log.i("PhotoSelectActivity", "0:" + c.getString(0) + ",1:" + c.getString(1));

            ImageFolder folder = new ImageFolder();
            folder.setDir(cameraDir);
            folder.setImageCount(c.getInt(0));
            folder.setFirstImagePath(c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
            folder.setDirName(getString(R.string.gallery));
            folders.add(folder);
        }
        if (c != null)
        {
            c.close();
        }
        // A second entry stands for the app's own photo moments. Its cover is the small image of
        // the first moment after sorting; for example, a moment named n gives n_s.jpg in the cover
        // folder.
        List<CddMoment> momentList = momentManager.findPhotoMoments();
        if (momentList != null && momentList.size() > 0)
        {
            Collections.sort(momentList);
            ImageFolder folder = new ImageFolder();
            folder.setFirstImagePath(FileUtils.getCoverDir(this) + File.separator + (momentList.get(0)).getName()
                    + "_s.jpg");
            folder.setImageCount(momentList.size());
            folder.setDirName(getString(R.string.app_name));
            folders.add(folder);
        }
	}

	/**
	 * 显示相册图片
	 */
	private void loadCameraPhotos()
	{					 
		// Replaces the grid contents with camera images, newest first by DATE_ADDED.
		items.clear();

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String condition = MediaStore.Images.Media.DATA + " LIKE '" + cameraDir + "%' " + "and " +
                MediaStore.Images.Media.MIME_TYPE +" in (?,?) ";
        String[] projection = new String[]{MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DATA};
        Cursor c = MediaStore.Images.Media.query(getContentResolver(), uri,
                projection,
                condition,
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
        if (c != null)
        {
            while (c.moveToNext())
            {
                SocialItem item = new SocialItem();
                // Name relative to the camera folder, so images in its subfolders keep their subfolder.
                String relativeName = c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                        .substring(cameraDir.length());
                item.setFileName(relativeName);
                item.setCoverName(relativeName);
                long time = c.getLong(c.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                // DATE_ADDED is in seconds, while moment times are in milliseconds: 1500000000
                // becomes 1500000000000.
                item.setCreateTime(time * 1000);
                items.add(item);
            }
            c.close();
            // The grid is shown only when the query returned a cursor.
            handler.sendEmptyMessage(1);
        }
	}

	/**
	 * 找到JPEG文件路径
	 */
	private void loadMoments()
	{
		items.clear();
		List<CddMoment> momentList = momentManager.findPhotoMoments();
        Collections.sort(momentList);
		for (CddMoment moment : momentList)
		{
			SocialItem item = new SocialItem();
			item.setFileName(moment.getFile());
			// Grid covers for photo moments are the small _s.jpg images, while video moments use
			// name.jpg.
			item.setCoverName(moment.getName() + "_s.jpg");
            item.setCreateTime(moment.getCreateAt());
			items.add(item);
		}
		// With no app photos, the screen falls back to the folder list. The bottom bar and the
		// back button are hidden, and folders are loaded once and kept.
		if (items.size() == 0)
		{
			step = 0;
			bottomLayout.setVisibility(View.GONE);
			backButton.setVisibility(View.GONE);
			if (folders == null)
				loadFolders();
			handler.sendEmptyMessage(0);
		}
		else
			handler.sendEmptyMessage(1);
	}

    //找到MP4文件路径
	private void loadVideoMoments()
	{
		// Called only from onCreate while items is still empty, so it does not clear the list
		// first.
		List<CddMoment> momentList = momentManager.findVideoMoments();
        Collections.sort(momentList);
		for (CddMoment moment : momentList)
		{
			SocialItem item = new SocialItem();
			item.setFileName(moment.getFile());
			item.setCoverName(moment.getName() + ".jpg");
            item.setCreateTime(moment.getCreateAt());
			items.add(item);
		}
		handler.sendEmptyMessage(1);
	}
	/**
	 * Keeps the finish state, the count badge and the preview button in step with the selection
	 * size. Preview stays disabled at zero.
	 */
	private void updateSelectionUi()
	{
        if (selectedPaths.size() > 0)
        {
            finishText.setSelected(true); // Enable finish button
            selectCountText.setText(String.valueOf(selectedPaths.size())); // Show selected count
            selectCountText.setVisibility(View.VISIBLE); // Show selected count

            previewButton.setEnabled(true); // Enable preview button
        }
        else
        {
            finishText.setSelected(false); // Disable finish button
            selectCountText.setVisibility(View.GONE); // Hide selected count

            previewButton.setEnabled(false); // Disable preview button
        }
	}

	/**
	 * Called by PhotoSelectorHandler. Both messages hide the tip layout before showing a step.
	 */
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				tipLayout.setVisibility(View.GONE);
				setSelection(0);  //展示文件夹目录
				break;
			case 1:
				tipLayout.setVisibility(View.GONE);
				setSelection(1);  //展示图片列表
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_close_photoSelector:
				// A null list in the result tells the caller the selection was cancelled.
				selectedPaths = null;
				finish();
				break;
			case R.id.ib_back_photoSelector:
				backButton.setVisibility(View.VISIBLE);
				if (step == 2) {
					previewButton.setVisibility(View.VISIBLE); //Show preview button
				}
				// Example: in video mode, back from preview (step 2) restores the preview button
				// and goes to step 1. It then hides back, because the video grid is top-level, and
				// shows the grid again.
				step--;
				if (step == 0 || (step == 1 && type == 2)) {
					backButton.setVisibility(View.GONE);
				}

				if (step == 0)
				{
					bottomLayout.setVisibility(View.GONE);
				}
				else
					bottomLayout.setVisibility(View.VISIBLE);
				switch (step)
				{
					case 0:
						if (folders == null)
							loadFolders();
						handler.sendEmptyMessage(0);
						break;
					case 1:
						setSelection(1);
						break;

					default:
						break;
				}
				break;
			case R.id.btn_preview_photoSelect:
				// The preview button stays hidden while previewing and comes back when going back
				// from step 2.
				step++;
				previewButton.setVisibility(View.GONE); //Hide preview button
				// In video mode back was hidden on the grid, so it is shown here to allow leaving
				// the preview.
				if (type == 2) {
					backButton.setVisibility(View.VISIBLE);
				}
				setSelection(2);
				break;
			case R.id.layout_finish_photoSelect:
				// Finishing here keeps selectedPaths, so the caller receives the chosen paths.
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (type == 1)
		{
			backButton.setVisibility(View.VISIBLE);
		}
		if (step == 0)
		{  // 0-图片文件夹列表, 1-图片列表
			bottomLayout.setVisibility(View.VISIBLE);
			// Position 0 loads camera photos and position 1 loads the app's photo moments. Each
			// first switches fileDir and coverDir, so grid paths resolve against the right folder.
			switch (position)
			{
				case 0:
					// No trailing separator here, because selected paths are built as fileDir,
					// then a separator, then the path relative to cameraDir, e.g. .../DCIM/Camera
					// + / + a/b.jpg.
					fileDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
					coverDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
					loadCameraPhotos();  //手机相册
					break;
				case 1:
					fileDir = FileUtils.getMomentDir(this);
					coverDir = FileUtils.getCoverDir(this);
					loadMoments(); //app照片
					break;

				default:
					break;
			}
			// step is incremented right after loading; the show message posted by the load method
			// is handled later by the handler.
			step++; //本地手机相册-Camera pic；app照片
		}
		else
			if (step == 1)
			{
                if (selectedPaths == null)
                    selectedPaths = new ArrayList<String>();
                // Selection is keyed by full path. Tapping an item twice adds and then removes it,
                // and the count returns to its previous value.
                String fileName = fileDir + File.separator + items.get(position).getFileName();
                if (selectedPaths.contains(fileName))
                    selectedPaths.remove(fileName);
                else
                    selectedPaths.add(fileName);
                updateSelectionUi();
            }
	}

	@Override
	public void onBackPressed()
	{
		// && binds tighter than ||. The video grid and the photo folder list are top-level, so
		// back cancels there with a null list; elsewhere it runs the back button's handler.
		if (type == 2 && step == 1 || type == 1 && step == 0)
		{
			selectedPaths = null;
			finish();
		}
		else
			backButton.performClick(); //通过代码进入backButton 的处理过程
	}

	@Override
	public void finish()
	{
		// Every exit, cancel included, reports RESULT_OK. Callers tell a cancel apart by the null
		// list.
		Intent intent = new Intent();
		intent.putStringArrayListExtra("list", selectedPaths);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * Created together with the activity on the main thread, so its messages are handled on the
	 * main looper, where setSelection runs.
	 */
	private final PhotoSelectorHandler handler = new PhotoSelectorHandler(this);

	/**
	 * Static with a weak reference, so queued messages do not keep a finished activity alive.
	 * Messages that arrive after the activity has been collected are dropped.
	 */
	private static class PhotoSelectorHandler extends Handler
	{
		private final WeakReference<PhotoSelectorActivity> activityRef;

		private PhotoSelectorHandler(PhotoSelectorActivity activity)
		{
			activityRef = new WeakReference<PhotoSelectorActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			PhotoSelectorActivity activity = activityRef.get();
			if (activity != null)
				activity.handleMessage(msg);
		}
	}
}
