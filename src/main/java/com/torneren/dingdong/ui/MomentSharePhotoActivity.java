/*
 * Displays a caller-supplied list of image URIs as a swipeable PhotoGalleryFragment with a
 * horizontal thumbnail strip beneath it, an "n/total" title and a save action. A position change
 * from either side goes through updateTitle. Thumbnail taps also move the fragment via
 * setPosition, while fragment pages reach the strip through onPageSelected and selectPhoto. The
 * shared currentPosition picks the photo that savePhoto copies from the image loader's disk cache
 * into the photo directory. The save button stays disabled until the fragment reports a loaded
 * image.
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

public class MomentSharePhotoActivity extends FragmentActivity implements View.OnClickListener,PhotoGalleryFragment.OnPhotoPageListener {

    private TextView mTitleTv;

    private RecyclerView galleryView;
    private GalleryAdapter galleryAdapter;
    private PhotoGalleryFragment photoFragment;
    private TextView saveButton;

    private ArrayList<String> sourceList;
    /**
     * Current photo index, changed only in updateTitle and read by savePhoto.
     */
    private int currentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_social_photo);

        // The "source" list is required, since the title divides by its size. A missing "position"
        // starts at the first photo.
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
        // The addition happens before string concatenation, so index 0 of 4 shows "1/4".
        String value = position + 1 + "/" + sourceList.size();
        mTitleTv.setText(value);
    }

    private void initGallery(int position) {
        galleryView = (RecyclerView) findViewById(R.id.list_photoGallery_socialPhoto);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        galleryView.setLayoutManager(layoutManager);

        galleryAdapter = new GalleryAdapter(this, sourceList, 0, "");
        // A thumbnail click moves the highlight, the fragment page and the title together, so all
        // three name the same photo.
        galleryAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                galleryAdapter.setSelectedPosition(position);
                photoFragment.setPosition(position);
                updateTitle(position);
            }
        });
        galleryView.setAdapter(galleryAdapter);
        // The strip is scrolled to the start index and that thumbnail is highlighted, matching the
        // page the fragment is created with.
        galleryView.scrollToPosition(position);
        galleryAdapter.setSelectedPosition(position);
        galleryView.findViewHolderForAdapterPosition(0);
    }

    private void initPhotoFragment(int position) {
        Bundle arg = new Bundle();
        // The same list and start index go to the fragment, so its pages line up with the
        // thumbnails.
        arg.putStringArrayList("source", sourceList);
        arg.putString("prefix", "");
        arg.putInt("position", position);
        photoFragment = PhotoGalleryFragment.newInstance(arg);
        photoFragment.setPageListener(this);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment replaces the contents of id_content and attaches asynchronously once the
        // transaction commits.
        fragmentTransaction.replace(R.id.id_content, photoFragment);
        fragmentTransaction.commit();
    }

    public void selectPhoto(int position) {
        // Called for pages chosen in the fragment. It updates only the strip and the title,
        // because the fragment already shows this position.
        galleryView.scrollToPosition(position);
        galleryAdapter.setSelectedPosition(position);
        updateTitle(position);
    }

    private void savePhoto() {
        // Saves only from the disk cache entry for the current URI. If that photo has not been
        // cached yet, a failure toast appears instead.
        File source = DiskCacheUtils.findInCache(sourceList.get(currentPosition), ImageLoader.getInstance().getDiskCache());
        if(source == null) {
            Toast.makeText(this, R.string.tip_savePhotoFail, Toast.LENGTH_SHORT).show();
        } else {
            // The destination name is made unique per millisecond and always ends in .png,
            // whatever the cached file's format.
            FileUtils.copyFileWithToast(this, source.getAbsolutePath(), FileUtils.getPhotoDir()+"cdd_"+System.currentTimeMillis()+".png");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and save buttons are wired to this listener.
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
     * Loading and failure both disable saving, and only a loaded report enables it, so save is
     * offered for a displayed image.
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
