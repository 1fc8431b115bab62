/*
 * Shows a car's position on an AMap map with a marker and a custom info window. onCreate starts
 * the MapView with the saved state and reads the CarLocation extra. It parses that object's
 * address field as JSON into a LocationDescription and builds the info window view from its
 * description. It then centres the camera on the car at zoom 18 and opens the window. The activity
 * forwards its resume, pause and destroy steps to the MapView.
 */
package com.torneren.dingdong.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarLocation;
import com.torneren.dingdong.bean.LocationDescription;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

public class CarLocationActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    private MapView mapView;

    private AMap map;
    private View infoWindowView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_location);
        mapView = (MapView) findViewById(R.id.mv_map_carLocation);
        // The MapView needs its own onCreate with the saved state before getMap is used.
        mapView.onCreate(savedInstanceState);
        CarLocation carLocation = getIntent().getExtras().getParcelable("location");
        // The address field holds JSON text, and only its description is shown.
        LocationDescription description = JSON.parseObject(carLocation.getAddress(), LocationDescription.class);
        setupInfoWindow(description.getDescription());
        // 初始化地图
        showCarLocation(carLocation);
    }

    private void setupInfoWindow(String description) {
        setTitle("车辆位置");
        setHeaderButtonsVisible(true, false, false, false);
        setHeaderColor(0xe015191e);
        // Inflated once here and handed out by both adapter methods; it has to exist before
        // showCarLocation opens the window.
        infoWindowView = getLayoutInflater().inflate(R.layout.view_info_window, null);
        TextView infoText = (TextView) infoWindowView.findViewById(R.id.tv_description_carLocation);
        infoText.setText(description);
    }

    private void showCarLocation(CarLocation location) {
        if (map == null) {
            map = mapView.getMap();
        }
        // 隐藏缩放按钮
        map.getUiSettings().setZoomControlsEnabled(false);
        // Makes the map ask this activity for the window view.
        map.setInfoWindowAdapter(this);
        // 添加定为标记
        LatLng latLng = new LatLng(location.getLa(), location.getLn());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18.0f));
        // The icon is scaled to 60 dp wide, and anchor(0.5, 1.0) places the icon's bottom centre
        // on the car's point.
        Marker marker = map.addMarker(new MarkerOptions().
                icon(BitmapDescriptorFactory.fromBitmap(scaleBitmap(R.drawable.marker_car_location, 60))).
                anchor(0.5f, 1.0f).position(latLng).title(""));
        // Opened at once, so the description shows without a tap.
        marker.showInfoWindow();
    }

    /**
     * Scales to the given width in dp, converted to pixels, while keeping the aspect ratio. For
     * example, density 2 and an 80×100 bitmap give w=120 and h=150, with both scale factors 1.5.
     */
    private Bitmap scaleBitmap(int resId, int width) {
        float dh;
        Matrix matrix = new Matrix();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int w = (int) (width * getResources().getDisplayMetrics().density);
        int h = (int) (bh * (w * 1.0f / bw));
        float dw = w * 1.0f / bw;
        dh = h * 1.0f / bh;
        matrix.postScale(dw, dh);
        return Bitmap.createBitmap(bitmap, 0, 0, bw, bh, matrix, true);
    }

    @Override
    public void onSuccess(boolean success, String methodName, Object result) {
        // Only hides the progress indicator; the result itself is ignored.
        hideProgress();
    }

    @Override
    public void onError(String methodName, VolleyError error) {
        super.onError(methodName, error);
        hideProgress();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both methods return the same prebuilt view, so the window shows the description
        // whichever one the map calls.
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return infoWindowView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("车辆位置");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("车辆位置");
    }

    @Override
    protected void onDestroy() {
        // The map is released before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
