/*
 * Builds the service screen: an advertisement banner pager, a grid of service entries and a
 * weather strip. onCreateView gets the shared request queue, registers this fragment as the
 * HttpManager callback, builds the views and then calls loadData. For banners and services,
 * loadData either queues a request or reads a stored table, depending on a preference flag;
 * weather is requested every time. onSuccess dispatches replies by request path, updates the
 * views, stores the lists and clears the matching flag. Taps on banners and grid cells both go
 * through openPage.
 */
package com.torneren.dingdong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.NetworkImagePagerAdapter;
import com.torneren.dingdong.adapter.ServiceAdapter;
import com.torneren.dingdong.bean.Advertisement;
import com.torneren.dingdong.bean.Service;
import com.torneren.dingdong.bean.Weather;
import com.torneren.dingdong.dao.AdvertisementDao;
import com.torneren.dingdong.dao.ServiceDao;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.webview.JsWebActivity;
import com.torneren.dingdong.ui.webview.WebActivity;
import com.torneren.dingdong.ui.webview.WzWebActivity;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.Preferences;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务界面
 */
public class ServiceFragment extends Fragment implements HttpManager.HttpCallback {
    private View rootView;
    private TextView weatherTv;
    private TextView weatherTipTv;
    private TextView mLocationTv;
    private ViewPager bannerPager;
    private NetworkImagePagerAdapter bannerAdapter;
    private List<NetworkImageView> bannerViews;
    private RequestQueue requestQueue;
    private GridView serviceGrid;
    private ServiceAdapter serviceAdapter;
    private List<Service> services;
    private HttpManager apiRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service, container, false);
        requestQueue = HttpManager.getRequestQueue(getActivity());
        apiRequest = new HttpManager(getActivity());
        apiRequest.setCallback(this);
        initView();
        loadData();
        return rootView;
    }

    /**
     * While a flag reads true, that list is fetched from the server. Once onSuccess has stored a
     * reply it sets the flag to false, so later calls read the advertisement or service table
     * instead.
     */
    private void loadData() {
        if (Preferences.getBooleanOrTrue(getActivity(), "ad_version_update")) {
            requestQueue.add(apiRequest.request("service/activity", false, false));
        } else {
            showBanner(new AdvertisementDao(getActivity()).findAll());

        }
        if (Preferences.getBooleanOrTrue(getActivity(), "service_version_update")) {
            requestQueue.add(apiRequest.request("service/service_list", false, false));
        } else {
            ServiceDao serviceDao = new ServiceDao(getActivity());
            // The list is emptied before refilling, so repeated loads do not duplicate entries.
            services.clear();
            services.addAll(serviceDao.findAll());
            serviceAdapter.notifyDataSetChanged();
        }
        requestQueue.add(apiRequest.request("service/weather", false, false));
    }

    /**
     * Rebuilds every page: the old views are dropped and one NetworkImageView is made per
     * advertisement, all sharing one ImageLoader backed by the BitmapCache instance. An empty list
     * leaves the pager with no pages.
     */
    private void showBanner(List<Advertisement> advertisements) {
        ImageLoader imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
        bannerViews.clear();
        for (Advertisement advertisement : advertisements) {
            bannerViews.add(createBannerView(advertisement, imageLoader));
        }
        bannerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        weatherTv = (TextView) rootView.findViewById(R.id.tv_weather_service);
        weatherTipTv = (TextView) rootView.findViewById(R.id.tv_temperatureAndTip_service);
        mLocationTv = (TextView) rootView.findViewById(R.id.tv_city_service);
        bannerPager = (ViewPager) rootView.findViewById(R.id.vp_advertisement_service);
        bannerViews = new ArrayList<NetworkImageView>();
        bannerAdapter = new NetworkImagePagerAdapter(bannerViews);
        bannerPager.setAdapter(bannerAdapter);
        serviceGrid = (GridView) rootView.findViewById(R.id.gv_item_service);
        services = new ArrayList<Service>();
        serviceAdapter = new ServiceAdapter(getActivity(), services, requestQueue, Preferences.getImageStatic(getActivity()));
        serviceGrid.setAdapter(serviceAdapter);
        serviceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                final Service service = services.get(i);
                openPage(service.getS_name(), service.getS_link());
            }
        });
    }

    /**
     * Picks the target screen by comparing the title with two string resources: one opens
     * WzWebActivity, the other opens JsWebActivity, and any other title opens WebActivity. All
     * three receive the same title and web_url extras.
     */
    private void openPage(String title, String web_url) {
        Intent intent;
        if (title.equals(getString(R.string.service_wzcx))) {
            intent = new Intent(getActivity(), WzWebActivity.class);
        } else if (title.equals(getString(R.string.service_ddsc))) {
            intent = new Intent(getActivity(), JsWebActivity.class);
        } else {
            intent = new Intent(getActivity(), WebActivity.class);
        }
        intent.putExtra("title", title);
        intent.putExtra("web_url", web_url);
        startActivity(intent);
    }

    private NetworkImageView createBannerView(final Advertisement advertisement, ImageLoader imageLoader) {
        NetworkImageView view = new NetworkImageView(getActivity());
        // Each page is 600 by 500 pixels and center-cropped, and the launcher icon shows while
        // loading and on failure. The image path is turned into a full address by
        // Preferences.getStaticThumbUrl.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(600, 500));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageUrl(Preferences.getStaticThumbUrl(getActivity(), advertisement.getB_image()), imageLoader);
        view.setErrorImageResId(R.drawable.ic_launcher);
        view.setDefaultImageResId(R.drawable.ic_launcher);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPage(advertisement.getB_title(), advertisement.getB_link());
            }
        });
        return view;
    }

    @Override
    public void onSuccess(boolean success, String url, Object json) {
        // Replies are matched against the exact paths loadData queued, and a reply with success
        // false is dropped. For weather, the temperature and tip are joined with a slash, so 20
        // and Sunny become 20/Sunny.
        if (success) {
            if (url.equals("service/weather")) {
                Weather weather = (Weather) JSON.parseObject(json.toString(), Weather.class);
                if (weather != null) {
                    weatherTv.setText(weather.getW_desc());
                    weatherTipTv.setText(weather.getW_temp() + "/" + weather.getW_tips());
                    mLocationTv.setText(weather.getCity());
                }
            } else if (url.equals("service/activity")) {
                List<Advertisement> list = JSON.parseArray(json.toString(), Advertisement.class);
                showBanner(list);
                AdvertisementDao advertisementDao = new AdvertisementDao(getActivity());
                // The list is written to the table before the flag is cleared, so a later loadData
                // that skips the network finds these rows.
                advertisementDao.insertAllOrReplace(list, true);
                Preferences.putBoolean(getActivity(), "ad_version_update", false);
            } else if (url.equals("service/service_list")) {
                services.clear();
                List<Service> list = JSON.parseArray(json.toString(), Service.class);
                services.addAll(list);
                ServiceDao serviceDao = new ServiceDao(getActivity());
                serviceDao.insertAllOrReplace(services, true);
                serviceAdapter.notifyDataSetChanged();
                Preferences.putBoolean(getActivity(), "service_version_update", false);
            }
        }
    }

    @Override
    public void onError(final String url, com.android.volley.VolleyError volleyError) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause mark when the page is visible for analytics,
        // and both use the same page name.
        MobclickAgent.onPageStart("服务"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("服务");
    }
}
