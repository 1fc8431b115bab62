/*
 * The photo post editor. onCreate opens PhotoSelectorActivity at once, and its result fills paths.
 * The gallery and filter lists let the user give each photo its own filter, which is kept by path
 * in photoFilters. Publishing is a chain driven by onSuccess: uploadNext sends one file at a time,
 * each reply's url is added to uploadedUrls, and once every file is up the post itself is sent.
 * Subclasses override mediaType, initView, showMedia and uploadFile to reuse the chain for video.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.FilterAdapter;
import com.torneren.dingdong.adapter.GalleryAdapter;
import com.torneren.dingdong.adapter.ItemClickListener;
import com.torneren.dingdong.gpuimage.filter.FilterItem;
import com.torneren.dingdong.util.FormValidator;
import com.torneren.dingdong.widget.SocialFilterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布照片: the photos picked in PhotoSelectorActivity (up to 9), each with its own filter, plus a
 * title and text. Publishing uploads each file to "share/upload" (part "file", type 1 photo or 2
 * video; data {url}) and then sends "share/add" (category, title, content and imgs_url, a JSON
 * array, or video_url). A published post returns RESULT_OK.
 */
public class SocialEditPhotoActivity extends BaseActivity implements ItemClickListener {

    private static final int REQUEST_SELECT = 1;
    private static final int MAX_PHOTOS = 9;

    /**
     * The gallery adapter is given this same list, so it is cleared and refilled in place rather
     * than replaced.
     */
    protected ArrayList<String> paths = new ArrayList<String>();
    /**
     * Also serves as the upload cursor: its size is the index of the next file to send, so publish
     * clears it before starting.
     */
    private List<String> uploadedUrls = new ArrayList<String>();
    protected EditText titleEdit, contentEdit;

    private GalleryAdapter galleryAdapter;
    private SocialFilterView filterView;
    private FilterAdapter filterAdapter;
    private List<FilterItem> filters = new ArrayList<FilterItem>();
    /**
     * Keyed by path. A photo with no entry is shown and uploaded unfiltered.
     */
    private Map<String, FilterItem> photoFilters = new HashMap<String, FilterItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setHeaderButtonsVisible(true, false, true, false);
        setRightText(getString(R.string.social_publish));
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        selectMedia();
    }

    /** 1 photo, 2 video: the PhotoSelectorActivity type, the upload type and the post category. */
    protected int mediaType() {
        return 1;
    }

    protected void initView() {
        setContentView(R.layout.activity_social_eidt_photo);
        setTitle(getString(R.string.social_sharePhoto));
        titleEdit = (EditText) findViewById(R.id.et_title_socialEdit);
        contentEdit = (EditText) findViewById(R.id.et_content_socialEdit);
        filterView = (SocialFilterView) findViewById(R.id.image_socialEditPhoto);

        galleryAdapter = new GalleryAdapter(this, paths, MAX_PHOTOS, "file://");
        galleryAdapter.setItemClickListener(this);
        setupList(R.id.list_photoGallery_socialEditPhoto, galleryAdapter);

        String[] titles = getResources().getStringArray(R.array.filter_titles);
        String[] types = getResources().getStringArray(R.array.filter_types);
        // Titles and types are paired by index, so the types array must be at least as long as
        // titles and in the same order.
        for (int i = 0; i < titles.length; i++) {
            filters.add(new FilterItem(titles[i], types[i]));
        }
        filterAdapter = new FilterAdapter(this, filters);
        filterAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FilterItem filter = filters.get(position);
                filterAdapter.setFilterIndex(filter.getType(), position);
                // Gives the filter to the photo currently selected in the gallery, then redraws
                // the preview with it.
                photoFilters.put(paths.get(galleryAdapter.getSelectedPosition()), filter);
                filterView.setFilter(filter);
            }
        });
        setupList(R.id.list_filter_socialEditPhoto, filterAdapter);
    }

    private void setupList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
    }

    protected void selectMedia() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        intent.putExtra("type", mediaType());
        // A copy of the current paths is sent as the picker's starting list, so the picker cannot
        // change this list directly.
        intent.putStringArrayListExtra("list", new ArrayList<String>(paths));
        startActivityForResult(intent, REQUEST_SELECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SELECT) {
            return;
        }
        ArrayList<String> list = data == null ? null : data.getStringArrayListExtra("list");
        // A null list is a cancel: the screen keeps its photos, or closes when it has none.
        if (list != null && list.size() > 0) {
            paths.clear();
            // A longer result is cut to the first MAX_PHOTOS. For example, 12 picked paths keep
            // indices 0 to 8.
            paths.addAll(list.subList(0, Math.min(list.size(), MAX_PHOTOS)));
            showMedia();
        } else if (paths.isEmpty()) {
            finish();
        }
    }

    protected void showMedia() {
        galleryAdapter.notifyDataSetChanged();
        // Position 0 is always a photo here, because paths is non-empty when this is called from
        // onActivityResult.
        onItemClick(null, 0);
    }

    /** A gallery tap: a photo is shown with its filter; the trailing add button picks more. */
    @Override
    public void onItemClick(View view, int position) {
        // Positions past the last photo belong to the add item. For example, with 3 photos, a tap
        // on position 3 reopens the picker.
        if (position >= paths.size()) {
            selectMedia();
            return;
        }
        galleryAdapter.setSelectedPosition(position);
        FilterItem filter = photoFilters.get(paths.get(position));
        filterView.setImage(decode(paths.get(position)));
        filterView.setFilter(filter);
        filterAdapter.selectFilter(filter == null ? null : filter.getType());
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the width divided by 1080, rounded down and at least 1. A
        // 4000-pixel-wide photo gives 3, which the decoder rounds down to the power of two 2,
        // giving about 2000 pixels. Photos narrower than 2160 pixels decode at full size.
        options.inSampleSize = Math.max(1, options.outWidth / 1080);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The file to upload: the photo itself, or the photo rendered with its filter. */
    protected String uploadFile(int index) {
        String path = paths.get(index);
        FilterItem filter = photoFilters.get(path);
        // The first entry in filters counts as no filter. The test compares by identity, which
        // works because the FilterItem stored in photoFilters is the same object held in filters.
        if (filter == null || filter == filters.get(0)) {
            return path;
        }
        // Rendering goes through the on-screen filterView, so the preview switches to this photo
        // during publishing.
        filterView.setImage(decode(path));
        filterView.setFilter(filter);
        // One file per index in the cache directory, overwritten on each publish.
        File file = new File(getCacheDir(), "social_upload_" + index + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            filterView.getBitmapWithFilterApplied().compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // If writing fails, the unfiltered original is uploaded instead.
            return path;
        }
        return file.getAbsolutePath();
    }

    private void publish() {
        if (paths.isEmpty()) {
            // With nothing picked, publishing reopens the picker instead of posting.
            selectMedia();
            return;
        }
        // Only the text is required; the title may be empty.
        if (FormValidator.validateFilled(this, contentEdit)) {
            uploadedUrls.clear();
            showProgress();
            uploadNext();
        }
    }

    private void uploadNext() {
        // Example with 3 photos: sizes 0, 1 and 2 upload files 0 to 2, and at size 3 the post
        // itself is sent.
        int index = uploadedUrls.size();
        if (index < paths.size()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", String.valueOf(mediaType()));
            sendRequestWithParams("share/upload", "file", uploadFile(index), params);
            return;
        }
        // Uploads pass their own params map; only the final post goes through the shared params,
        // which are cleared here first.
        cancelRequests();
        addParam("category", String.valueOf(mediaType()));
        addParam("title", titleEdit.getText().toString());
        addParam("content", contentEdit.getText().toString());
        if (mediaType() == 1) {
            // Photos send every url as one JSON array string, such as ["a","b"]. Video sends only
            // the first url.
            addParam("imgs_url", JSON.toJSONString(uploadedUrls));
        } else {
            addParam("video_url", uploadedUrls.get(0));
        }
        sendSimpleRequest("share/add");
    }

    @Override
    public void onSuccess(boolean success, String suffixUrl, Object result) {
        // Upload replies arrive under the tag_upload_file tag, and each one moves the chain on
        // with the progress still shown. A failed upload reply falls into the else branch, which
        // hides the progress and stops the chain until the user publishes again.
        if (success && "tag_upload_file".equals(suffixUrl) && result != null) {
            uploadedUrls.add(JSON.parseObject(result.toString()).getString("url"));
            uploadNext();
        } else {
            hideProgress();
            if (success && "share/add".equals(suffixUrl)) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onError(String suffixUrl, VolleyError error) {
        // An error also ends the chain, and the next publish starts again from the first file.
        hideProgress();
    }
}
