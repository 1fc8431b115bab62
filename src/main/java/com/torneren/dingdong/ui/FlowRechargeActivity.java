/*
 * Lets the user pick a data-plan package and opens the payment screen for it. loadData chooses
 * where to start: with no stored "pay_api" it fetches client info first; with "pay_api" but no
 * stored "alipay_callback" it requests "/cnf/get" from that base and saves the callback; either
 * path ends in a "sim/planList" request. Responses come back through onSuccess and onError, which
 * tell the requests apart by their flag. planList backs the SimpleAdapter, selectedIndex marks the
 * checked row, and loadFailView is both the status text and a retry button that is clickable only
 * after a failure.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DataPlanFee;
import com.torneren.dingdong.download.ApiClient;
import com.torneren.dingdong.download.DownloadCallback;
import com.torneren.dingdong.third.pay.PayActivity;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 流量充值
 */
public class FlowRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used here only for fetchClientInfo, when no "pay_api" is stored yet.
     */
    private ApiClient requestHelper;
    private List<Map<String, Object>> planList;
    /**
     * Index into planList of the row whose "choose" is true; it starts at 0, the row fillPlans
     * checks first.
     */
    private int selectedIndex;
    private SimpleAdapter planAdapter;
    private TextView loadFailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_flow_recharge);
        requestHelper = new ApiClient(this);

        initView();
        loadData();
    }

    private void initView() {
        setTitle(getString(R.string.flowRecharge));
        setHeaderButtonsVisible(true, false, false, false);

        // 显示提示信息
        TextView platformTips = (TextView) findViewById(R.id.tv_platform_tips);
        // An extra value of 1 picks one tip. Any other value, including the default 2 used when
        // the extra is absent, picks the other.
        int platform = getIntent().getIntExtra("FlowRechargeActivity.platform", 2);
        if (platform == 1) {
            platformTips.setText(R.string.tip_dateUsagePay_for_cm);
        } else {
            platformTips.setText(R.string.tip_dateUsagePay_for_un);
        }


        loadFailView = (TextView) findViewById(R.id.tv_loadFail);
        // Clearing the text and disabling clicks before loadData stops repeated taps from starting
        // several loads at once.
        loadFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailView.setText("");
                loadFailView.setClickable(false);
                loadData();
            }
        });
        loadFailView.setVisibility(View.VISIBLE);
        // 点击失败处
        loadFailView.setClickable(false);

        // 列表
        ListView planListView = (ListView) findViewById(R.id.id_list);
        planList = new ArrayList<>();
        // Only "name", "priceText" and "choose" are bound to views. "price", "desc" and "id" ride
        // along in each row map, and startPay reads "id".
        planAdapter = new SimpleAdapter(this, planList,
                R.layout.item_recharge, new String[] { "name", "priceText", "choose" },
                new int[] { R.id.name, R.id.price, R.id.selector });
        planListView.setAdapter(planAdapter);

        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old row is cleared before the new one is set, so tapping the row that is
                // already checked leaves it checked.
                planList.get(selectedIndex).put("choose", false);
                planList.get(position).put("choose", true);
                planAdapter.notifyDataSetChanged();
                selectedIndex = position;
            }
        });

        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    private void loadData() {
        String payUrl = Preferences.getString(this, "pay_api");
        if (StringUtils.isEmpty(payUrl)) {
            // On success the plan list is requested; on failure the status text turns into a
            // clickable retry.
            requestHelper.fetchClientInfo("FlowRechargeActivity", new DownloadCallback() {
                @Override
                public void onResult(String tag, boolean success, String result) {
                    if (success) {
                        requestPlanList();
                    } else {
                        hideProgress();
                        loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                        loadFailView.setClickable(true);
                    }
                }
            });
        } else {
            String alipayCallback = Preferences.getString(this, "alipay_callback");
            if (StringUtils.isEmpty(alipayCallback)) {
                requestConfig();
            } else {
                requestPlanList();
            }
        }
    }

    /**
     * 获取配置信息
     */
    private void requestConfig() {
        cancelRequests();
        String payUrl = Preferences.getString(this, "pay_api");
        // 获取支付所需的配置
        sendRequestWith4Flags(payUrl + "/cnf/get", false, false, false, false);
    }

    /**
     * 保存支付宝回调地址
     */
    private boolean saveAlipayCallback(String json) {
        // Returns true only when the JSON parses and holds a non-empty "alipay_callback".
        // Malformed JSON is caught and yields false, which onSuccess shows as no data.
        boolean success = false;
        try {
            JSONObject obj = new JSONObject(json);
            String callback = obj.optString("alipay_callback");
            if (callback != null && !StringUtils.isEmpty(callback)) {
                Preferences.putString(this, "alipay_callback", callback);
                success = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    private void requestPlanList() {
        cancelRequests();
        sendSimpleRequest("sim/planList");
        showProgress();
    }

    /**
     * Rebuilds the rows in place so the adapter keeps the same list. "choose" is true only while
     * planList is still empty, so three plans give true, false, false. Each price is shown with "¥
     * " in front.
     */
    private void fillPlans(List<DataPlanFee> plans) {
        planList.clear();
        Map<String, Object> map;
        for (DataPlanFee plan : plans) {
            map = new HashMap<String, Object>();
            map.put("name", plan.getGood_name());
            map.put("priceText", "¥ " + String.valueOf(plan.getPrice()));
            map.put("price", String.valueOf(plan.getPrice()));
            map.put("desc", plan.getGood_desc());
            map.put("id", String.valueOf(plan.getGood_id()));
            map.put("choose", planList.size() == 0);
            planList.add(map);
        }
    }

    private void startPay() {
        // With an empty list, selectedIndex 0 is not below size 0, so no payment screen opens.
        if (selectedIndex >= planList.size()) {
            return;
        }
        Intent intent = new Intent(this, PayActivity.class);
        // 套餐ID
        intent.putExtra("id", planList.get(selectedIndex).get("id").toString());
        intent.putExtra("back_id", 1);
        intent.putExtra("app_key", "YOUR_APP_KEY");
        intent.putExtra("app_secret", "YOUR_APP_SECRET");

        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                startPay();
                break;
        }
    }

    @Override
    public void onSuccess(boolean cancelled, String flag, Object data) {
        // Each request gets its own branch. For the plan list, cancelled true parses the array: a
        // non-empty list hides the status view, while null, blank or empty data shows a no-data
        // text that offers no retry. Cancelled false offers a retry.
        super.onSuccess(cancelled, flag, data);
        if (flag.equals("sim/planList")) {
            hideProgress();
            if (cancelled) {
                if (data != null && !StringUtils.isEmpty(data.toString())) {
                    List<DataPlanFee> list = JSON.parseArray(data.toString(), DataPlanFee.class);
                    if (list != null) {
                        fillPlans(list);
                        planAdapter.notifyDataSetChanged();
                        if (list.size() > 0) {
                            loadFailView.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
                loadFailView.setText(R.string.tip_no_data);
                loadFailView.setClickable(false);
            } else {
                loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                loadFailView.setClickable(true);
            }
        } else if (flag.contains("cnf/get")) {
            if (cancelled) {
                // A saved callback chains straight into the plan-list request, which shows its own
                // progress. A response that cannot be saved ends the sequence with no-data.
                if (data != null && !StringUtils.isEmpty(data.toString()) && saveAlipayCallback(data.toString())) {
                    requestPlanList();
                } else {
                    hideProgress();
                    loadFailView.setText(R.string.tip_no_data);
                    loadFailView.setClickable(false);
                }
            } else {
                hideProgress();
                loadFailView.setText(R.string.tip_loadDateFailClickRetry);
                loadFailView.setClickable(true);
            }
        }
    }

    @Override
    public void onError(String flag, VolleyError error) {
        // A transport error on either request hides progress and offers a retry, which runs
        // loadData from the start.
        super.onError(flag, error);
        if (flag.equals("sim/planList")) {
            hideProgress();
            loadFailView.setText(R.string.tip_loadDateFailClickRetry);
            loadFailView.setClickable(true);
        } else if (flag.contains("cnf/get")) {
            hideProgress();
            loadFailView.setText(R.string.tip_loadDateFailClickRetry);
            loadFailView.setClickable(true);
        }
    }
}
