/*
 * Shows SIM data usage for the phone number stored in Preferences, caching each value under that
 * number in the "pref_data_usage" preferences. onCreate first draws any cached status and figures,
 * then the cached purchase list, and then requests "sim/getDetail". onSuccess stores the fresh
 * values and redraws the same panels the same way. Purchase history is requested from
 * "sim/buyTrafficDataHistory" when the history switch opens or a new intent arrives, throttled
 * through lastFetchTime. Tapping the switch rotates the arrow, and the animation's start callback
 * shows or hides the list.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.download.ApiClient;
import com.torneren.dingdong.bean.Flow;
import com.torneren.dingdong.bean.FlowPay;
import com.torneren.dingdong.util.DateUtils;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 流量使用界面
 */
public class FlowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A placeholder row added as a list header when there are no purchases; it is removed when a
     * parsed history list arrives.
     */
    private View emptyView;
    /**
     * Built on first use in showPays from the localized year, month and day words.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Backing rows for the adapter, one map with "time" and "content" per purchase. showPays only
     * appends, so callers that replace the list clear it first.
     */
    private List<Map<String, String>> dataList;

    /**
     * Created once in animateRecorderArrow and reused for every toggle.
     */
    private ObjectAnimator rotateAnimator;

    private TextView loadFailText;
    private TextView monthUseText;
    private TextView activeUseText;
    private TextView activeDateText;
    private TextView syncDateText;
    private TextView tipsText;
    private Button rechargeButton;
    private ImageButton recorderButton;
    private RelativeLayout recorderSwitch;
    private RelativeLayout errorPanel;
    private LinearLayout dataPanel;
    private TextView errorText;
    private ListView recorderList;
    private SimpleAdapter adapter;
    private ScrollView scrollView;

    /**
     * Rounds to at most one decimal and uses US symbols, so the text always has '.' as its
     * separator and Float.parseFloat can read it back.
     */
    private DecimalFormat decimalFormat;
    private ApiClient requestHelper;
    private String phone;
    private SharedPreferences prefs;
    /**
     * Pixel sizes of dp_20 and dp_60. The recharge button's side and bottom margins are always the
     * small one; its top margin is small when purchases are listed and large otherwise.
     */
    private int smallMargin;
    private int largeMargin;
    /**
     * A value of 1 hides the activation date and selects the flow_tips_for_cm text, and any other
     * value shows the date. The cache or the detail response overwrites it.
     */
    private int platform = 1;
    /**
     * Set when a cached status exists. It silences the retry label on detail errors and feeds the
     * request and progress flags.
     */
    private boolean hasCachedStatus = false;
    /**
     * Throttles the history request: -1 while a request is pending, 0 after a failure or empty
     * result, otherwise the time of the last successful fetch.
     */
    private long lastFetchTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_flow);
        Log.i("FlowActivity", "onCreate");
        initView();
        smallMargin = (int) getResources().getDimension(R.dimen.dp_20);
        largeMargin = (int) getResources().getDimension(R.dimen.dp_60);
        decimalFormat = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
        requestHelper = new ApiClient(this);
        // Every preference key is prefixed with this number, so each phone keeps its own cache.
        phone = Preferences.getString(FlowActivity.this, "phone");
        prefs = getSharedPreferences("pref_data_usage", MODE_PRIVATE);

        // An empty status means nothing is cached, so the fail label stays visible and loadDetail
        // below receives false.
        String status = prefs.getString(phone + "_data_usage_status", "");
        if (!status.equals("")) {
            loadFailText.setVisibility(View.GONE);
            hasCachedStatus = true;
            //已注销
            if (status.equals("RETIRED_NAME")) {
                errorPanel.setVisibility(View.VISIBLE);
                dataPanel.setVisibility(View.GONE);
            }
            //无卡
            else if (status.equals("NO_SIM")) {
                errorPanel.setVisibility(View.VISIBLE);
                dataPanel.setVisibility(View.GONE);
                recorderSwitch.setVisibility(View.GONE);
                recorderList.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.GONE);
                errorText.setText(R.string.flow_noSimCard);
            }
            //正常
            else {
                errorPanel.setVisibility(View.GONE);
                dataPanel.setVisibility(View.VISIBLE);
                // These are the one-decimal figures stored by onSuccess. The two times are stored
                // as received and multiplied by 1000 before formatting.
                float hadUsed = prefs.getFloat(phone + "_data_usage_month", 0);
                float activeUse = prefs.getFloat(phone + "_data_usage_active", 0);
                float total = prefs.getFloat(phone + "_date_total_month", 0);
                long activeTime = prefs.getLong(phone + "_data_usage_active_time", 0);
                long syncTime = prefs.getLong(phone + "_data_usage_sync_time", 0);
                // A cache written before a platform value was stored falls back to 2, which shows
                // the activation date.
                platform = prefs.getInt(phone + "_date_platform", 2);
                // The remaining amount is total minus used, clamped at zero. For example, total
                // 10.0 and used 2.5 show 7.5, while total 0, or used 12.0 out of 10.0, show 0.0.
                float left = total;
                if (left > 0 && (left - hadUsed) > 0) {
                    left = left - hadUsed;
                } else {
                    left = 0;
                }
                monthUseText.setText(String.valueOf(hadUsed));
                activeUseText.setText(String.valueOf(left));

                String syncDate = getString(R.string.flow_syncDate) + DateUtils.formatDate(FlowActivity.this, 2, syncTime * 1000);
                syncDateText.setText(syncDate);

                if (platform == 1) {
                    activeDateText.setVisibility(View.GONE);
                    tipsText.setText(R.string.flow_tips_for_cm);
                } else {
                    activeDateText.setVisibility(View.VISIBLE);
                    String activeDate = getString(R.string.flow_activeDate) + DateUtils.formatDate(FlowActivity.this, 0, activeTime * 1000);
                    activeDateText.setText(activeDate);
                    tipsText.setText(R.string.flow_tips_for_un);
                }
            }
        }
        // Cached purchases fill the list before any request. hasCachedStatus is passed on as the
        // progress flag.
        loadCachedPays();
        loadDetail(hasCachedStatus);
        // Resets the top margin to large, overriding what showPays set, because the list starts
        // hidden.
        setRechargeMargin(largeMargin);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The response listener is set back to this activity before the history refresh, so that
        // response reaches onSuccess here.
        setResponseListener(this);
        refreshPayHistory();
    }


    private void initView() {
        setTitle(getString(R.string.flowUse));
        setHeaderButtonsVisible(true, false, false, false);

        loadFailText = (TextView) findViewById(R.id.tv_loadFail);
        // A retry always passes false as the progress flag, whatever the cache state.
        loadFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFailText.setText("");
                loadFailText.setClickable(false);
                loadDetail(false);
            }
        });
        // The label starts as an unclickable placeholder; only a detail error without a cache
        // makes it clickable.
        loadFailText.setVisibility(View.VISIBLE);
        loadFailText.setClickable(false);


        monthUseText = (TextView) findViewById(R.id.tv_monthUse_flow);
        activeUseText = (TextView) findViewById(R.id.tv_activeUse_flow);
        activeDateText = (TextView) findViewById(R.id.tv_activeDate_flow);
        syncDateText = (TextView) findViewById(R.id.tv_syncDate_flow);
        tipsText = (TextView) findViewById(R.id.tv_flow_tips);
        errorText = (TextView) findViewById(R.id.tv_errorText_flow);
        errorPanel = (RelativeLayout) findViewById(R.id.rl_errorPanel_flow);
        dataPanel = (LinearLayout) findViewById(R.id.ll_dataPanel_flow);
        rechargeButton = (Button) findViewById(R.id.btn_recharge_flow);
        rechargeButton.setOnClickListener(this);
        recorderButton = (ImageButton) findViewById(R.id.ib_recorder_flow);
        recorderSwitch = (RelativeLayout) findViewById(R.id.id_recorderSwitch);
        recorderSwitch.setOnClickListener(this);
        recorderList = (ListView) findViewById(R.id.id_recorder);
        dataList = new ArrayList<Map<String, String>>();
        // Each row's "time" and "content" values go into the item_pay text views with those ids.
        adapter = new SimpleAdapter(this, dataList, R.layout.item_pay, new String[]{"time", "content"}, new int[]{R.id.time, R.id.content});
        recorderList.setAdapter(adapter);
        // Inflated without a parent because it is only ever attached as a list header.
        emptyView = getLayoutInflater().inflate(R.layout.view_pay_empty, null);
        recorderList.setVisibility(View.GONE);
        scrollView = (ScrollView) findViewById(R.id.flow_scrollview);
    }

    private void setRechargeMargin(int top) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rechargeButton.getLayoutParams();
        params.setMargins(smallMargin, top, smallMargin, smallMargin);
        rechargeButton.setLayoutParams(params);
    }

    /**
     * The two flags sent with the request are true only when nothing is cached; displayCancel only
     * affects the progress call.
     */
    private void loadDetail(boolean displayCancel) {
        cancelRequests();
        sendRequestWithFlags("sim/getDetail", !hasCachedStatus, !hasCachedStatus);
        showCancelableProgress(displayCancel);
    }

    private void refreshPayHistory() {
        // Fetches only when no request is pending and more than 10 seconds have passed since the
        // last result. A success at time T blocks refetching until T plus 10001 ms, while a
        // failure stores 0, so the next call fetches at once.
        if (lastFetchTime != -1 && System.currentTimeMillis() - lastFetchTime > 10 * 1000) {
            cancelRequests();
            // The query is part of the path, so the response handlers match it with contains
            // rather than equals.
            sendRequestWithFlags("sim/buyTrafficDataHistory?length=1000", false, false);
            lastFetchTime = -1;
        }
    }

    private void loadCachedPays() {
        // Defaults to "[]", so with no cache the list parses empty and the empty header is shown.
        String pays = prefs.getString(phone + "_date_usage_pay", "[]");
        List<FlowPay> payList = JSON.parseArray(pays, FlowPay.class);
        showPays(payList);
    }


    private void showPays(List<FlowPay> payList) {
        // The scroll position is saved first and restored at the end, because changing the rows
        // and the margin can move the ScrollView.
        int scrollY = scrollView.getScrollY();
        if (payList != null && payList.size() > 0) {
            if (dateFormat == null) {
                // M and d are unpadded, so a month of 5 and a day of 7 appear without leading
                // zeros, each followed by its localized word.
                dateFormat = new SimpleDateFormat("yyyy" + getString(R.string.year) + "M" + getString(R.string.month) + "d" + getString(R.string.day));
            }
            for (FlowPay pay : payList) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("time", dateFormat.format(pay.getCreateTimeMillis()));
                map.put("content", pay.getRate_plan());
                dataList.add(map);
            }
            setRechargeMargin(smallMargin);
        } else {
            // The adapter is detached before adding the header because older ListView versions
            // accept headers only before setAdapter.
            recorderList.setAdapter(null);
            recorderList.addHeaderView(emptyView);
            recorderList.setAdapter(adapter);
            setRechargeMargin(largeMargin);
        }
        adapter.notifyDataSetChanged();
        scrollView.smoothScrollTo(0, scrollY);
    }

    /**
     * Runs from the arrow animation's start callback; the margin depends on whether any rows
     * exist.
     */
    private void showRecorder() {
        recorderList.setVisibility(View.VISIBLE);

        adapter.notifyDataSetChanged();
        animateListIn();
        animateListOut();
        setRechargeMargin(dataList.size() > 0 ? smallMargin : largeMargin);
    }

    private void hideRecorder() {
        recorderList.setVisibility(View.GONE);
        setRechargeMargin(largeMargin);
    }

    /**
     * The from and to angles are passed as varargs straight to setFloatValues.
     */
    private void animateRecorderArrow(float... img) {
        if (rotateAnimator == null) {
            rotateAnimator = new ObjectAnimator();
            rotateAnimator.setTarget(recorderButton);
            rotateAnimator.setPropertyName("rotation");
            rotateAnimator.setDuration(200);
            rotateAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The list is toggled when the rotation starts, so it appears or disappears at
                    // once while the arrow turns for 200 ms. The selected state is flipped
                    // afterwards, and onClick reads it on the next tap.
                    if (recorderButton.isSelected()) {
                        hideRecorder();
                    } else {
                        showRecorder();
                    }
                    recorderButton.setSelected(!recorderButton.isSelected());
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        rotateAnimator.setFloatValues(img);
        rotateAnimator.start();
    }

    /**
     * The list fades in from half opacity, grows from 70% and slides up 80px into place over 300
     * ms.
     */
    private void animateListIn() {
        //透明度
        PropertyValuesHolder alphaHolders = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1);
        PropertyValuesHolder scaleXHolders = PropertyValuesHolder.ofFloat("scaleX", 0.7f, 1);
        PropertyValuesHolder scaleYHolders = PropertyValuesHolder.ofFloat("scaleY", 0.7f, 1);
        PropertyValuesHolder transYFolders = PropertyValuesHolder.ofFloat("translationY", 80, 0);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(recorderList, alphaHolders, scaleXHolders, scaleYHolders, transYFolders);
        animator1.setDuration(300);
        animator1.start();
    }

    private void animateListOut() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_recorderSwitch:
                float from;
                float to;
                // Closing rotates from 180 to 360 and opening from 0 to 180, so after a full cycle
                // the arrow is back where it started. History is refreshed only on opening.
                if (recorderButton.isSelected()) {
                    from = 180;
                    to = 360;
                } else {
                    refreshPayHistory();
                    from = 0;
                    to = 180;
                }
                animateRecorderArrow(from, to);
                break;
            case R.id.btn_recharge_flow:
                Intent intent = new Intent(FlowActivity.this, FlowRechargeActivity.class);
                // Passes whatever platform the cache or the latest response set, or 1 if neither
                // has set it.
                intent.putExtra("FlowRechargeActivity.platform", platform);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onSuccess(boolean hasData, String requestUrl, Object data) {
        super.onSuccess(hasData, requestUrl, data);
        if (requestUrl.equals("sim/getDetail")) {
            hideProgress();
            // The fail label is hidden for any detail response, including one with no data.
            loadFailText.setVisibility(View.GONE);
            if (hasData && data != null) {
                Flow flow = JSON.parseObject(data.toString(), Flow.class);
                platform = flow.getPlatform();
                // Each figure is formatted and parsed back to round it; for example, 3.456 becomes
                // "3.5" and is stored as 3.5f.
                float hadUsed = Float.parseFloat(decimalFormat.format(flow.getMonthToDateDataUsage()));
                float activeUse = Float.parseFloat(decimalFormat.format(flow.getTotalDataUsage()));
                float total = Float.parseFloat(decimalFormat.format(flow.getTotalTrafficData()));
                // Writes every key the cached branch of onCreate reads, plus an update time in
                // milliseconds.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat(phone + "_data_usage_month", hadUsed);
                editor.putFloat(phone + "_data_usage_active", activeUse);
                editor.putLong(phone + "_data_usage_sync_time", flow.getLast_update_time());
                editor.putLong(phone + "_data_usage_active_time", flow.getDateActivated());
                editor.putString(phone + "_data_usage_status", flow.getStatus());
                editor.putLong(phone + "_date_usage_update_time", System.currentTimeMillis());
                editor.putInt(phone + "_date_platform", platform);
                editor.putFloat(phone + "_date_total_month", total);
                editor.apply();
                //已注销
                if (flow.getStatus().equals("RETIRED_NAME")) {
                    errorPanel.setVisibility(View.VISIBLE);
                    dataPanel.setVisibility(View.GONE);
                }
                //正常
                else {
                    errorPanel.setVisibility(View.GONE);
                    dataPanel.setVisibility(View.VISIBLE);
                    recorderSwitch.setVisibility(View.VISIBLE);
                    rechargeButton.setVisibility(View.VISIBLE);
                    float left = total;
                    if (left > 0 && (left - hadUsed) > 0) {
                        left = left - hadUsed;
                    } else {
                        left = 0;
                    }
                    activeUseText.setText(String.valueOf(left));
                    monthUseText.setText(String.valueOf(hadUsed));
                    String syncDate = getString(R.string.flow_syncDate) + DateUtils.formatDate(FlowActivity.this, 2, flow.getLast_update_time() * 1000L);
                    syncDateText.setText(syncDate);

                    if (platform == 1) {
                        activeDateText.setVisibility(View.GONE);
                        tipsText.setText(R.string.flow_tips_for_cm);
                    } else {
                        activeDateText.setVisibility(View.VISIBLE);
                        String activeDate = getString(R.string.flow_activeDate) + DateUtils.formatDate(FlowActivity.this, 0, flow.getDateActivated() * 1000L);
                        activeDateText.setText(activeDate);
                        tipsText.setText(R.string.flow_tips_for_un);
                    }

                }
            } else {
                // A response without data is cached as NO_SIM, so the next launch opens straight
                // into the no-SIM panel.
                prefs.edit().putString(phone + "_data_usage_status", "NO_SIM").apply();
                //无卡
                errorPanel.setVisibility(View.VISIBLE);
                dataPanel.setVisibility(View.GONE);
                recorderSwitch.setVisibility(View.GONE);
                recorderList.setVisibility(View.GONE);
                rechargeButton.setVisibility(View.GONE);
                errorText.setText(R.string.flow_noSimCard);
            }
        } else if (requestUrl.contains("sim/buyTrafficDataHistory")) {
            // The raw response text is cached, and loadCachedPays parses it on the next launch.
            if (hasData && data != null && !StringUtils.isEmpty(data.toString())) {
                List<FlowPay> payList = JSON.parseArray(data.toString(), FlowPay.class);
                prefs.edit().putString(phone + "_date_usage_pay", data.toString()).apply();
                if (payList != null) {
                    // The empty header and old rows are removed before showPays appends the new
                    // list.
                    recorderList.removeHeaderView(emptyView);
                    dataList.clear();
                    adapter.notifyDataSetChanged();
                    showPays(payList);
                    // Only a parsed list records a fetch time; the early return skips the reset
                    // below.
                    lastFetchTime = System.currentTimeMillis();
                    return;
                }
            }
            // An empty or unparsed response resets the throttle, so the next opening fetches
            // again.
            lastFetchTime = 0;
        }
    }

    @Override
    public void onError(String requestUrl, VolleyError volleyError) {
        super.onError(requestUrl, volleyError);
        if (requestUrl.equals("sim/getDetail")) {
            hideProgress();
            // When cached figures are on screen, a failed refresh stays silent; otherwise the
            // label offers a retry.
            if (!hasCachedStatus) {
                loadFailText.setText(R.string.tip_loadDateFailClickRetry);
                loadFailText.setClickable(true);
            }
        } else if (requestUrl.contains("sim/buyTrafficDataHistory")) {
            // A failed history fetch clears the pending marker, so the next opening of the switch
            // retries.
            lastFetchTime = 0;
        }
    }
}
