/*
 * Lists the car series of one brand and reports the chosen series id and name to a
 * SelectCarActivity.SeriesCallback. setBrandId reloads only when the brand changes, and loadSeries
 * waits until onCreateView has created the client, list and adapter. Each series is kept as a map
 * with a "series" name shown by a SimpleAdapter and an "id" string parsed back to an int on tap.
 * Failures reset the brand id to -1 so the same brand can be retried.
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
import android.widget.SimpleAdapter;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarSeries;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.SelectCarActivity;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarSeriesFragment extends Fragment implements HttpManager.HttpCallback {

    private ListView listView;
    private HttpManager apiClient;
    private ProgressDialog progressDialog;
    private SimpleAdapter seriesAdapter;
    /**
     * Created once per fragment instance and stopped in onDestroy, not onDestroyView, so it
     * survives view recreation; onCreateView creates it only when it is still null.
     */
    private RequestQueue requestQueue;

    /**
     * Row maps with keys "series" (the shown name) and "id" (the series id as a string).
     */
    private List<Map<String, String>> seriesList;
    private SelectCarActivity.SeriesCallback seriesListener;
    private int brandId = -1;

    public void setBrandId(int brandId) {
        if (this.brandId != brandId) {
            this.brandId = brandId;
            loadSeries();
        }
    }

    public void setSeriesListener(SelectCarActivity.SeriesCallback listener) {
        this.seriesListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("series", "on create view");
        View view = inflater.inflate(R.layout.activity_list, container, false);
        progressDialog = new ProgressDialog(getActivity());
        apiClient = HttpManager.getInstance();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        initView(view);
        loadSeries();
        return view;
    }

    private void loadSeries() {
        Log.e("series", "updateData");
        // Skips loading until onCreateView has set apiClient and a brand has been chosen (brandId
        // not -1).
        if (apiClient != null && brandId != -1) {
            seriesList.clear();
            seriesAdapter.notifyDataSetChanged();
            apiClient.setCallback(this);
            apiClient.clearParams();
            // The brand id travels in the query string, which is why the handlers match this
            // request with contains rather than equals.
            requestQueue.add(apiClient.get("car/get_series?brand_id=" + brandId));
            progressDialog.show();
        }
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_info_list);
        seriesList = new ArrayList<>();
        seriesAdapter = new SimpleAdapter(getActivity(), seriesList,
                R.layout.item_text, new String[]{"series"}, new int[]{R.id.text});
        listView.setAdapter(seriesAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the id string stored in the row map back to an int for the callback.
                seriesListener.onSeriesSelected(Integer.parseInt(seriesList.get(position).get("id")),
                        seriesList.get(position).get("series"));
            }
        });
    }

    @Override
    public void onSuccess(boolean status, String url, Object object) {
        if (url.contains("car/get_series?")) {
            progressDialog.dismiss();
            if (status) {
                // Cleared again on response, so repeated loads do not add to old rows.
                seriesList.clear();
                List<CarSeries> series = JSON.parseArray(object.toString(), CarSeries.class);
                for (CarSeries s : series) {
                    Map<String, String> seriesMap = new HashMap<String, String>();
                    seriesMap.put("series", s.getName());
                    seriesMap.put("id", String.valueOf(s.getId()));
                    seriesList.add(seriesMap);
                }
                seriesAdapter.notifyDataSetChanged();
            } else {
                // Reset so choosing the same brand again passes setBrandId's change check and
                // reloads.
                brandId = -1;
                ((SelectCarActivity) getActivity()).showLoadFail();
            }
        }
    }

    @Override
    public void onError(String urlPath, VolleyError volleyError) {
        if (urlPath.contains("car/get_series?")) {
            progressDialog.dismiss();
            brandId = -1;
            ((SelectCarActivity) getActivity()).showLoadFail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择车型");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择车型");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
