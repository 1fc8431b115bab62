/*
 * Shows storage or data usage for values passed in the starting intent and animates a wave fill
 * toward the remaining share. The presence of EXTRA_OUT_OF_DATE picks data mode, in MB; otherwise
 * storage mode, in GB. initView sets the target progress and posts message 1, after which the
 * handler raises index by 3 every 100 ms until it reaches progress. The clean button restarts the
 * same loop with a new target, and onDestroy drops pending messages.
 */
package com.torneren.dingdong.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.SpanBuilder;
import com.torneren.dingdong.widget.waveview.WaveView;

/**
 * 车叮咚流量查询界面
 */
public class CDDFlow extends BaseActivity implements View.OnClickListener {
    private WaveView waveView;
    private TextView sumText;
    private TextView surplusText;
    /**
     * Normal and low fill colors for the wave; initView picks one of them.
     */
    private static int progressColor = 0x3319fa9d;
    private static int lowProgressColor = 0x4CFF2020;
    public static int TYPE_STORAGE = 1;
    public static int TYPE_FLOW = 2;
    /**
     * Extra keys: sum is read as an int, surplus as a float, outOfDate as an int.
     */
    public static String EXTRA_SUM = "sum";
    public static String EXTRA_SURPLUS = "surplus";
    public static String EXTRA_OUT_OF_DATE = "outOfDate";
    private int progress;//进度值
    /**
     * Starts at 0 and is moved toward progress by the handler.
     */
    private int index;//未到progress进度的当前进度
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example with progress 25: draws 0, 3, 6 ... 24, then 27 is clamped to 25, 25 is
            // drawn and the loop stops because index equals progress.
            switch (msg.what){
                case 1:
                    //刷新界面进度条
                    waveView.setProgress(index);
                    if (index != progress){
                        index +=3;
                        if (index>progress){
                            index = progress;
                        }
                        if (index <= progress){
                            //递归更新进度条
                            sendEmptyMessageDelayed(1, 100);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdd_flow);
        initView();
    }

    private void initView() {
        Bundle b = this.getIntent().getExtras();
        int type = TYPE_STORAGE;
        int outOfDate = 0;
        int progressBg=progressColor;
        // Storage is the default; the key's presence alone switches to data mode.
        if (b.containsKey(EXTRA_OUT_OF_DATE)) {
            outOfDate = b.getInt(EXTRA_OUT_OF_DATE);
            type = CDDFlow.TYPE_FLOW;
        }
        int sum = b.getInt(CDDFlow.EXTRA_SUM);
        float surplus = b.getFloat(CDDFlow.EXTRA_SURPLUS);
        Log.e("cdd flow", surplus+"");
        StringBuffer surplusMsg = new StringBuffer();
        surplusMsg.append(getString(R.string.surplus));
        String unit = "";
        if (type == TYPE_STORAGE) {
            unit ="GB";
            setTitle(getString(R.string.storageSpace));
            surplusMsg.append(getString(R.string.space)).append("(").append(unit)
                    .append(")");
        } else {
            unit="MB";
            // Both values are multiplied by 1024 and labeled MB: sum 2 and surplus 0.5 become 2048
            // and 512.0.
            sum=sum*1024;
            surplus=surplus*1024;
            setTitle(getString(R.string.flowUse));
            surplusMsg.append(getString(R.string.flow)).append("(").append(unit)
                    .append(")/").append(outOfDate).append(getString(R.string.overDaySuffix));
        }

        setHeaderButtonsVisible(true, false, false, false);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 14 dp converted to pixels and rounded: a density of 3.0 gives 42.
        int size = (int) (14*dm.density+0.5f);
        int color = getResources().getColor(R.color.gray_8);
        sumText = (TextView) findViewById(R.id.tv_sum_cddFlow);
        sumText.setText(new SpanBuilder(String.valueOf(sum))
                .appendSpans("\n" + unit, new AbsoluteSizeSpan(size), new ForegroundColorSpan(color)));

        int surplusColor = getResources().getColor(R.color.white);
        // Below 20% of sum counts as low: with sum 2048, a surplus of 300 is under 409.6, so the
        // wave and the surplus figure switch to the low colors.
        if (surplus < sum * 0.2) {
            progressBg = lowProgressColor;
            surplusColor = 0xffff2045;
        }
        surplusText = (TextView) findViewById(R.id.tv_surplus_cddFlow);
        // String.valueOf on the float always prints a decimal part, e.g. 512.0.
        surplusText.setText(new SpanBuilder(String.valueOf(surplus),
                new ForegroundColorSpan(surplusColor)).appendSpans("\n"
                + surplusMsg.toString(), new AbsoluteSizeSpan(size),
                new ForegroundColorSpan(color)));
        // The recharge and clean buttons and the SIM icon appear only in data mode.
        if (type == CDDFlow.TYPE_FLOW) {
            findViewById(R.id.btn_recharge_cddFlow).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_clean_cddFlow).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.iv_sum_cddFlow))
                    .setImageResource(R.drawable.icon_sim_card);
        }
        waveView = (WaveView) findViewById(R.id.wlv_surplus_cddFlow);
        waveView.setColor(progressBg,progressBg);
        // This is a truncated percentage: surplus 512 of sum 2048 gives 25. With sum 0, progress
        // is 0.
        progress = sum != 0 ? (int) (surplus/sum*100) : 0;
        // The first message draws index 0, and the loop climbs from there.
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Pending step messages are removed so none run after the views are destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clean_cddFlow:
                index = 0;
                // A random target from 0 to 99, since Math.random() is below 1 and the cast
                // truncates.
                progress = (int) (Math.random()*100);
                Log.e("flow progress",progress+"");
                // Removing the pending step first keeps a single chain running, so index is not
                // stepped by two chains at once.
                mHandler.removeMessages(1);
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
        }
    }
}
