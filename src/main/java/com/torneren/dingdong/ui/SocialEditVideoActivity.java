package com.torneren.dingdong.ui;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.torneren.dingdong.R;

/**
 * 发布视频: one video picked in PhotoSelectorActivity, shown by its thumbnail, plus a title and
 * text; published as a photo post is, with category 2 and the video's url.
 */
public class SocialEditVideoActivity extends SocialEditPhotoActivity {

    private ImageView coverView;

    @Override
    protected int mediaType() {
        return 2;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_social_eidt_video);
        setTitle(getString(R.string.social_shareVideo));
        titleEdit = (EditText) findViewById(R.id.et_title_editVideo);
        contentEdit = (EditText) findViewById(R.id.et_content_editVideo);
        coverView = (ImageView) findViewById(R.id.image_view);
    }

    /** Only the first video is posted. */
    @Override
    protected void showMedia() {
        paths.subList(1, paths.size()).clear();
        coverView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(paths.get(0),
                MediaStore.Images.Thumbnails.MINI_KIND));
    }

    @Override
    protected String uploadFile(int index) {
        return paths.get(index);
    }
}
