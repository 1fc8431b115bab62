/*
 * Shows the car's most recent health-check result and lets the user start a new check, refresh the
 * result from the server, or look up where the car is. On creation it reloads the last result
 * saved in SharedPreferences under keys prefixed by the user's "uin". It splits that result
 * between two pager pages: a per-system summary and a list of items. A new result can arrive in
 * two ways: from CarCheckActivity through onActivityResult, or from the "car/car_physical" request
 * through onSuccess. Both paths save the result, push it into both fragments and redraw the header
 * through showCheckResult.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarCheckErrorCode;
import com.torneren.dingdong.bean.CarCheckItem;
import com.torneren.dingdong.bean.CarCheckResult;
import com.torneren.dingdong.bean.CarCheckSystem;
import com.torneren.dingdong.bean.CarLocation;
import com.torneren.dingdong.bean.LocationDescription;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.fragment.CarCheckResultFragment;
import com.torneren.dingdong.fragment.CarStateFragment;
import com.torneren.dingdong.util.EventTracker;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as both the click listener and the HttpManager callback, so one onSuccess and one onError
 * handle both the position request and the check-result request, told apart by their path tag.
 */
public class CarStateActivity extends FragmentActivity implements View.OnClickListener, HttpManager.HttpCallback {
    private ImageView stateImage;
    private TextView stateText;
    private TextView timeText;
    private TextView tipText;
    private Button checkButton;
    private CarStateFragment systemFragment;
    private CarCheckResultFragment itemFragment;
    private LinearLayout pageIndicatorLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private TextView locationDescriptionView;
    private LinearLayout locationLayout;
    /**
     * Stays null until a "car/car_position" response succeeds. While it is null, tapping the
     * location row sends the request instead of opening the map screen.
     */
    private CarLocation carLocation;
    private RequestQueue requestQueue;
    private HttpManager requestHelper;
    /**
     * Time of the shown result in epoch milliseconds. A server result is applied only if it is
     * newer than this.
     */
    private long checkTime;
    private EventTracker actionLogger;
    private ImageButton refreshButton;
    /**
     * Prefix for every saved check key, so each account read from the "uin" preference keeps its
     * own last result.
     */
    private String accountKey;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_car_state);
        actionLogger = new EventTracker(this, "P_CarStatus");
        // All saved check results live in the private "car_check" file, not in the general
        // preferences that Preferences wraps.
        prefs = getSharedPreferences("car_check", MODE_PRIVATE);
        initView();
        requestQueue = HttpManager.getRequestQueue(this);
        // One helper serves every request, so each request clears and refills its parameters
        // before it is sent.
        requestHelper = new HttpManager(this);
        requestHelper.setCallback(this);
    }

    /**
     * 请求车位置
     */
    private void requestCarPosition() {
        requestHelper.clearParams();
        requestHelper.addParam("device_id", Preferences.getDeviceId(this));
        // The path string also serves as the tag that onSuccess and onError compare to route the
        // response.
        requestQueue.add(requestHelper.request("car/car_position", true, false));
    }

    private void initView() {
        // Must be read before the saved lists below, because it forms part of every key.
        accountKey = Preferences.getString(this, "uin");
        stateImage = (ImageView) findViewById(R.id.iv_state_car);
        stateText = (TextView) findViewById(R.id.tv_state_car);
        tipText = (TextView) findViewById(R.id.tv_tip_car);
        timeText = (TextView) findViewById(R.id.tv_time_car);
        checkButton = (Button) findViewById(R.id.btn_check_car);
        checkButton.setOnClickListener(this);
        findViewById(R.id.ib_back_carState).setOnClickListener(this);

        // 初始化viewpager
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.pageIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setHorizontalFadingEdgeEnabled(false);
        viewPager.setVerticalFadingEdgeEnabled(false);
        viewPager.setFadingEdgeLength(0);
        fragments = new ArrayList<Fragment>();
        systemFragment = null;
        itemFragment = null;
        // The "[]" default turns a missing key into an empty list instead of null, so the size
        // checks below are always safe.
        List<CarCheckItem> carCheckItems = JSON.parseArray(prefs.getString(accountKey + "check_item", "[]"), CarCheckItem.class);
        List<CarCheckSystem> systemItems = JSON.parseArray(prefs.getString(accountKey + "check_system", "[]"), CarCheckSystem.class);
        List<CarCheckErrorCode> errorItems = JSON.parseArray(prefs.getString(accountKey + "errcode", "[]"), CarCheckErrorCode.class);
        // A saved result counts only if it has both items and systems. The error-code list may be
        // empty.
        if (carCheckItems.size() > 0 && systemItems.size() > 0) {
            // 有检测结果，显示结果
            Bundle bundle1 = new Bundle();
            Bundle bundle2 = new Bundle();
            ArrayList<CarCheckSystem> systemResultList = new ArrayList<CarCheckSystem>();
            systemResultList.addAll(systemItems);
            bundle1.putParcelableArrayList("system_list", systemResultList);
            ArrayList<CarCheckErrorCode> errorCodeList = new ArrayList<CarCheckErrorCode>();
            errorCodeList.addAll(errorItems);
            bundle1.putParcelableArrayList("error_code", errorCodeList);
            ArrayList<CarCheckItem> checkItemList = new ArrayList<CarCheckItem>();
            checkItemList.addAll(carCheckItems);
            bundle2.putParcelableArrayList("item_list", checkItemList);
            systemFragment = CarStateFragment.newInstance(bundle1);
            itemFragment = CarCheckResultFragment.newInstance(bundle2);
            // A level of -1 makes showCheckResult work out the level from the error codes and item
            // results.
            int level = prefs.getInt(accountKey + "check_level", -1);
            String topText = prefs.getString(accountKey + "check_text_top", null);
            String bottomText = prefs.getString(accountKey + "check_text_bottom", null);
            // The default of 1 ms is earlier than any server time, so any server result will
            // replace a saved result that has no timestamp.
            checkTime = prefs.getLong(accountKey + "check_time", 1);
            showCheckResult(checkItemList, errorItems, checkTime, level, topText, bottomText);
        } else {
            // With nothing saved, the pages start as empty fragments and the header shows the "no
            // check yet" texts.
            systemFragment = new CarStateFragment();
            itemFragment = new CarCheckResultFragment();
            stateImage.setImageResource(R.drawable.car_state_normal);
            stateText.setText(R.string.car_check_null);
            tipText.setText(R.string.car_tip_null);
            timeText.setText("");
        }
        fragments.add(systemFragment);
        fragments.add(itemFragment);
        // The system page sends its events to the item page. This link must be made again whenever
        // either fragment instance changes.
        systemFragment.setListener(itemFragment);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After recreation, FragmentPagerAdapter can hand back a fragment restored by the
                // FragmentManager instead of calling getItem. The list and both fields are
                // therefore pointed at the instance that is actually shown, so that later setItems
                // and updateState calls reach it.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.set(position, fragment);
                if (position == 0) {
                    systemFragment = (CarStateFragment) fragment;
                } else {
                    itemFragment = (CarCheckResultFragment) fragment;
                }
                // On the first call, one of the two fields may still hold the instance from the
                // list. The second call links the final pair.
                systemFragment.setListener(itemFragment);
                return fragment;
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Each indicator child is assumed to stand for the page with the same index. Only
                // the selected page's dot gets the checked background.
                for (int i = 0; i < pageIndicatorLayout.getChildCount(); i++) {
                    View view = pageIndicatorLayout.getChildAt(i);
                    if (i == arg0) {
                        view.setBackgroundResource(R.drawable.car_dot_check);
                    } else {
                        view.setBackgroundResource(R.drawable.car_dot_nor);
                    }
                }
            }
        });

        locationDescriptionView = (TextView) findViewById(R.id.tv_description_car);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location_car);
        locationLayout.setOnClickListener(this);
        refreshButton = (ImageButton) findViewById(R.id.ib_refresh_car);
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_check_car:
                // A check needs a host and port from BroadcastDiscovery. Without both, a toast is
                // shown and nothing starts.
                String host = BroadcastDiscovery.getHost();
                String port = BroadcastDiscovery.getPort();
                if (!StringUtils.isEmpty(host) && !StringUtils.isEmpty(port)) {
                    actionLogger.addAction("检测按钮点击");
                    String url = "ws://" + host + ":" + port;
                    Intent intent = new Intent(this, CarCheckActivity.class);
                    intent.putExtra("host", url);
                    // 0x21 is the request code that onActivityResult waits for.
                    startActivityForResult(intent, 0x21);
                } else
                    Toast.makeText(CarStateActivity.this, R.string.tip_noConnectCdd_check, Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_location_car:
                // The first tap only loads the position and fills in the description. A later tap
                // opens CarLocationActivity with the loaded location.
                if (carLocation == null)
                    requestCarPosition();
                else {
                    Intent i = new Intent(this, CarLocationActivity.class);
                    i.putExtra("location", carLocation);
                    startActivity(i);
                }
                break;

            case R.id.ib_back_carState:
                finish();
                break;
            case R.id.ib_refresh_car:
                // The button stays disabled until onSuccess or onError receives the
                // "car/car_physical" tag, so repeated taps cannot queue duplicate requests.
                refreshButton.setEnabled(false);
                requestHelper.clearParams();
                requestHelper.addParam("device_id", Preferences.getDeviceId(this));
                requestQueue.add(requestHelper.request("car/car_physical", true, true));
                break;
        }
    }

    /**
     * Switches the pager to the item list, page 1. The null check allows calls before initView has
     * run.
     */
    public void showCheckItemPage() {
        if (viewPager != null)
            viewPager.setCurrentItem(1);
    }

    /**
     * Redraws the header image, state text, tip and time for a result. The level must be 0
     * (normal), 1 (warning) or 2 (error); any other value is worked out here.
     */
    private void showCheckResult(List<CarCheckItem> items, List<CarCheckErrorCode> errorCodes, long time, int level,
                                 String topText, String bottomText) {
        int errorCount = 0;
        // Error codes always force level 2, with the count set to the number of codes. Otherwise
        // the items with a non-zero ret are counted. For example, no codes and items with ret 0,
        // 3, 0, 1 give a count of 2 and level 1. When a valid level is passed in, the count is not
        // computed and stays 0.
        if (level < 0 || level > 2) {
            if (errorCodes != null && errorCodes.size() > 0) {
                errorCount = errorCodes.size();
                level = 2;
            } else {
                level = 0;
            }
            if (level == 0) {
                for (CarCheckItem item : items) {
                    errorCount += item.getRet() != 0 ? 1 : 0;
                }
                if (errorCount > 0) {
                    level = 1;
                }
            }
        }
        // time is in epoch milliseconds. For example, a check taken at 9:05 shows as "yyyy.MM.dd -
        // 09:05" after the prefix.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy.MM.dd - HH:mm");
        timeText.setText(getString(R.string.car_check_timePrefix) + ": " + timeFormat.format(new Date(time)));
        switch (level) {
            case 0:
                stateImage.setImageResource(R.drawable.car_state_normal);
                stateText.setText(getString(R.string.car_check_normal));
                stateText.setTextColor(getResources().getColor(R.color.carState_text_fine));
                stateText.setBackgroundResource(R.drawable.car_text_bg_nor);
                tipText.setText(getString(R.string.car_tip_normal));
                break;
            case 1:
                stateImage.setImageResource(R.drawable.car_state_warn);
                stateText.setText(getString(R.string.car_check_warn));
                stateText.setTextColor(getResources().getColor(R.color.carState_text_warn));
                stateText.setBackgroundResource(R.drawable.car_text_bg_warn);
                tipText.setText(String.format(getString(R.string.car_tip_warn), errorCount));
                break;
            case 2:
                stateImage.setImageResource(R.drawable.car_state_error);
                stateText.setText(getString(R.string.car_check_error));
                stateText.setTextColor(getResources().getColor(R.color.carState_text_error));
                stateText.setBackgroundResource(R.drawable.car_text_bg_error);
                tipText.setText(String.format(getString(R.string.car_tip_error), errorCount));
                break;
        }

        // Summary texts from the server replace the level texts only when both are non-empty. A
        // local check saves them as "", so it keeps the level texts.
        if (!StringUtils.isEmpty(topText) && !StringUtils.isEmpty(bottomText)) {
            stateText.setText(topText);
            tipText.setText(bottomText);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the check started from onClick is handled. Cancelled or empty returns
        // are ignored.
        if (requestCode == 0x21) {
            if (data != null && data.getExtras() != null) {
                ArrayList<CarCheckItem> itemList = data.getExtras().getParcelableArrayList("data");
                ArrayList<CarCheckSystem> systemList = data.getExtras().getParcelableArrayList("statistics");
                // Error codes come back as one comma-separated string. For example, "P0101,P0300"
                // becomes two entries with an empty first field.
                String errorCode = data.getExtras().getString("error_code");
                if (itemList != null && systemList != null) {
                    List<CarCheckErrorCode> errorCodeList = new ArrayList<CarCheckErrorCode>();
                    if (!StringUtils.isEmpty(errorCode)) {
                        String[] codes = errorCode.split(",");
                        for (String code : codes)
                            errorCodeList.add(new CarCheckErrorCode("", code));
                    }
                    // Items are sorted before they are saved and shown, matching the sort applied
                    // to server results in onSuccess.
                    Collections.sort(itemList);
                    // A local check is timestamped now, so a later server result is applied only
                    // if the server recorded a newer check.
                    checkTime = System.currentTimeMillis();

                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(accountKey + "check_item", JSONArray.toJSONString(itemList));
                    editor.putString(accountKey + "check_system", JSONArray.toJSONString(systemList));
                    editor.putString(accountKey + "errcode", JSONArray.toJSONString(errorCodeList));
                    editor.putLong(accountKey + "check_time", checkTime);
                    // Clearing the server texts and setting the level to -1 makes the next load
                    // work out the header from the lists again, not from a previous server
                    // verdict.
                    editor.putString(accountKey + "check_text_top", "");
                    editor.putString(accountKey + "check_text_bottom", "");
                    editor.putInt(accountKey + "check_level", -1);
                    editor.apply();

                    // The item page is shown first, then both fragments get the new data before
                    // the header is redrawn.
                    viewPager.setCurrentItem(1);
                    itemFragment.setItems(itemList);
                    systemFragment.updateState(systemList, errorCodeList);
                    showCheckResult(itemList, errorCodeList, checkTime, -1, null, null);

                    // After a local check, the server result is requested as well. onSuccess
                    // replaces the local result only if the server's timestamp is later than
                    // checkTime.
                    refreshButton.setEnabled(false);
                    requestHelper.clearParams();
                    requestHelper.addParam("device_id", Preferences.getDeviceId(this));
                    requestQueue.add(requestHelper.request("car/car_physical", true, true));
                }
            }
        }
    }

    /**
     * Maps five fixed system names to ids 1 to 5. Any other name gives 0, which keeps the id a
     * valid index into the six-slot position array in onSuccess.
     */
    private int getSystemId(String sysName) {
        if (sysName.equals("怠速系统")) {
            return 1;
        } else if (sysName.equals("进气系统")) {
            return 2;
        } else if (sysName.equals("冷却系统")) {
            return 3;
        } else if (sysName.equals("排放系统")) {
            return 4;
        } else if (sysName.equals("电源系统")) {
            return 5;
        } else {
            return 0;
        }
    }

    @Override
    public void onSuccess(boolean isSuccess, String tag, Object object) {
        Log.e("car fragment", tag);
        if (tag.equals("car/car_position")) {
            if (isSuccess && object != null) {
                carLocation = JSON.parseObject(object.toString(), CarLocation.class);
                // The address field is itself a JSON string, so it is parsed a second time to get
                // the description text.
                LocationDescription descriptions = JSON.parseObject(carLocation.getAddress(), LocationDescription.class);
                locationDescriptionView.setText(descriptions.getDescription());
            }
        } else if (tag.equals("car/car_physical")) {
            // The refresh button is enabled again before the outcome is checked, so it recovers
            // even from a failed or stale response.
            refreshButton.setEnabled(true);
            if (isSuccess && object != null) {
                CarCheckResult checkResult = JSON.parseObject(object.toString(), CarCheckResult.class);
                // The server time is in seconds and checkTime is in milliseconds, hence the
                // division here and the multiplication when storing.
                if (checkResult.getTime() > checkTime / 1000) {
                    checkTime = checkResult.getTime() * 1000L;
                    List<CarCheckSystem> systemList = new ArrayList<CarCheckSystem>();
                    List<CarCheckItem> carCheckItems = new ArrayList<CarCheckItem>();
                    // Slot i first counts the items of system id i, then becomes that system's
                    // start offset in the sorted item list.
                    int[] position = new int[6];
                    for (CarCheckResult.System system : checkResult.getSystem_list()) {
                        position[getSystemId(system.getSys_name())] += system.getItem_list().size();
                        boolean isRet = true;
                        for (CarCheckResult.Item item : system.getItem_list()) {
                            CarCheckItem checkItem = new CarCheckItem();
                            checkItem.setId(getSystemId(system.getSys_name()));
                            checkItem.setMean(item.getItem_name());
                            checkItem.setRet(item.getRet());
                            checkItem.setValue(item.getValue());
                            // Parsed as (isRet && ret != 0) ? false : isRet, so the system is
                            // marked false as soon as one of its items has a non-zero ret, and it
                            // stays false after that.
                            isRet = isRet && item.getRet() != 0 ? false : isRet;
                            carCheckItems.add(checkItem);
                        }
                        CarCheckSystem checkSystem = new CarCheckSystem();
                        checkSystem.setId(getSystemId(system.getSys_name()));
                        checkSystem.setRet(isRet);
                        checkSystem.setChecked(system.getItem_list().size());
                        systemList.add(checkSystem);
                    }
                    Collections.sort(carCheckItems);
                    // turn the per-system item counts into start offsets in the item list
                    int count = 0;
                    for (int i = 1; i < position.length; i++) {
                        int a = position[i];
                        position[i] = count;
                        count += a;
                    }
                    position[0] = count;
                    // The placeholder loop below expects systemList to be ordered by id after this
                    // sort.
                    Collections.sort(systemList);
                    // fill in placeholders for systems missing from the result
                    for (int i = 0; i < position.length; i++) {
                        // Afterwards the list holds exactly one entry per id from 0 to 5, with any
                        // missing ids inserted as passing systems with no items. For example,
                        // systems [1, 3] become [0, 1, 2, 3, 4, 5].
                        if (i < systemList.size() && systemList.get(i).getId() == i) {
                            systemList.get(i).setListPosition(position[i]);
                        } else {
                            systemList.add(i, new CarCheckSystem(i, true, position[i], 0));
                        }
                    }

                    // The error list arrives as a JSON string inside the result and is parsed on
                    // its own.
                    List<CarCheckErrorCode> errorCodeList = JSON.parseArray(checkResult.getError_list(),
                            CarCheckErrorCode.class);
                    itemFragment.setItems(carCheckItems);
                    systemFragment.updateState(systemList, errorCodeList);
                    String topText = checkResult.getResult_desc();
                    String bottomText = checkResult.getEstimate();
                    // The server's level is saved and used as given. If it falls outside 0 to 2,
                    // showCheckResult works it out from the lists instead.
                    int level = checkResult.getFault_level();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(accountKey + "check_item", JSONArray.toJSONString(carCheckItems));
                    editor.putString(accountKey + "check_system", JSONArray.toJSONString(systemList));
                    editor.putString(accountKey + "errcode", JSONArray.toJSONString(errorCodeList));
                    editor.putLong(accountKey + "check_time", checkTime);
                    editor.putString(accountKey + "check_text_top", topText);
                    editor.putString(accountKey + "check_text_bottom", bottomText);
                    editor.putInt(accountKey + "check_level", level);
                    editor.apply();
                    showCheckResult(carCheckItems, errorCodeList, checkTime, level, topText, bottomText);
                }
            }
        }
    }

    @Override
    public void onError(String tag, VolleyError error) {
        // Position errors leave the screen as it is. Only the refresh button needs restoring after
        // a failed check-result request.
        if (tag.equals("car/car_physical"))
            refreshButton.setEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);// 统计时长
        // The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
        // so that the time spent on this screen is paired up.
        MobclickAgent.onPageStart("车况");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("车况");
    }
}
