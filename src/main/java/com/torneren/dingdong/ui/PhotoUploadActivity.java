/*
 * Shows one fixed image from external storage, scaled down to fit the screen. The user can send it
 * to the server with the device number, or go back to pick again. decodeScaledBitmap first reads
 * only the image bounds, derives a sample size through createScreenSize and calculateInSampleSize,
 * and then decodes the pixels. Submit shows progress and issues the upload through the base
 * activity. The reply comes back in onSuccess or onError, which hide the progress; on success a
 * parsed order is returned to the caller.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddPayOrder;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class PhotoUploadActivity extends BaseActivity {

    private ImageView imageView;
    private String imagePath;

    private String snCode;

    private class ScreenSize {
        int width;
        int height;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentViewWithHeader(R.layout.activity_photo_upload, false);

        // The intent value defaults to an empty string. The submit handler sends the device number
        // from preferences instead, held in a local of the same name.
        snCode = getIntent().getStringExtra("snCode");
        if (snCode == null)
            snCode = "";

        imageView = (ImageView) findViewById(R.id.id_photo);

        showImage();
        setupButtons();
    }


    private void showImage() {
        Bitmap bitmap = decodeScaledBitmap();
        imageView.setImageBitmap(bitmap);
    }

    private void setupButtons() {
        Button reselect = (Button) findViewById(R.id.id_reselect);
        reselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing without a result lets the caller choose another image.
                finish();
            }
        });

        Button submit = (Button) findViewById(R.id.id_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgress();
                Map<String, String> params = new HashMap<>();
                String snCode = Preferences.getDeviceNo(PhotoUploadActivity.this);
                params.put("sn", snCode);
                sendRequestWithParams("zongan/upload_broken_img", "zongan_img", imagePath, params);
            }
        });
    }

    private Bitmap decodeScaledBitmap() {
        imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cdd/Portrait/zongan_spx.jpg";

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        ScreenSize size = createScreenSize();
        options.inSampleSize = calculateInSampleSize(options, size);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(imagePath, options);
    }

    private ScreenSize createScreenSize() {
        ScreenSize screenSize = new ScreenSize();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenSize.width = dm.widthPixels;
        // 70 dp is subtracted from the height; with density 2.0 and 1920 px, 1920 - 140 = 1780.
        screenSize.height = (int)(dm.heightPixels - 70 * dm.density);

        return screenSize;
    }

    public int calculateInSampleSize(BitmapFactory.Options options, ScreenSize size) {
        // Raw height and width of image
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        // Only images larger than the area in either dimension are sampled, and the larger rounded
        // ratio wins. For example, 4000x3000 into 1080x1780 gives max(round 3.70, round 1.69) =
        // max(4, 2) = 4.
        if (width > size.width || height > size.height) {
            inSampleSize = Math.max(Math.round(1.0f * width / size.width), Math.round(1.0f * height / size.height));
        }

        return inSampleSize;
    }

    @Override
    public void onSuccess(boolean success, String tag, Object object) {
        super.onSuccess(success, tag, object);
        if (tag.equals("tag_upload_file")) {
            hideProgress();
            if (success) {
                // An empty success reply only hides the progress and leaves the screen open. A
                // non-empty reply is parsed as JSON into the order returned with RESULT_OK.
                if (object != null && !StringUtils.isEmpty(object.toString())) {
                    CddPayOrder order = JSON.parseObject(object.toString(), CddPayOrder.class);
                    Intent data = new Intent();
                    data.putExtra("order", order);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    @Override
    public void onError(String tag, VolleyError volleyError) {
        super.onError(tag, volleyError);
        if (tag.equals("tag_upload_file")) {
            hideProgress();
        }
    }
}
