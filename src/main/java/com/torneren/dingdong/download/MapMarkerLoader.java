/*
 * Puts markers on an AMap: photo markers built from downloaded images with a count badge drawn by
 * MarkerView, and speed-bubble markers for track points. Photo requests are queued by
 * enqueueMarker and drawn only once processQueue runs. It uses a bitmap from the shared
 * BitmapCache when one exists, and otherwise sends one Volley ImageRequest whose response or error
 * calls processQueue again, so the chain moves one download at a time. Each marker icon is drawn
 * off-screen: a view is measured and laid out at a fixed pixel size, its drawing cache is read,
 * and the result is scaled to markerWidth.
 */
package com.torneren.dingdong.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Track;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.widget.MarkerView;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.LinkedList;

public class MapMarkerLoader {

    private Context context;

    private AMap map;

    private RequestQueue requestQueue;

    private ImageErrorListener errorListener;

    /**
     * Display density, used to turn dp sizes into pixels.
     */
    private float scale;

    private float scaledDensity;

    private BitmapCache imageCache;

    private LinkedList<MarkerRequest> pendingImages;

    private MarkerView markerView;

    /**
     * Target width in pixels of every marker icon: 60 dp, so 120 px at density 2.0.
     */
    private int markerWidth;

    /**
     * Side in pixels of the square marker view: 74 dp rounded to nearest, e.g. at density 1.5,
     * 74*1.5+0.5 = 111.5, truncated to 111.
     */
    private int size;

    /**
     * Text colours for the speed bubble, picked by createSpeedBitmap from its speed thresholds.
     */
    private static final int[] markerColors = new int[]{
            Color.rgb(0xff, 0x20, 0x45),
            Color.rgb(0xff, 0xcc, 0x00),
            Color.rgb(0x00, 0xB0, 0x44)
    };

    public MapMarkerLoader(Context context, HttpManager httpManager, AMap map) {
        this.context = context;
        this.map = map;
        // The queue comes from HttpManager's static accessor, so every loader built with the same
        // context can share it.
        requestQueue = HttpManager.getRequestQueue(context);
        scale = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        markerWidth = (int) (60 * scale);
        size = (int) (74 * scale + 0.5f);
        markerView = new MarkerView(context);
        markerView.measure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        markerView.layout(0, 0,
                markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());
        pendingImages = new LinkedList<MarkerRequest>();
        errorListener = new ImageErrorListener();
        imageCache = BitmapCache.getInstance();
    }

    /**
     * Only queues the request; nothing is fetched or drawn until processQueue is called.
     */
    public void enqueueMarker(String url, String title, int num, double lat, double lng) {
        pendingImages.add(new MarkerRequest(url, num, lat, lng, title));
    }

    /**
     * Takes the head of the queue and does nothing when the queue is empty. On a cache hit it adds
     * the marker and recurses to the next request. On a miss it starts one download and returns,
     * so each call keeps at most one image request in flight.
     */
    public void processQueue() {
        if (pendingImages.size() > 0) {
            Log.i("drive image", "start down image,size:" + pendingImages.size());
            MarkerRequest request = pendingImages.removeFirst();
            Bitmap image = imageCache.getBitmap(request.getUrl());
            if (image != null) {
                Log.i("drive image", "image had download," + request.toString());
                addPhotoMarker(request, image);
                // Each cache hit in a row recurses once more, until the first miss or the end of
                // the queue.
                processQueue();
            } else {
                Log.i("drive image", "image need download");
                downloadImage(request);
            }
        }
    }

    private void addPhotoMarker(MarkerRequest request, Bitmap image) {
        // Anchor (0.5, 1) puts the bottom centre of the icon on the coordinate.
        map.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(new LatLng(request.lat, request.lng))
                .title(request.getTitle())
                .icon(BitmapDescriptorFactory.fromBitmap(
                        scaleToMarkerWidth(renderMarkerBitmap(image, request.getNum())))));
    }

    private Bitmap scaleToMarkerWidth(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Height is scaled by the same factor as width to keep the aspect ratio. Example: a
        // 148x148 bitmap with markerWidth 120 gives newHeight 120, so both scale factors are
        // 120/148.
        int newHeight = (int) (height * (markerWidth * 1f / width));
        matrix.postScale((float) markerWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * size is in dp. Example: size 30 at density 2 gives 60 px wide, so a 40x50 source becomes
     * 60x75.
     */
    public Bitmap decodeScaledBitmap(Context context, int resourceId, int size){
        Matrix matrix = new Matrix();
        Bitmap originBitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        int width = originBitmap.getWidth();
        int height = originBitmap.getHeight();
        DisplayMetrics metrics=context.getResources().getDisplayMetrics();
        float density=metrics.density;
        int markWidth=(int)(size*density);
        int markHeight=(int)(markWidth*1.0f/width*height);
        matrix.postScale((float) markWidth / width, (float) markHeight / height);
        return Bitmap.createBitmap(originBitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Each download gets its own listener bound to its request, so downloads still in flight
     * when processQueue runs again keep their own url and marker.
     */
    private void downloadImage(MarkerRequest request) {
        ImageResponseListener listener = new ImageResponseListener();
        listener.bind(request);
        ImageRequest imageRequest = new ImageRequest(request.getUrl(),
                listener, 0, 0, Bitmap.Config.RGB_565, errorListener);
        requestQueue.add(imageRequest);
    }

    private Bitmap renderMarkerBitmap(Bitmap bitmap, int num) {
        // A new view per call means each marker's bitmap comes from a separate view's drawing
        // cache.
        MarkerView view = new MarkerView(context);
        view.measure(
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        view.layout(0, 0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.setImageBitmap(bitmap);
        view.setCount(num);
        // The cache holds the view as laid out above, at size by size pixels, with the photo and
        // count applied.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private Bitmap createSpeedBitmap(int sp) {
        FrameLayout layout = new FrameLayout(context);
        TextView text = new TextView(context);
        layout.addView(text);
        text.setBackgroundResource(R.drawable.bubble_speed);
        text.setGravity(Gravity.CENTER);
        // Sets the size to 16 sp, the TextView default unit.
        text.setTextSize(16);
        text.setText(String.valueOf(sp) + "km/h");
        // Below 18 uses the first colour, 18 to 34 the second, and 35 or more the third; e.g. a
        // speed of 20 picks markerColors[1].
        if (sp < 18) {
            text.setTextColor(markerColors[0]);
        } else if (sp < 35) {
            text.setTextColor(markerColors[1]);
        } else {
            text.setTextColor(markerColors[2]);
        }
        // UNSPECIFIED lets the bubble take its natural size from its text and background. The
        // layout then uses the TextView's measured size.
        layout.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0,
                text.getMeasuredWidth(),
                text.getMeasuredHeight());
        layout.buildDrawingCache();
        return layout.getDrawingCache();
    }

    /**
     * Drawn at once without the queue or network, and given no title, unlike photo markers.
     */
    public void addTrackMarker(Track track) {
        map.addMarker(new MarkerOptions()
                .anchor(0.5f, 1f)
                .position(new LatLng(track.getLa(), track.getLn()))
                .icon(BitmapDescriptorFactory.fromBitmap(
                        scaleToMarkerWidth(createSpeedBitmap(track.getSp())))));
    }

    private class MarkerRequest {
        /**
         * The count that renderMarkerBitmap passes to MarkerView.setCount.
         */
        public int num;

        public String url;

        public double lat;

        public double lng;

        public String title;

        public int getNum() {
            return num;
        }

        public String getUrl() {
            return url;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getTitle() {
            return title;
        }

        public MarkerRequest(String url, int num, double lat, double lng, String title) {
            this.url = url;
            this.num = num;
            this.lat = lat;
            this.lng = lng;
            this.title = title;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("RequestImage{");
            sb.append("num=").append(num);
            sb.append(", url='").append(url).append('\'');
            sb.append(", lat=").append(lat);
            sb.append(", lng=").append(lng);
            sb.append(", title='").append(title).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Holds the request being downloaded; its marker is added when the first image for its url
     * arrives. A journey drawn twice downloads its photo twice, and the later answer adds nothing.
     */
    private class ImageResponseListener implements Response.Listener<Bitmap> {
        /**
         * The URL is copied at bind time and used as the BitmapCache key for the response.
         */
        private String url;

        private MarkerRequest request;

        public void bind(MarkerRequest request) {
            this.request = request;
            this.url = request.getUrl();
        }

        @Override
        public void onResponse(Bitmap response) {
            Log.i("drive image download", "load image success");
            // Must be read before putBitmap, since afterwards the cache always has an entry for
            // url.
            boolean first = imageCache.getBitmap(url) == null;
            imageCache.putBitmap(url, response);
            if (first) {
                addPhotoMarker(request, response);
            }
            // The queue continues whether or not a marker was added.
            processQueue();
        }
    }

    /**
     * One shared instance with no request attached: a failed image adds no marker, and the queue
     * moves on to the next request.
     */
    private class ImageErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.i("draw track line", "load image error");
            processQueue();
        }

    }
}
