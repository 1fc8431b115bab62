/*
 * Shows one picture full screen with zoom. The image paths arrive as extras and are joined to the
 * host and port from BroadcastDiscovery. The cached cover appears at once, and a full-size
 * download then replaces it.
 */
package com.torneren.dingdong.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.BitmapCache;
import uk.co.senab.photoview.PhotoView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.umeng.analytics.MobclickAgent;

public class PhotoActivity extends BaseActivity {

    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_photo);
        initView();
    }

    private void initView() {
        Bundle bundle = getIntent().getExtras();
        String imageUrl = bundle.getString("url");
        String title = bundle.getString("title");
        String cover = bundle.getString("cover");

        setHeaderButtonsVisible(true, false, false, false);

        setTitle(title);
        photoView = (PhotoView)findViewById(R.id.id_photo);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // the cached cover is looked up with the image loader's "#W0#H0" key prefix
        photoView.setImageBitmap(BitmapCache.loadBitmap("#W0#H0http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort() + cover));
        loadImage("http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort() + imageUrl);
    }

    private void loadImage(String url) {
        // A maxWidth and maxHeight of 0 make Volley decode the image at full size, and RGB_565
        // stores two bytes per pixel instead of four. On error only a log line is written, and the
        // cover stays visible.
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                photoView.setImageBitmap(response);
                Log.i("photo", "load image success");
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("photo view", "load image error");
            }
        });

        RequestQueue requestQueue = HttpManager.getRequestQueue(this);
        requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("查看大图");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("查看大图");
    }
}
