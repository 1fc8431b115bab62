/*
 * Runs a vehicle check over a WebSocket at the intent's "host" extra plus "/obd", shows each
 * result as it arrives and returns the collected results to the caller. onCreate builds the list,
 * connects and arms a 15-second timeout. Once connected, the socket callback sends "check_start"
 * and then dispatches incoming messages by their "type". "subsystem" fills the id map, "feedback"
 * sets the item count and starts the scan, "item" is posted to the handler to add a row, "errcode"
 * stores the fault codes, and "statistics" packs everything into the result and finishes. The
 * finished flag, set in finish(), keeps late callbacks and queued messages from touching the
 * screen.
 */
package com.torneren.dingdong.ui;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarCheckItem;
import com.torneren.dingdong.bean.CarCheckSystem;
import com.torneren.dingdong.net.CallbackAdapter;
import com.torneren.dingdong.net.RequestException;
import com.torneren.dingdong.net.WebSocketClient;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.ScanProgress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 车况检测
 *
 */
public class CarCheckActivity extends Activity {

    /**
     * 检测结果列表
     */
    private ListView listView;

    /**
     * Rows backing the adapter; each map holds the "mean" text and a "ret" drawable id, and a row
     * for an item that failed to parse stays empty.
     */
    private List<Map<String, Object>> items;


    /**
     * 检测结果适配器
     */
    private SimpleAdapter adapter;


    private ScanProgress scanProgress;


    /**
     * 车况检测状态
     */
    private TextView statusText;
    /**
     * 车况进度
     */
    private TextView progressText;

    /**
     * Parsed results in arrival order; their count drives the progress percentage, and the list is
     * returned under "data".
     */
    private ArrayList<CarCheckItem> checkItems;

    private LinkedList<String> checkNames;

    /**
     * Created once in connectWebSocket and cleared in finish(); null means no connection is held.
     */
    private WebSocketClient socketClient;

    /**
     * Fault codes from the last "errcode" message with brackets and quotes removed; stays null if
     * no such message arrived, and is returned under "error_code".
     */
    private String errorCode = null;

    /**
     * 项目类型id
     * 1: 怠速系统
     * 2: 进气系统
     * 3: 冷却系统
     * 4: 排放系统
     * 5: 电源系统
     */
    private int[] subsystemIds;

    /**
     * 检测项目总数
     */
    private int totalCount;

    private int index = 0;

    /**
     * Set only in finish(); once true, item messages are ignored, a connection completing later is
     * dropped, and socket errors no longer post message 4.
     */
    private boolean finished = false;

    /**
     * Built on the thread that creates the activity, so socket callbacks reach the views through
     * it. Message 1 carries one item's JSON text, 3 is the connection timeout and 4 a socket
     * error.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // These stay -1 and null until parsed; -3 marks a JSON failure so that the row is left
            // empty.
            int ret = -1;
            String mean = null;
            switch (msg.what) {
                case 1:
                    if (!finished) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        CarCheckItem checkItem = new CarCheckItem();
                        try {
                            JSONObject data = new JSONObject((String) msg.obj);
                            mean = data.getString("mean");
                            ret = data.getInt("ret");
                            checkItem.setMean(mean);
                            checkItem.setRet(ret);
                            checkItem.setValue(data.getString("value"));
                            // "sub" is the device's subsystem index; subsystemIds, filled from the
                            // "subsystem" message, turns it into the local id 1 to 5, or 0 for an
                            // unknown name.
                            checkItem.setId(subsystemIds[data.getInt("sub")]);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            checkItem = null;
                            ret = -3;
                        }
                        if (checkItem != null) {
                            checkItems.add(checkItem);
                            // Percentage done by integer division, e.g. 3 of 12 items gives "25".
                            progressText.setText(String.valueOf(checkItems.size() * 100 / totalCount));
                        }
                        if (ret != -3 && mean != null) {
                            item.put("mean", mean);
                            if (ret == 0) {
                                item.put("ret", R.drawable.car_check_state_right);
                            } else {
                                item.put("ret", R.drawable.car_check_state_warn);
                            }
                        }
                        // Even after a failure an empty row is appended, so the list keeps one row
                        // per received item.
                        items.add(item);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the newest row.
                        listView.setSelection(items.size());
                    }
                    break;
                case 3:
                    // Fires 15 s after onCreate; the check is abandoned only if no item has
                    // arrived by then, otherwise nothing happens.
                    if (checkItems == null || checkItems.size() <= 0) {
                        Toast.makeText(CarCheckActivity.this, R.string.tip_carCheckConnectFail, Toast.LENGTH_SHORT).show();
                        sendBackKey();
                    }
                    break;
                case 4:
                    Toast.makeText(CarCheckActivity.this, R.string.tip_cddConnectBreak, Toast.LENGTH_SHORT).show();
                    // Both failure paths leave through the simulated back key, so the caller gets
                    // the same empty result as for a user cancel.
                    sendBackKey();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_check);
        initView();
        connectWebSocket(getIntent().getStringExtra("host") + "/obd");
        // Arms message 3; finish() removes it if the activity ends first.
        handler.sendEmptyMessageDelayed(3, 15000);
    }

    private void initView() {
        findViewById(R.id.tv_cancel_carCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBackKey();
            }
        });
        statusText = (TextView) findViewById(R.id.tv_status_carCheck);
        progressText = (TextView) findViewById(R.id.tv_progress_carCheck);
        scanProgress = (ScanProgress) findViewById(R.id.csp_scanner_car);
        items = new ArrayList<Map<String, Object>>();
        listView = (ListView) findViewById(R.id.lv_data_carCheck);
        checkItems = new ArrayList<CarCheckItem>();
        String[] names = getResources().getStringArray(R.array.car_check);
        checkNames = new LinkedList<String>();
        for (String name : names) {
            checkNames.add(name);
        }
        adapter = new SimpleAdapter(this, items, R.layout.item_car_check,
                new String[]{"mean", "ret"},
                new int[]{R.id.tv_name_carCheckItem,
                        R.id.iv_state_carCheckItem});
        listView.setAdapter(adapter);
    }

    /**
     * 模拟返回键
     */
    private void sendBackKey() {
        // Instrumentation.sendKeyDownUpSync may not be called on the main thread, so it runs on a
        // new thread. The key arrives in onKeyDown, which sets the empty result and finishes.
        new Thread(new Runnable() {
            public void run() {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
            }
        }).start();
    }

    private void connectWebSocket(String url) {
        // Only one client is made; calling again while one is held does nothing.
        if (socketClient == null) {
            socketClient = new WebSocketClient();
            // Keeps a reference to this connection that outlives finish() setting the field to
            // null, so onConnected can still disconnect it.
            final WebSocketClient client = socketClient;
            try {
                socketClient.connect(url, new CallbackAdapter() {
                    @Override
                    public void onConnected() {
                        super.onConnected();
                        Log.i("car obd check", "webSocket connect");
                        // finish() may have run while connecting, which disconnect cannot stop.
                        if (finished) {
                            client.disconnect();
                            return;
                        }
                        socketClient.sendText("check_start");
                    }

                    @Override
                    public void onText(String s) {
                        super.onText(s);
                        Log.i("car obd check", "receive : " + s);
                        try {
                            JSONObject message = new JSONObject(s);
                            String type = message.getString("type");
                            if (type.equals("item")) {
                                // The item's data is passed on as raw text, so parsing and view
                                // changes happen on the handler's thread.
                                Message msg = handler.obtainMessage(1);
                                msg.obj = message.getString("data");
                                handler.sendMessage(msg);
                            } else if (type.equals("statistics")) {
                                Log.i("car obd check", "check end");
                                // The final message. The items collected so far go out as "data"
                                // and the per-subsystem summary as "statistics". Result code 0 is
                                // also used for a cancel, where these extras are null instead.
                                scanProgress.stopScan();
                                Intent intent = new Intent();
                                intent.putParcelableArrayListExtra("data", checkItems);
                                intent.putParcelableArrayListExtra("statistics", parseStatistics(message.getString("data")));
                                intent.putExtra("error_code", errorCode);
                                setResult(0, intent);
                                finish();
                            } else if (type.equals("feedback")) {
                                handleFeedback(message.getString("data"));
                            } else if (type.equals("subsystem")) {
                                // Items and statistics both index subsystemIds, so this message
                                // has to arrive before them for their ids to be mapped.
                                parseSubsystems(message.getString("data"));
                            } else if (type.equals("errcode")) {
                                handleErrorCode(message.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {
                        super.onError(code, error);
                        Log.e("car obd check", "webSocket close");
                        // Once finish() has run, the socket closing is expected, so no error is
                        // shown.
                        if (!finished) {
                            handler.sendEmptyMessage(4);
                        }
                    }
                });
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 0 with msg "OK" means the device accepted the check: totalCount comes from "count" and
     * the scan starts. Any other answer shows a toast and ends the activity without setting a
     * result.
     */
    private void handleFeedback(String feedback) {
        if (feedback == null) {
            return;
        }
        try {
            JSONObject message = new JSONObject(feedback);
            int code = message.getInt("code");
            String msg = message.getString("msg");
            if (code == 0 && msg.equals("OK")) {
                totalCount = message.getInt("count");
                statusText.setText(R.string.checking);
                scanProgress.startScan();
            } else {
                Toast.makeText(this, R.string.tip_carCheckFail, Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleErrorCode(String codeStr) {
        // Example: ["P0300","P0171"] becomes "P0300","P0171" here, then P0300,P0171 once the
        // quotes are removed. An empty array "[]" leaves errorCode unchanged.
        String tmpStr = codeStr.replace("[", "").replace("]", "");
        if (!StringUtils.isEmpty(tmpStr) && (!tmpStr.contains("[") && !tmpStr.contains("]"))) {
            errorCode = tmpStr.replace("\"", "");
        }
    }

    private ArrayList<CarCheckSystem> parseStatistics(String statistics) throws JSONException {
        ArrayList<CarCheckSystem> systems = new ArrayList<CarCheckSystem>();
        // Returns an empty list when the text is empty or has no brackets.
        if (!StringUtils.isEmpty(statistics) && statistics.contains("[") && statistics.contains("]")) {
            JSONArray array = new JSONArray(statistics);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                int id = obj.getInt("id");
                int count = obj.getInt("count");
                int error = obj.getInt("error");
                int checked = obj.getInt("checked");
                // The device id is mapped through subsystemIds, and a system counts as passed only
                // when its error count is 0.
                systems.add(new CarCheckSystem(subsystemIds[id], error == 0, count, checked));
            }
            // 排序
            Collections.sort(systems);
            // After sorting, each entry from index 1 on gets the sum of the old positions of the
            // entries between index 1 and itself, and entry 0 gets the total of them all. For
            // example, old positions x,2,3,4 become 9,0,2,5.
            int temp = 0;
            for (int k = 1; k < systems.size(); k++) {
                int position = systems.get(k).getListPosition();
                systems.get(k).setListPosition(temp);
                temp = temp + position;
            }
            if (!systems.isEmpty()) {
                systems.get(0).setListPosition(temp);
            }
        }
        return systems;
    }

    private void parseSubsystems(String subsystem) throws JSONException {
        if (!StringUtils.isEmpty(subsystem) && subsystem.contains("[") && subsystem.contains("]")) {
            JSONArray array = new JSONArray(subsystem);
            // Sized by the entry count and indexed by each entry's "id", so the ids have to lie in
            // 0..length-1. If the text is not bracketed, the earlier map is kept.
            subsystemIds = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject) array.get(i);
                String name = obj.getString("name");
                if (name.equals("怠速系统")) {
                    int id = obj.getInt("id");
                    subsystemIds[id] = 1;
                } else if (name.equals("进气系统")) {
                    int id = obj.getInt("id");
                    subsystemIds[id] = 2;
                } else if (name.equals("冷却系统")) {
                    int id = obj.getInt("id");
                    subsystemIds[id] = 3;
                } else if (name.equals("排放系统")) {
                    int id = obj.getInt("id");
                    subsystemIds[id] = 4;
                } else if (name.equals("电源系统")) {
                    int id = obj.getInt("id");
                    subsystemIds[id] = 5;
                } else {
                    int id = obj.getInt("id");
                    subsystemIds[id] = 0;
                }
            }
        }
    }

    /**
     * 重写手机返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按返回键时，返回空结果
            Intent intent = new Intent();
            // Back returns null lists and an empty error code with the same result code 0 that a
            // finished check uses.
            intent.putParcelableArrayListExtra("data", null);
            intent.putParcelableArrayListExtra("statistics", null);
            intent.putExtra("error_code", "");
            setResult(0, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Set first so that callbacks arriving during teardown already see it.
        finished = true;
        if (socketClient != null) {
            // Tells the device to stop before the socket is dropped. The stop is only sent while
            // still connected.
            if (socketClient.isConnected()) {
                socketClient.sendText("check_stop");
            }
            socketClient.disconnect();
            // After this, connectWebSocket would create a new client; a late onConnected uses its
            // captured reference instead.
            socketClient = null;
        }
        if (handler != null) {
            // Drops queued items, the pending timeout and any error notice, so none of them runs
            // after the screen closes.
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.removeMessages(4);
        }
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same name, so the analytics page sessions pair up.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("车况检测");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("车况检测");
    }

}
