/*
 * Shows a list of photos as a swipeable, zoomable pager and lets the user save the current photo
 * to external storage. The photos are served over HTTP by a host found through broadcast
 * discovery. The intent supplies the title, the photo list and the start index. initView copies
 * the list into photos, which the pager adapter and the save handler both index by pager position.
 * Each page loads its image by URL through the image loader with disk caching, and saving copies
 * that cached file instead of downloading again. Leaving a page resets its zoom, and the pager's
 * lock state survives recreation.
 */
package com.torneren.dingdong.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.AbsPagerAdapter;
import com.torneren.dingdong.bean.CddPhoto;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.ShareDialogView;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.widget.HackyViewPager;
import uk.co.senab.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

//照片相册
public class PhotoAlbumActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Save target, built once when the class loads, from the external storage root. Saved files
     * are named after the photo with a .png suffix.
     */
    private static final String PHOTO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/photo/";

    private HackyViewPager viewPager;
    private ImageButton backButton, moreButton;
    private TextView mTitleTv;

	private ShareDialogView shareView;
	private PopupDialog shareDialog; //分享Dialog

    private PhotoPagerAdapter adapter;
    private LinkedList<CddPhoto> photos;

    /**
     * Scheme, host and port prefix. Each photo's relative source URL is appended to it, both when
     * loading a page and when looking up the cache for a save.
     */
    private String mHost;
    /**
     * Index of the page shown before the latest selection, which the page listener uses to reset
     * that page's zoom. It starts at 0.
     */
    private int mCurrentPosition = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_photo_album);
		initView();
        // Restoring the lock must come after initView, which assigns viewPager.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean("isLocked", false);
            viewPager.setLocked(isLocked);
        }
	}

	private void initView()
	{
        mHost = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();

        mTitleTv = (TextView)findViewById(R.id.tv_title_photoAlbum);

        backButton = (ImageButton)findViewById(R.id.ib_back_photoAlbum);
		moreButton = (ImageButton)findViewById(R.id.ib_more_photoAlbum);

		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		photos = new LinkedList<CddPhoto>();
		// The extras must carry a title and a parcelable list under photo_list, and may carry
		// photo_index. The bundle and the list are used without null checks.
		Bundle bundle = getIntent().getExtras();
        String title = bundle.getString("title");
		ArrayList<CddPhoto> pictures = bundle.getParcelableArrayList("photo_list");
		photos.addAll(pictures);

        mTitleTv.setText(title);

		viewPager = (HackyViewPager)findViewById(R.id.id_viewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.margin));
		// The adapter gets the same photos list, so pages and saves index the same items.
		adapter = new PhotoPagerAdapter(photos);
		viewPager.setAdapter(adapter);

        int page = bundle.getInt("photo_index", 0);
		// Passing false jumps to the start page without a scroll animation. photo_index defaults
		// to page 0.
		viewPager.setCurrentItem(page, false);
	}

	private void showShareDialog()
	{
        // The dialog and its listener are built on first use and reused afterwards.
        if (shareDialog == null) {
            shareView = new ShareDialogView(this);
            shareView.setItemsVisibility(false, false, true); // Only show SAVE button

            shareView.setOnShareItemClickListener(new ShareDialogView.ShareItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    switch (which) {
                        case 0:
                        case 1:
                            break;

                        case 2: // save the cached image to the photo folder
                            File dir = new File(PHOTO_DIR);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            ImageLoader imageLoader = ImageLoader.getInstance();
                            // Built the same way as in createView, so the disk cache lookup uses
                            // the same key the loader stored the image under.
                            String url = mHost + photos.get(viewPager.getCurrentItem()).getSrcUrl();
                            File cacheFile = DiskCacheUtils.findInCache(url, imageLoader.getDiskCache());
                            // No cached file means the current photo has not finished downloading
                            // or has failed, so the save is reported as failed.
                            if (cacheFile == null) {
                                Toast.makeText(PhotoAlbumActivity.this, R.string.tip_savePhotoFail, Toast.LENGTH_SHORT).show();
                            } else {
                                FileUtils.copyFileWithToast(PhotoAlbumActivity.this, cacheFile.getAbsolutePath(),
                                        (PHOTO_DIR + photos.get(viewPager.getCurrentItem()).getName() + ".png"));
                            }
                            break;
                    }
                    // Reached for every item index, so any tap closes the dialog.
                    shareDialog.dismiss();
                }
            });

            shareDialog = new PopupDialog.Builder(this)
                    .setContent(new DialogContent(shareView))
                    .create();
        }
        shareDialog.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ib_back_photoAlbum:
				finish();
				break;
			case R.id.ib_more_photoAlbum:
				showShareDialog();
				break;

			default:
				break;
		}
	}

    private boolean isViewPagerReady() {
        return ((viewPager != null));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // viewPager is set only once initView has run. The lock flag written here is what onCreate
        // reads back.
        if (isViewPagerReady()) {
            outState.putBoolean("isLocked", viewPager.isLocked());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page tracking are paired: onResume starts them, and onPause ends
        // them with the same page label.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("\u67e5\u770b\u5927\u56fe");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("\u67e5\u770b\u5927\u56fe");
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (adapter != null) {
                // mCurrentPosition still holds the page being left. Its view may no longer be
                // cached, hence the null check.
                PhotoView pv = (PhotoView) adapter.getCachedView(mCurrentPosition);
                if (pv != null) {
                    if (pv.getScale() != 1.0f) {
                        pv.setScale(1.0f, 0, 0, true);
                    }
                }
            }

            // Example: swiping from page 2 to page 3 resets page 2 to scale 1 and then records 3.
            mCurrentPosition = position;
        }
    };

    private class PhotoPagerAdapter extends AbsPagerAdapter<CddPhoto>
    {
    	/**
    	 * The save action reads the cached file, so it depends on disk caching. RGB_565 uses 2
    	 * bytes per pixel instead of 4, and IN_SAMPLE_INT decodes at an integer downsampling
    	 * factor. The placeholder icon shows while loading and on failure.
    	 */
    	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
											        		.showImageOnLoading(R.drawable.icon_photos)
											        		.showImageOnFail(R.drawable.icon_photos)
											        		.cacheInMemory(true)
											        		.cacheOnDisk(true)
											        		.considerExifParams(true)
											        		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
											        		.bitmapConfig(Bitmap.Config.RGB_565)
											        		.build();  //构建完成

		
    	public PhotoPagerAdapter(List<CddPhoto> dataList) {
			super(dataList);
		}

    	private void checkItemAt(int position)
    	{
    		CddPhoto item = getItem(position);
    		if (item == null)
				return;
    		
    		return;
    	}
    	
		@Override
		protected View createView(int position) {

            checkItemAt(mCurrentPosition);

			// Each page gets a new PhotoView fitted to the page, and the loader fills it
			// asynchronously.
			PhotoView photoView = new PhotoView(PhotoAlbumActivity.this);
			photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            //Load image
			String url = mHost + photos.get(position).getSrcUrl();
			ImageLoader.getInstance().displayImage(url, photoView, displayOptions);

			return photoView;
		}

	}
}
