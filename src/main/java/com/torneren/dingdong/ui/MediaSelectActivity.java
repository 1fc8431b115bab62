/*
 * Shows a list of image URIs from the launching Intent as a full-size PhotoGalleryFragment above a
 * horizontal thumbnail strip, with an "n/total" title and a save button. Thumbnail clicks and the
 * fragment's onPageSelected callback both feed the same position update: the adapter highlight,
 * the title and currentPosition. This keeps the strip and the pager in step whichever one the user
 * moves. currentPosition is written only by updateTitle, and it decides which photo savePhoto
 * copies out of the image loader's disk cache. The save button starts disabled and is switched by
 * the fragment's image-load callbacks.
 */
package com.torneren.dingdong.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.GalleryAdapter;
import com.torneren.dingdong.adapter.ItemClickListener;
import com.torneren.dingdong.fragment2.PhotoGalleryFragment;
import com.torneren.dingdong.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;

public class MediaSelectActivity extends FragmentActivity implements View.OnClickListener,PhotoGalleryFragment.OnPhotoPageListener {

    private static final String TAG = MediaSelectActivity.class.getSimpleName();

    private TextView mTitleTv;

    private RecyclerView galleryView;
    private GalleryAdapter galleryAdapter;
    private PhotoGalleryFragment photoFragment;
    private TextView saveButton;

    private ArrayList<String> sourceList;
    /**
     * Index of the photo the title shows and savePhoto saves. It is set only through updateTitle.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_social_photo);

        // "source" must be present, because updateTitle reads its size. "position" defaults to 0,
        // the first photo, and the same start index seeds the title, the strip and the fragment.
        sourceList = getIntent().getStringArrayListExtra("source");
        int position = getIntent().getIntExtra("position", 0);

        initEvent();
        initTitle(position);
        initGallery(position);
        initPhotoFragment(position);
    }

    private void initEvent() {
        findViewById(R.id.ib_back_socialPhoto).setOnClickListener(this);

        saveButton = (TextView) findViewById(R.id.tv_save_socialPhoto);
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this);
    }

    private void initTitle(int position) {
        mTitleTv = (TextView) findViewById(R.id.tv_title_socialPhoto);
        updateTitle(position);
    }

    private void updateTitle(int position) {
        currentPosition = position;
        // position + 1 is summed as an int before the string join, so the 0-based index shows as
        // 1-based: index 2 of 5 photos gives "3/5".
        String value = position + 1 + "/" + sourceList.size();
        mTitleTv.setText(value);
    }

    private void initGallery(int position) {
        galleryView = (RecyclerView) findViewById(R.id.list_photoGallery_socialPhoto);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryView.setLayoutManager(layoutManager);
        galleryAdapter = new GalleryAdapter(this, sourceList, 0, "");
        // A thumbnail tap updates all three views: it highlights the strip, pushes the page into
        // the fragment with setPosition, and sets the title.
        galleryAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                galleryAdapter.setSelectedPosition(position);
                photoFragment.setPosition(position);
                updateTitle(position);
            }
        });
        galleryView.setAdapter(galleryAdapter);
        // Scroll first, then mark the starting thumbnail as selected, so the strip opens on the
        // same photo the fragment starts at.
        galleryView.scrollToPosition(position);
        galleryAdapter.setSelectedPosition(position);
        galleryView.findViewHolderForAdapterPosition(0);
    }

    private void initPhotoFragment(int position) {
        Bundle arg = new Bundle();
        // The fragment gets the same list and start index as the strip, with an empty prefix.
        arg.putStringArrayList("source", sourceList);
        arg.putString("prefix", "");
        arg.putInt("position", position);
        photoFragment = PhotoGalleryFragment.newInstance(arg);
        photoFragment.setPageListener(this);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace swaps whatever is in id_content for this fragment. commit is asynchronous, so
        // the fragment attaches after onCreate returns.
        fragmentTransaction.replace(R.id.id_content, photoFragment);
        fragmentTransaction.commit();
    }

    /**
     * 照片对应的gallery
     */
    public void selectPhoto(int position) {
        // Mirrors a fragment page change onto the strip and the title. Unlike the thumbnail click,
        // it does not call back into the fragment, which already shows this page.
        galleryView.scrollToPosition(position);
        galleryAdapter.setSelectedPosition(position);
        updateTitle(position);
    }

    private void savePhoto() {
        // Looks for the already-downloaded file for the current URI in the image loader's disk
        // cache. Nothing is fetched again, so a photo that is not cached fails with a toast.
        File source = DiskCacheUtils.findInCache(sourceList.get(currentPosition), ImageLoader.getInstance().getDiskCache());
        if(source == null) {
            Toast.makeText(this, R.string.tip_savePhotoFail, Toast.LENGTH_SHORT).show();
        } else {
            // The copy is named from the current time in milliseconds, so saves made in different
            // milliseconds get distinct names.
            FileUtils.copyFileWithToast(this, source.getAbsolutePath(), FileUtils.getPhotoDir()+"cdd_"+System.currentTimeMillis()+".png");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and save views are registered with this listener; any other id falls
        // through and does nothing.
        switch (v.getId()) {
            case R.id.ib_back_socialPhoto:
                finish();
                break;
            case R.id.tv_save_socialPhoto:
                savePhoto();
                break;
        }
    }

    /**
     * Save is enabled only after an image-loaded report; a loading or failed report turns it off
     * again.
     */
    @Override
    public void onImageLoading() {
        saveButton.setEnabled(false);
    }

    @Override
    public void onImageLoaded() {
        saveButton.setEnabled(true);
    }

    @Override
    public void onImageLoadFailed() {
        saveButton.setEnabled(false);
    }

    @Override
    public void onPageSelected(int position) {
        selectPhoto(position);
    }
}
