/*
 * Drives the main device screen: it shows either a purchase prompt or the device panel, depending
 * on whether a device id is stored, and fills the panel with connection state, car location, SIM
 * data usage and storage. Every server and device call goes through one HttpManager, whose replies
 * arrive in onSuccess and onError, keyed by the request path or by deviceInfoUrl. Data usage is
 * cached in SharedPreferences per phone number, and refreshFlowUsage reapplies it only when its
 * stored time is newer than lastUsageUpdateTime. Connection changes come in through
 * postConnectedState and postDisconnectedState via a Handler, and a receiver for "stop_connect"
 * and "start_connect" starts or stops the refresh button's spin.
 */
package com.torneren.dingdong.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarLocation;
import com.torneren.dingdong.bean.CddStorage;
import com.torneren.dingdong.bean.Flow;
import com.torneren.dingdong.bean.LocationDescription;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.CddOperationView;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.CDDDeviceAdd;
import com.torneren.dingdong.ui.CDDFlow;
import com.torneren.dingdong.ui.CDDMomentActivity;
import com.torneren.dingdong.ui.CDDVideoActivity;
import com.torneren.dingdong.ui.CarLocationActivity;
import com.torneren.dingdong.ui.CarStateActivity;
import com.torneren.dingdong.ui.FlowActivity;
import com.torneren.dingdong.ui.Main;
import com.torneren.dingdong.ui.webview.WebActivity;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.SpanBuilder;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.CddDevicePanel;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CddFragment extends Fragment implements View.OnClickListener, HttpManager.HttpCallback {

    /**
     * 上次流量数据更新时间
     */
    private long lastUsageUpdateTime = 0;

    /**
     * 上次设备数据刷新时间
     */
    private long lastRefreshTime = 0;

    private View rootView;
    private ImageButton refreshButton;// 刷新按钮
    private LinearLayout locationLayout;// 位置布局
    private TextView locationDescriptionView;// 车位置描述
    private RelativeLayout noDeviceLayout;// 空设备界面
    private CddDevicePanel devicePanel;// 设备数据面板

    private TextView unBindTipView;// 未绑定提示
    private TextView disconnectTipView;// 未连接提示
    private TextView connectTipView;// 已连接提示
    private TextView deviceTipView;// 设备编号

    /**
     * phone prefixes every usage key in usagePrefs, so cached usage is kept separately for each
     * phone number.
     */
    private String phone;
    /**
     * An empty deviceId means no device is bound; it decides the layout in initView, the dialog
     * action and what a tap on the device tip does.
     */
    private String deviceId;

    private HttpManager networkClient;
    private RequestQueue requestQueue;

    private PopupDialog bindDialog;
    private CddOperationView bindDialogContent;

    private ProgressDialog progressDialog;

    private CarLocation carLocation;
    /**
     * Set only in updateConnectedUi from the discovered host and port, so it stays null until
     * then; onSuccess also matches storage replies against this exact string.
     */
    private String deviceInfoUrl;// 设备信息URL

    private SharedPreferences usagePrefs;// 流量数据存储
    private String buyUrl;// 购买页面地址


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it lives for the whole
        // fragment rather than just its view.
        IntentFilter intentFilter = new IntentFilter("stop_connect");
        intentFilter.addAction("start_connect");
        getActivity().registerReceiver(connectReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cdd, container, false);
        // The client and queue must exist before initView and loadCarLocation run, because both
        // send requests; their replies come back later through the queue.
        networkClient = new HttpManager(getActivity());
        networkClient.setCallback(this);
        requestQueue = HttpManager.getRequestQueue(getActivity());
        buyUrl = Preferences.getString(getActivity(), "buy_url");
        usagePrefs = getActivity().getSharedPreferences("pref_data_usage", 0);

        initView();
        loadCarLocation();
        progressDialog = new ProgressDialog(getActivity());
        return rootView;
    }

    private void initView() {

        noDeviceLayout = (RelativeLayout) rootView.findViewById(R.id.layout_noDevice_cdd);
        noDeviceLayout.findViewById(R.id.btn_buy_cdd).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a stored "buy_url" the button only shows a toast saying the command is
                // unsupported.
                if (!StringUtils.isEmpty(buyUrl)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("title", getString(R.string.cdd_buy));
                    intent.putExtra("web_url", buyUrl);
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.tip_unSupportCommand,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        devicePanel = (CddDevicePanel) rootView.findViewById(R.id.layout_hadDevice_cdd);
        devicePanel.setButtonClickListener(new CddDevicePanel.OnButtonClickListener() {

            @Override
            public void onVideoBtnClick() {
                Intent intent = new Intent(getActivity(), CDDVideoActivity.class);
                // Request code 49: onActivityResult fetches the device info again when this screen
                // returns "storage" true.
                startActivityForResult(intent, 49);
            }

            @Override
            public void onPhotoBtnClick() {
                startActivity(new Intent(getActivity(), CDDMomentActivity.class));
            }

            @Override
            public void onFlowBtnClick() {
                startActivity(new Intent(getActivity(), FlowActivity.class));
            }

            @Override
            public void onCarStateClick() {
                startActivity(new Intent(getActivity(), CarStateActivity.class));
            }
        });

        unBindTipView = (TextView) rootView.findViewById(R.id.tv_unBindTip_cdd);
        disconnectTipView = (TextView) rootView.findViewById(R.id.tv_disconnectTip_cdd);
        connectTipView = (TextView) rootView.findViewById(R.id.tv_connectTip_cdd);
        deviceTipView = (TextView) rootView.findViewById(R.id.tv_deviceTip_cdd);
        deviceTipView.setOnClickListener(this);

        refreshButton = (ImageButton) rootView.findViewById(R.id.ib_refresh_cdd);
        refreshButton.setOnClickListener(this);

        locationDescriptionView = (TextView) rootView.findViewById(R.id.tv_description_cdd);
        locationLayout = (LinearLayout) rootView.findViewById(R.id.ll_location_cdd);
        locationLayout.setOnClickListener(this);

        rootView.findViewById(R.id.ib_more_cdd).setOnClickListener(this);

        phone = Preferences.getString(getActivity(), "phone");
        deviceId = Preferences.getDeviceId(getActivity());

        // The flow display starts disabled; refreshFlowUsage later fills it from cached data, or
        // the sim/getDetail reply does.
        devicePanel.setFlowDisable();

        if (!StringUtils.isEmpty(deviceId)) {
            noDeviceLayout.setVisibility(View.GONE);
            devicePanel.setVisibility(View.VISIBLE);

            // The connected or disconnected look is chosen from the discovery state when the view
            // is created; later changes arrive through the handler.
            if (BroadcastDiscovery.isEndpointReady()) {
                updateConnectedUi();
            } else {
                updateDisconnectedUi();
            }

            refreshFlowUsage();

            networkClient.clearParams();
            // The reply is handled in the sim/getDetail branch of onSuccess.
            requestQueue.add(networkClient.request("sim/getDetail", false, false));
        } else {
            // With no device bound, only the unbound tip is shown and the location row is hidden.
            updateTips(false, false);
        }
    }

    /**
     * 加载车位置
     */
    private void loadCarLocation() {
        // The one HttpManager is reused for every request, so its params are cleared before each
        // request to keep an earlier request's params from being sent.
        networkClient.clearParams();
        networkClient.addParam("device_id", Preferences.getDeviceId(getActivity()));
        requestQueue.add(networkClient.request("car/car_position", true, false));
    }


    /**
     * Cached usage is applied only when its stored time is newer than the last one applied. For
     * example, stored 1500 against lastUsageUpdateTime 1000 is applied and sets the field to 1500;
     * a second call with nothing newer does nothing.
     */
    private void refreshFlowUsage() {
        String status = usagePrefs.getString(phone + "_data_usage_status", "");
        // The key spelling "_date_usage_update_time" must match the key written in onSuccess, or
        // cached usage would never count as newer.
        long updateTime = usagePrefs.getLong(phone + "_date_usage_update_time", 0);

        if (updateTime > lastUsageUpdateTime) {
            lastUsageUpdateTime = updateTime;

            // onSuccess writes the statuses "RETIRED_NAME" and "NO_SIM"; both set the gauge to 0
            // with a text label in place of a usage number.
            if (status.equals("RETIRED_NAME")) {
                devicePanel.setFlowText("M", getString(R.string.invalid));
                devicePanel.setFlowState(1024, 0);
            } else if (status.equals("NO_SIM")) {
                devicePanel.setFlowText("M", getString(R.string.disable));
                devicePanel.setFlowState(1024, 0);
            } else {
                float monthTotal = usagePrefs.getFloat(phone + "_data_usage_month", -1);
                // -1 is the default when no month total is stored, and in that case the panel is
                // left unchanged.
                if (monthTotal != -1) {
                    devicePanel.setFlowText("M", "已用");
                    devicePanel.setFlowState(1024, monthTotal);
                }
            }
        }
    }

    private void showDialog() {
        // The dialog is built once and reused; only its bind state is refreshed before each show.
        if (bindDialog == null) {
            bindDialogContent = new CddOperationView(getActivity());
            bindDialogContent.setClickListener(new CddOperationView.CddOperationListener() {

                @Override
                public void onDelete() {
                    // With no bound device, the dialog action opens device adding under request
                    // code 50. Otherwise it asks the server to remove the device, and the
                    // user/del_device branch of onSuccess handles the result and dismisses the
                    // progress dialog.
                    if (StringUtils.isEmpty(deviceId)) {// 绑定
                        bindDialog.dismiss();

                        Intent intent = new Intent(getActivity(), CDDDeviceAdd.class);
                        startActivityForResult(intent, 50);
                    } else {// 解绑
                        MobclickAgent.onEvent(getActivity(), "P_Device", "解绑车叮咚");

                        networkClient.clearParams();
                        networkClient.addParam("device_id", deviceId);
                        requestQueue.add(networkClient.get("user/del_device"));
                        progressDialog.show();
                    }
                }

                @Override
                public void onCancel() {
                    bindDialog.dismiss();
                }
            });
            bindDialog = new PopupDialog.Builder(getActivity())
                    .setContent(new DialogContent(bindDialogContent))
                    .setCancelable(true)
                    .setBackgroundResource(R.color.transparent)
                    .setPosition(PopupDialog.PopupPosition.BOTTOM).create();
        }
        bindDialogContent.setBind(!StringUtils.isEmpty(deviceId));
        bindDialog.show();
    }

    /**
     * 发送已连接状态Handler消息
     */
    public void postConnectedState() {
        // Handler.sendEmptyMessage may be called from any thread; updateConnectedUi then runs on
        // the looper the handler was bound to when the fragment was constructed.
        handler.sendEmptyMessage(0);
    }

    /**
     * 发送未连接状态Handler消息
     */
    public void postDisconnectedState() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Maps what 0 to the connected UI and 1 to the disconnected UI; any other value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 已连接
                    updateConnectedUi();
                    break;
                case 1:// 未连接
                    updateDisconnectedUi();
                    break;
            }
        }
    };

    /**
     * 更新已连接状态
     */
    private void updateConnectedUi() {
        // Connecting ends any refresh spin that the "start_connect" receiver started.
        if (refreshButton.getAnimation() != null) {
            refreshButton.clearAnimation();
        }

        float density = getResources().getDisplayMetrics().density;
        int color = getResources().getColor(R.color.gray_8);

        deviceTipView.setBackgroundResource(R.drawable.bg_cdd_connected);
        // The text-size span is 14 scaled by screen density and rounded; for example, density 2.0
        // gives (int)(28.5) = 28.
        deviceTipView.setText(new SpanBuilder(Preferences.getDeviceNo(getActivity())).appendSpans(
                "\n" + getString(R.string.deviceNo), new AbsoluteSizeSpan((int) (14 * density + 0.5f)),
                new ForegroundColorSpan(color)));
        devicePanel.setVisibility(View.VISIBLE);
        noDeviceLayout.setVisibility(View.GONE);
        devicePanel.setStorageDisable();
        devicePanel.setDeviceConnect(true);
        updateTips(true, true);

        // Each connected update rebuilds the URL from the current discovery host and port and
        // requests the device info; onSuccess matches the reply against this same string.
        deviceInfoUrl = "http://" + BroadcastDiscovery.getHost() + ":"
                + BroadcastDiscovery.getPort() + "/device/getinfo";
        networkClient.clearParams();
        requestQueue.add(networkClient.requestWithOptions(deviceInfoUrl, false, false, false, false));
    }

    /**
     * 更新未连接状态
     */
    private void updateDisconnectedUi() {
        deviceTipView.setBackgroundResource(R.drawable.bg_cdd_disconnect);

        float density = getResources().getDisplayMetrics().density;
        int color = getResources().getColor(R.color.gray_8);

        deviceTipView.setText(new SpanBuilder(Preferences.getDeviceNo(getActivity())).appendSpans(
                "\n" + getString(R.string.deviceNo), new AbsoluteSizeSpan((int) (14 * density + 0.5f)),
                new ForegroundColorSpan(color)));
        // Storage stays disabled until a device info reply arrives while the endpoint is ready.
        devicePanel.setStorageDisable();
        updateTips(true, false);
        devicePanel.setDeviceConnect(false);
    }

    /**
     * 更新提示
     *
     * @param isBind      是否已绑定
     * @param isConnected 是否已连接
     */
    private void updateTips(boolean isBind, boolean isConnected) {
        // All three tips are hidden first so that exactly one ends up visible.
        connectTipView.setVisibility(View.GONE);
        disconnectTipView.setVisibility(View.GONE);
        unBindTipView.setVisibility(View.GONE);

        if (!isBind) {
            // INVISIBLE, unlike GONE, keeps the row's space in the layout.
            locationLayout.setVisibility(View.INVISIBLE);
            unBindTipView.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            if (isConnected) {
                connectTipView.setVisibility(View.VISIBLE);
            } else {
                disconnectTipView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This intent is used only by the ll_flow_cdd case.
        Intent intent = new Intent(getActivity(), CDDFlow.class);
        switch (v.getId()) {
            case R.id.ib_refresh_cdd:// 刷新
                if (!BroadcastDiscovery.isEndpointReady()) {
                    BroadcastDiscovery.trySendBroadcast();
                }

                // Requests are limited to one per 10000 ms, so clicks at 0 s and 4 s send them
                // once; the discovery broadcast above is still tried on every click.
                if ((System.currentTimeMillis() - lastRefreshTime) >= 10000) {
                    lastRefreshTime = System.currentTimeMillis();

                    networkClient.clearParams();
                    requestQueue.add(networkClient.request("sim/getDetail", false, false));
                    Log.i("CddFragment", "update data usage");
                    // The car location is fetched again only if none has loaded yet.
                    if (carLocation == null) {
                        loadCarLocation();
                        Log.i("CddFragment", "get car location");
                    }
                }

                break;
            case R.id.ib_more_cdd:
                MobclickAgent.onEvent(getActivity(), "P_Device", "车叮咚设置");
                showDialog();
                break;
            case R.id.tv_deviceTip_cdd:
                if (StringUtils.isEmpty(deviceId)) {
                    Intent deviceAddIntent = new Intent(getActivity(), CDDDeviceAdd.class);
                    startActivityForResult(deviceAddIntent, 50);
                } else {
                    BroadcastDiscovery.trySendBroadcast();
                }
                break;
            case R.id.ll_location_cdd:
                // Until a location has loaded, tapping the row retries the request instead of
                // opening the location screen.
                if (carLocation == null) {
                    loadCarLocation();
                } else {
                    Intent locationIntent = new Intent(getActivity(), CarLocationActivity.class);
                    locationIntent.putExtra("location", carLocation);
                    getActivity().startActivity(locationIntent);
                }
                break;
            case R.id.ll_flow_cdd:
                intent.putExtra(CDDFlow.EXTRA_SUM, 8);
                intent.putExtra(CDDFlow.EXTRA_SURPLUS, 0.8f);
                intent.putExtra(CDDFlow.EXTRA_OUT_OF_DATE, 5);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("CddFragment", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        // Code 50: switches to the device panel in the disconnected state, then reloads deviceId
        // from Preferences before calling Main.enableDeviceWifi.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            noDeviceLayout.setVisibility(View.GONE);
            devicePanel.setVisibility(View.VISIBLE);

            updateDisconnectedUi();

            deviceId = Preferences.getDeviceId(getActivity());

            ((Main) getActivity()).enableDeviceWifi();
        } else if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
            // When the returned "storage" extra is true, the device info is posted to
            // deviceInfoUrl again.
            boolean isConfig = data.getBooleanExtra("storage", false);
            if (isConfig) {
                networkClient.clearParams();
                requestQueue.add(networkClient.post(deviceInfoUrl, false));
            }
        } else if (requestCode == 51 && resultCode == Activity.RESULT_OK) {
            // A code-51 result with "refresh" true reapplies cached usage, which changes the panel
            // only if the stored update time is newer.
            if (data != null && data.getBooleanExtra("refresh", false)) {
                refreshFlowUsage();
            }
        }
    }

    /**
     * Depends on updateConnectedUi having set deviceInfoUrl first.
     */
    public void reloadDeviceInfo() {
        networkClient.clearParams();
        requestQueue.add(networkClient.post(deviceInfoUrl, false));
    }

    @Override
    public void onSuccess(boolean isFromCache, String requestUrl, Object data) {
        // Replies that arrive after the fragment has detached are dropped, since the branches
        // below need the activity.
        if (getActivity() == null) {
            return;
        }

        if (requestUrl.equals("car/car_position")) {// 获取车叮咚最后的位置信息
            // The reply is parsed twice: first into CarLocation, then its address string, itself
            // JSON, into LocationDescription for the shown text.
            if (isFromCache == true && data != null) {
                carLocation = JSON.parseObject(data.toString(), CarLocation.class);
                LocationDescription description = JSON.parseObject(carLocation.getAddress(),
                        LocationDescription.class);
                locationDescriptionView.setText(description.getDescription());
            } else {
                locationDescriptionView.setText(getString(R.string.tip_noCarLocation));
            }
        } else if (requestUrl.equals("user/del_device")) {
            progressDialog.dismiss();
            if (isFromCache == true) {
                // Clears the stored device id and number, reloads and resets discovery, then
                // returns the screen to its unbound state.
                Preferences.setDeviceId(getActivity(), "");
                Preferences.setDeviceNo(getActivity(), "");
                BroadcastDiscovery.loadDeviceNo(getActivity());
                BroadcastDiscovery.reset();
                bindDialog.dismiss();
                deviceId = "";

                noDeviceLayout.setVisibility(View.VISIBLE);
                devicePanel.setVisibility(View.GONE);
                deviceTipView.setBackgroundResource(R.drawable.bg_cdd_disconnect);
                deviceTipView.setText(getString(R.string.cdd_bind_now));
                deviceTipView.setTextColor(getResources().getColor(R.color.orange));

                updateTips(false, false);

                ((Main) getActivity()).disconnectDevice();
            }
        } else if (requestUrl.equals(deviceInfoUrl)) {
            // Storage is shown only while the endpoint is still ready and the card size is
            // nonzero.
            if (isFromCache == true && BroadcastDiscovery.isEndpointReady() && data != null) {
                CddStorage storage = JSON.parseObject(data.toString(), CddStorage.class);

                if (storage != null && storage.getSdcardSize() != 0) {
                    devicePanel.setStorageText("GB", getString(R.string.able));
                    // Byte counts are divided by 1.073741824E09 and rounded to one decimal, so
                    // 2147483648 gives 2.0, shown with the unit GB.
                    double total = storage.getSdcardSize() * 1.0 / 1.073741824E09;
                    double surplus = storage.getRemainSize() * 1.0 / 1.073741824E09;
                    devicePanel.setStorageState(StringUtils.roundToDecimals(1, total),
                            StringUtils.roundToDecimals(1, surplus));
                }
            }
        } else if (requestUrl.equals("sim/getDetail")) {// 流量详情
            if (isFromCache == true && data != null && !data.equals("")) {
                Flow flow = JSON.parseObject(data.toString(), Flow.class);

                if (!"RETIRED_NAME".equals(flow.getStatus())) {
                    // Locale.US makes the decimal separator a point, which Float.parseFloat needs;
                    // for example, 123.46 formats as "123.5" and parses back to 123.5.
                    DecimalFormat format = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
                    float month = Float.parseFloat(format.format(flow.getMonthToDateDataUsage()));

                    devicePanel.setFlowText("M", "已用");
                    devicePanel.setFlowState(1024, month);

                    // Saving this same time as the cached update time keeps refreshFlowUsage from
                    // reapplying this data, because it is not newer than the field.
                    lastUsageUpdateTime = System.currentTimeMillis();
                    float active = Float
                            .parseFloat(format.format(flow.getTotalDataUsage()));

                    SharedPreferences.Editor editor = usagePrefs.edit();
                    editor.putFloat(phone + "_data_usage_month", month);
                    editor.putFloat(phone + "_data_usage_active", active);
                    editor.putLong(phone + "_data_usage_sync_time", flow.getLast_update_time());
                    editor.putLong(phone + "_data_usage_active_time", flow.getDateActivated());
                    editor.putString(phone + "_data_usage_status", flow.getStatus());
                    editor.putLong(phone + "_date_usage_update_time", lastUsageUpdateTime);
                    editor.apply();
                } else {
                    // A retired status records only the status string, without touching the cached
                    // update time.
                    devicePanel.setFlowText("M", getString(R.string.invalid));
                    devicePanel.setFlowState(1024, 0);
                    usagePrefs
                            .edit()
                            .putString(phone + "_data_usage_status", "RETIRED_NAME")
                            .apply();
                }
            } else {
                // A false flag, null data or empty data is recorded as "NO_SIM", which
                // refreshFlowUsage later shows as disabled.
                devicePanel.setFlowText("M", getString(R.string.disable));
                devicePanel.setFlowState(1024, 0);
                usagePrefs.edit().putString(phone + "_data_usage_status", "NO_SIM")
                        .apply();
            }
        }
    }

    @Override
    public void onError(String requestCode, VolleyError error) {
        // Any error dismisses the progress dialog; only the car position request also changes the
        // location text.
        progressDialog.dismiss();
        if (requestCode.equals("car/car_position")) {
            locationDescriptionView.setText(R.string.tip_getCarLocationError);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A zero time means no usage has been fetched or applied in this instance, so usage is
        // requested again.
        if (lastUsageUpdateTime == 0) {
            networkClient.clearParams();
            requestQueue.add(networkClient.request("sim/getDetail", false, false));
        }

        MobclickAgent.onPageStart("车叮咚");

        if (!StringUtils.isEmpty(deviceId)) {
            refreshFlowUsage();
        }

        // The current discovery state is fed straight to the receiver so the refresh spin matches
        // it after resuming, whatever broadcast came last.
        if (BroadcastDiscovery.isConnecting()) {
            connectReceiver.onReceive(getActivity(), new Intent("start_connect"));
        } else {
            connectReceiver.onReceive(getActivity(), new Intent("stop_connect"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("车叮咚");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectReceiver != null) {
            getActivity().unregisterReceiver(connectReceiver);
        }
    }

    /**
     * Spins the refresh button while connecting; the getAnimation checks keep a repeated start
     * from restarting the spin and a stop from acting when nothing is spinning.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("CddFragment", "broadcast receiver : " + intent.getAction());
            if (intent.getAction().equals("stop_connect")) {
                if (refreshButton.getAnimation() != null) {
                    refreshButton.clearAnimation();
                }
            } else if (intent.getAction().equals("start_connect")) {
                if (refreshButton.getAnimation() == null) {
                    Animation animation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.anim_rotate);
                    animation.setInterpolator(new LinearInterpolator());
                    refreshButton.startAnimation(animation);
                    Log.i("CddFragment", "start animation");
                }
            }
        }
    };
}
