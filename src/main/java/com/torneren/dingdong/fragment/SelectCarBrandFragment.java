/*
 * Lists car brands for the car picker and reports the chosen brand id and name to a
 * SelectCarActivity.BrandCallback. loadBrands either fetches "car/get_brands" directly or, if the
 * shared HttpManager is not logged in and credentials were given through setLoginInfo, first logs
 * in. A successful login response stores the account data and calls loadBrands again, which then
 * fetches the brands. Every response arrives in onSuccess or onError and is told apart by its url;
 * failures tell the activity to show its load-failure state.
 */
package com.torneren.dingdong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.CarBrandAdapter;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.CarBrand;
import com.torneren.dingdong.bean.Device;
import com.torneren.dingdong.bean.LoginData;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.dao.DeviceDao;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.SelectCarActivity;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectCarBrandFragment extends Fragment implements HttpManager.HttpCallback {

    private ListView listView;
    /**
     * The shared HttpManager instance; its callback is set to this fragment in onCreateView.
     */
    private HttpManager apiClient;
    private ProgressDialog progressDialog;
    private CarBrandAdapter brandAdapter;
    private RequestQueue requestQueue;

    private List<CarBrand> brands;
    private SelectCarActivity.BrandCallback brandListener;
    /**
     * Login credentials; used only when HttpManager reports not logged in, and saved to
     * preferences after a successful login.
     */
    private String phone;
    private String password;

    public void setLoginInfo(String phone, String password) {
        Log.i("SelectCarBrand", "set login , phone:" + phone);
        this.phone = phone;
        this.password = password;
    }

    public void setBrandListener(SelectCarActivity.BrandCallback listener) {
        this.brandListener = listener;
    }

    public void loadBrands() {
        Log.i("SelectCarBrand", "load : " + HttpManager.isLoggedIn() + ", phone : " + phone);
        // Logging in is attempted only when both credentials are non-null; otherwise brands are
        // requested even while logged out.
        if (!HttpManager.isLoggedIn() && phone != null && password != null) {
            Log.i("SelectCarBrand", "login");
            login(phone, password, false, true);
        } else {
            Log.i("SelectCarBrand", "get brand");
            apiClient.clearParams();
            // The request's params are cleared first so values left over from an earlier call are
            // not sent.
            requestQueue.add(apiClient.get("car/get_brands"));
            progressDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("brand", "on create view");
        View view = inflater.inflate(R.layout.activity_list, container, false);
        progressDialog = new ProgressDialog(getActivity());
        apiClient = HttpManager.getInstance();
        requestQueue = Volley.newRequestQueue(getActivity());
        // The callback is registered before the first request is queued, so its response reaches
        // this fragment.
        apiClient.setCallback(this);
        // The request is only queued here; brands and brandAdapter are created by initView just
        // below, and the response handler relies on them.
        loadBrands();
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_info_list);
        brands = new ArrayList<>();
        brandAdapter = new CarBrandAdapter(getActivity(), brands);
        listView.setAdapter(brandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int brandId = brandAdapter.getBrandId(position);
                // A brand id of -1 from the adapter is ignored; such rows are assumed to be
                // section headers, since the list is rebuilt with buildSectionList.
                if (brandId != -1) {
                    brandListener.onBrandSelected(brandId, brandAdapter.getBrandName(position));
                }
            }
        });
    }

    @Override
    public void onSuccess(boolean status, String url, Object object) {
        if (url.equals("car/get_brands")) {
            progressDialog.dismiss();
            if (status) {
                brands.addAll(JSON.parseArray(object.toString(), CarBrand.class));
                Log.e("car brand", brands.size() + "");
                // The parsed brands are replaced in place by the adapter's sectioned list, keeping
                // the same list object the adapter was built with.
                List<CarBrand> carBrandsWithSectionSign = brandAdapter.buildSectionList(brands);
                brands.clear();
                brands.addAll(carBrandsWithSectionSign);
                Log.e("car brand", brands.size() + "");
                brandAdapter.notifyDataSetChanged();
            } else {
                ((SelectCarActivity) getActivity()).showLoadFail();
            }
        } else if (url.equals("user/login")) {
            if (status && object != null) {
                Preferences.putString(getActivity(), "phone", phone);
                Preferences.putString(getActivity(), "password", password);
                LoginData loginData = JSON.parseObject(object.toString(), LoginData.class);
                // After the credentials and uin, the login data also yields the current device id
                // and car id, the car and device lists (stored, or cleared when empty) and the
                // user info.
                Preferences.putString(getActivity(), "uin", loginData.getUin());

                //更新设备id
                String deviceId = loginData.getDevice_id();
                String deviceListStr = loginData.getDevice_list();
                List<Device> deviceList = null;
                Log.e("login", String.valueOf(deviceId));
                Preferences.setDeviceId(getActivity(), deviceId);
                Preferences.setCarId(getActivity(), loginData.getCar_id());
                // 更新车辆列表
                String carListStr = loginData.getCar_list();
                CarDao carDao = new CarDao(getActivity());
                if (!StringUtils.isEmpty(carListStr)) {
                    List<Car> carList = JSON.parseArray(carListStr, Car.class);
                    carDao.insertAllOrReplace(carList, true);
                } else {
                    carDao.deleteAll();
                }
                DeviceDao deviceDao = new DeviceDao(getActivity());
                if (!StringUtils.isEmpty(deviceListStr)) {
                    deviceList = JSON.parseArray(deviceListStr, Device.class);
                    deviceDao.insertAllOrReplace(deviceList, true);
                } else {
                    deviceDao.deleteAll();
                }
                // The device number is cleared first and set again only if the device list has an
                // entry whose id equals the logged-in device id, so a stale number never survives.
                Preferences.setDeviceNo(getActivity(), "");
                if (deviceList != null) {
                    for (Device device : deviceList) {
                        if (device.getDevice_id().equals(deviceId)) {
                            Preferences.setDeviceNo(getActivity(), device.getDevice_no());
                        }
                    }
                }
                // 登录成功后保存用户信息
                UserUtil.saveUser(getActivity(), loginData.getUserInfo());
                apiClient.saveLoginData(loginData);
                HttpManager.setLoggedIn(true);
                // Marks the session logged in before calling loadBrands, so this second call
                // fetches the brands instead of logging in again; the progress dialog stays up
                // between the two.
                loadBrands();
            } else {
                progressDialog.dismiss();
                ((SelectCarActivity) getActivity()).showLoadFail();
            }
        }
    }

    @Override
    public void onError(String urlPath, VolleyError volleyError) {
        // Only this fragment's two request urls are handled; errors for other urls are ignored.
        if (urlPath.equals("car/get_brands") || urlPath.equals("user/login")) {
            progressDialog.dismiss();
            ((SelectCarActivity) getActivity()).showLoadFail();
        }
    }

    /**
     * Sends phone and password as the "phone" and "passwd" params of "user/login"; the two flags
     * go straight to HttpManager.request.
     */
    private void login(String phone, String password, boolean fromCached, boolean resultCache) {
        progressDialog.show();
        apiClient.clearParams();
        apiClient.addParam("phone", phone);
        apiClient.addParam("passwd", password);
        requestQueue.add(apiClient.request("user/login", fromCached, resultCache));
    }

    @Override
    public void onDestroyView() {
        // Stops this fragment's own request queue, so responses still pending are not delivered
        // after the view is gone.
        requestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the analytics page start; onPause ends the same page name.
        MobclickAgent.onPageStart("选择品牌");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择品牌");
    }
}
