/*
 * Lists the car models (specs) of one series and reports the chosen model id and name to a
 * SelectCarActivity.SpecCallback. setSeriesId triggers loadModels only when the id changes, and
 * loadModels runs only once onCreateView has set up the client, list and queue. This lets an id
 * set early be loaded when the view is created. The "car/get_specs" response is a JSON object
 * whose keys become section labels; the models are flattened into one list and rebuilt with
 * section markers by the adapter. On failure the series id is reset to -1, so choosing the same
 * series again retries.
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
import com.torneren.dingdong.adapter.CarModelAdapter;
import com.torneren.dingdong.bean.CarModel;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.SelectCarActivity;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCarModelFragment extends Fragment implements HttpManager.HttpCallback {

    private ListView listView;
    private HttpManager apiClient;
    private ProgressDialog progressDialog;
    private CarModelAdapter modelAdapter;
    private RequestQueue requestQueue;

    private List<CarModel> models;
    private SelectCarActivity.SpecCallback modelListener;
    /**
     * -1 means no series chosen; loadModels does nothing in that state.
     */
    private int seriesId = -1;

    public void setSeriesId(int seriesId) {
        if (this.seriesId != seriesId) {
            this.seriesId = seriesId;
            loadModels();
        }
    }

    public void setModelListener(SelectCarActivity.SpecCallback listener) {
        this.modelListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("model", "on create view");
        View view = inflater.inflate(R.layout.activity_list, container, false);
        progressDialog = new ProgressDialog(getActivity());
        apiClient = HttpManager.getInstance();
        requestQueue = Volley.newRequestQueue(getActivity());
        initView(view);
        loadModels();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadModels() {
        // apiClient is null until onCreateView runs, which keeps this from touching models or
        // modelAdapter before they exist.
        if (apiClient != null && seriesId != -1) {
            models.clear();
            modelAdapter.notifyDataSetChanged();
            // HttpManager is a shared instance, so this fragment registers itself as the callback
            // on each load, just before queuing its request.
            apiClient.setCallback(this);
            apiClient.clearParams();
            apiClient.addParam("series_id", String.valueOf(seriesId));
            requestQueue.add(apiClient.get("car/get_specs"));
            progressDialog.show();
        }
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_info_list);
        models = new ArrayList<>();
        modelAdapter = new CarModelAdapter(getActivity(), models);
        listView.setAdapter(modelAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int modelId = modelAdapter.getModelId(position);
                // Rows with id -1 are ignored, on the assumption that they are section headers
                // added by buildSectionList.
                if (modelId != -1) {
                    modelListener.onSpecSelected(modelId, modelAdapter.getModelName(position));
                }
            }
        });
    }

    @Override
    public void onSuccess(boolean status, String url, Object object) {
        if (url.equals("car/get_specs")) {
            progressDialog.dismiss();
            if (status) {
                try {
                    JSONObject jsonObject = new JSONObject(object.toString());
                    Iterator<String> keys = jsonObject.keys();
                    List<String> keyList = new ArrayList<>();
                    while (keys.hasNext()) {
                        keyList.add(keys.next());
                    }
                    // Keys are sorted in descending string order, so key "k2" is listed before
                    // "k1"; each key's array is tagged with that key as its section.
                    Collections.sort(keyList, Collections.reverseOrder());
                    for (String key : keyList) {
                        String jsonString = new JSONObject(object.toString()).getString(key);
                        Log.e("car model", jsonString);
                        List<CarModel> carModels = JSON.parseArray(jsonString, CarModel.class);
                        for (CarModel s : carModels) {
                            s.setSection(key);
                        }
                        models.addAll(carModels);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("car model", models.size() + "");
                // The flat list is replaced in place by the adapter's sectioned version, keeping
                // the list object the adapter holds.
                List<CarModel> carModelWithSectionSign = modelAdapter.buildSectionList(models);
                models.clear();
                models.addAll(carModelWithSectionSign);
                Log.e("car model", models.size() + "");
                modelAdapter.notifyDataSetChanged();
            } else {
                // Resets the series id so a later setSeriesId with the same id passes the change
                // check and reloads.
                seriesId = -1;
                ((SelectCarActivity) getActivity()).showLoadFail();
            }
        }
    }

    @Override
    public void onError(String urlPath, VolleyError volleyError) {
        if (urlPath.equals("car/get_specs")) {
            progressDialog.dismiss();
            seriesId = -1;
            ((SelectCarActivity) getActivity()).showLoadFail();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择车款");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("选择车款");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against a view that was destroyed without onCreateView having created the queue.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
