/*
 * Shows a driving-habit summary for the device id held in Preferences. onCreate looks up the
 * views, sends the "car/drive_habit" request and shows progress. The response arrives in onSuccess
 * or onError, which hide the progress and then either fill every stat view through bindSituation
 * or turn the fail label into a retry button. The fail label starts visible and unclickable, and
 * only a failed load makes it clickable again. onResume and onPause report the page start and end
 * to the Umeng MobclickAgent.
 */
package com.torneren.dingdong.ui;

import android.os.Bundle;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveSituation;
import com.torneren.dingdong.util.DateUtils;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.SpanBuilder;
import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

/**
 * 驾驶情况界面
 */
public class DriveSituationActivity extends BaseActivity {
    // 点火次数
    private TextView ignitionText;
    // 平均油耗
    private TextView oilCostText;
    // 行驶时间
    private TextView driveTimeText;
    // 怠速时间
    private TextView idlingTimeText;
    // 猛加速
    private TextView accelerateText;
    // 急刹车
    private TextView brakeText;
    // 平均车速
    private TextView speedAverageText;
    // 最高车速
    private TextView speedMaxText;
    // 平均热车时间
    private TextView warmUpText;
    // 最高转速
    private TextView rotateMaxText;
    // 驾驶习惯点评
    private TextView summarizeText;
    // 星级评分
    private RatingBar gradeBar;
    /**
     * Dark gray is used for the leading numbers and plain gray for units and captions; both are
     * resolved once in onCreate, before any response can bind.
     */
    private int grayDarkColor;
    private int grayColor;
    /**
     * Serves as both status label and retry button; its clickable flag, not its visibility,
     * decides whether a tap reloads.
     */
    private TextView loadFailText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drive_situation);
        grayDarkColor = getResources().getColor(R.color.gray_D);
        grayColor = getResources().getColor(R.color.gray_6);
        // initView must run before loadData because the response handlers and the retry listener
        // use the views it looks up.
        initView();
        loadData();
    }

    /**
     * Pending requests are cancelled before the device id is added and the request is queued. The
     * same path is matched again in onSuccess and onError.
     */
    private void loadData(){
        cancelRequests();
        addParam("device_id", Preferences.getDeviceId(DriveSituationActivity.this));
        sendSimpleRequest("car/drive_habit");
        showProgress();
    }

    private void initView() {
        setTitle(getString(R.string.drive_custom));
        setHeaderButtonsVisible(true, false, false, false);

        loadFailText = (TextView) findViewById(R.id.tv_loadFail);
        loadFailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is cleared and made unclickable before reloading, so it can't be
                // tapped again until a failure handler re-enables it.
                loadFailText.setText("");
                loadFailText.setClickable(false);
                loadData();
            }
        });
        // Until the first response decides its state, the label is a visible placeholder that
        // ignores taps.
        loadFailText.setVisibility(View.VISIBLE);
        loadFailText.setClickable(false);


        ignitionText = (TextView) findViewById(R.id.tv_ignition_driveSituation);
        oilCostText = (TextView) findViewById(R.id.tv_oilCost_driveSituation);
        driveTimeText = (TextView) findViewById(R.id.tv_driveTime_driveSituation);
        idlingTimeText = (TextView) findViewById(R.id.tv_idlingTime_driveSituation);
        accelerateText = (TextView) findViewById(R.id.tv_accelerate_driveSituation);
        brakeText = (TextView) findViewById(R.id.tv_brake_driveSituation);
        speedAverageText = (TextView) findViewById(R.id.tv_speedAverage_driveSituation);
        speedMaxText = (TextView) findViewById(R.id.tv_speedMax_driveSituation);
        warmUpText = (TextView) findViewById(R.id.tv_warmUp_driveSituation);
        rotateMaxText = (TextView) findViewById(R.id.tv_rotateMax_driveSituation);
        summarizeText = (TextView) findViewById(R.id.tv_summarize_driveSituation);
        gradeBar = (RatingBar) findViewById(R.id.rb_grade_driveSituation);
    }

    /**
     * Writes a non-null bean into every view and leaves the views untouched for null. The ignition
     * count and average fuel use get a 50sp dark number, a gray unit and a smaller gray caption on
     * a new line. Durations are split into day, hour and minute parts. The other stats use a 20sp
     * number with the unit and caption after it, and the maximum speed is coloured red instead of
     * dark gray.
     */
    private void bindSituation(DriveSituation situation){
        if (null != situation){
            // 点火次数
            ignitionText.setText(new SpanBuilder(String.valueOf(situation.getAll_fire_times()), new AbsoluteSizeSpan(spToPx(50)), new ForegroundColorSpan(grayDarkColor))
                    .appendSpan(" times", new ForegroundColorSpan(grayColor))
                    .appendSpans("\n" + getString(R.string.totalIgnitionCount), new ForegroundColorSpan(grayColor), new RelativeSizeSpan((float) 0.9)));
            // 平均油耗
            oilCostText.setText(new SpanBuilder(String.valueOf(situation.getAverage_oil()), new AbsoluteSizeSpan(spToPx(50)), new ForegroundColorSpan(grayDarkColor))
                    .appendSpan(" L/100km", new ForegroundColorSpan(grayColor))
                    .appendSpans("\n" + getString(R.string.oilCostAverage), new ForegroundColorSpan(grayColor), new RelativeSizeSpan((float) 0.9)));
            // 行驶时间
            long driveTime = situation.getDrive_time();
            // Only the numbers returned by DateUtils.getDays, getHours and getMinutes get a 20sp
            // size span; the unit words are added with plain append and keep the view's own size.
            driveTimeText.setText(new SpanBuilder(DateUtils.getDays(driveTime), new AbsoluteSizeSpan(spToPx(20)))
                    .append(" ").append(getString(R.string.day)).append(" ")
                    .appendSpan(DateUtils.getHours(driveTime), new AbsoluteSizeSpan(spToPx(20))).append(" ")
                    .append(getString(R.string.Hour)).append(" ")
                    .appendSpan(DateUtils.getMinutes(driveTime), new AbsoluteSizeSpan(spToPx(20))).append(" ")
                    .append(getString(R.string.minute)).append(" "));
            // 怠速时间
            long idleTime = situation.getIdle_speed_time();
            idlingTimeText.setText(new SpanBuilder(DateUtils.getDays(idleTime), new AbsoluteSizeSpan(spToPx(20)))
                    .append(" ").append(getString(R.string.day)).append(" ")
                    .appendSpan(DateUtils.getHours(idleTime), new AbsoluteSizeSpan(spToPx(20))).append(" ")
                    .append(getString(R.string.Hour)).append(" ")
                    .appendSpan(DateUtils.getMinutes(idleTime), new AbsoluteSizeSpan(spToPx(20))).append(" ")
                    .append(getString(R.string.minute)).append(" "));
            // 猛加速
            accelerateText.setText(new SpanBuilder(String.valueOf(situation.getRush_speed_times()), new AbsoluteSizeSpan(spToPx(20)))
                    .appendSpan(" times", new ForegroundColorSpan(grayColor)));
            // 急刹车
            brakeText.setText(new SpanBuilder(String.valueOf(situation.getRush_brake_times()), new AbsoluteSizeSpan(spToPx(20)))
                    .appendSpan(" times", new ForegroundColorSpan(grayColor)));
            // 平均车速
            speedAverageText.setText(new SpanBuilder(String.valueOf(situation.getAverage_speed()), new ForegroundColorSpan(grayDarkColor), new AbsoluteSizeSpan(spToPx(20)))
                    .append(" km/h").append("\n").append(getString(R.string.speedAverage)));
            // 最高车速
            speedMaxText.setText(new SpanBuilder(String.valueOf(situation.getMax_speed()), new ForegroundColorSpan(0xFFFF0000), new AbsoluteSizeSpan(spToPx(20)))
                    .append(" km/h").append("\n").append(getString(R.string.speedMax)));
            // 平均热车时间
            warmUpText.setText(new SpanBuilder(String.valueOf(situation.getAverage_hot_time()), new ForegroundColorSpan(grayDarkColor), new AbsoluteSizeSpan(spToPx(20)))
                    .append(" ").append(getString(R.string.minute)).append("\n").append(getString(R.string.warmUpAverage)));
            // 最高转速
            rotateMaxText.setText(new SpanBuilder(String.valueOf(situation.getEngine_max_speed()), new ForegroundColorSpan(grayDarkColor), new AbsoluteSizeSpan(spToPx(20)))
                    .append(" rpm").append("\n").append(getString(R.string.rotateMax)));
            // 点评
            summarizeText.setText(situation.getEstimate());
            // 星级评分
            gradeBar.setRating(situation.getStar());
        }
    }

    /**
     * Multiplies by scaledDensity, which includes the user's font scale, and rounds up. For
     * example, scaledDensity 3.0 turns 50sp into 150px, and 2.63 turns 20sp into ceil(52.6) =
     * 53px.
     */
    private int spToPx(int spSize){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float fontScale = metrics.scaledDensity;
        int pxSize = (int) Math.ceil(fontScale * spSize);
        return pxSize;
    }

    @Override
    public void onSuccess(boolean hasData, String requestUrl, Object data) {
        super.onSuccess(hasData, requestUrl, data);
        // Responses for other paths only reach the base class; this screen touches its views only
        // for its own path.
        if (requestUrl.equals("car/drive_habit")){
            hideProgress();
            // A false hasData counts as a failed load and enables retry. A null payload, or one
            // that parses to null, counts as an empty result and leaves retry off.
            if (hasData){
                if (null != data){
                    DriveSituation driveSituation = JSON.parseObject(data.toString(), DriveSituation.class);
                    if (null != driveSituation) {
                        bindSituation(driveSituation);
                        // The label is hidden only after binding, so in every other branch it
                        // stays visible over the unfilled views.
                        loadFailText.setVisibility(View.GONE);
                    }else{
                        loadFailText.setText(R.string.tip_no_data);
                        loadFailText.setClickable(false);
                    }
                }else{
                    loadFailText.setText(R.string.tip_no_data);
                    loadFailText.setClickable(false);
                }
            }else{
                loadFailText.setText(R.string.tip_loadDateFailClickRetry);
                loadFailText.setClickable(true);
            }
        }
    }

    @Override
    public void onError(String requestUrl, VolleyError volleyError) {
        super.onError(requestUrl, volleyError);
        // Any error on this path leaves the label clickable, so the user can always retry after a
        // network or server failure.
        if (requestUrl.equals("car/drive_habit")) {
            hideProgress();
            loadFailText.setText(R.string.tip_loadDateFailClickRetry);
            loadFailText.setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause so each visit is tracked as one page under the same
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("驾驶习惯");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("驾驶习惯");
    }
}
