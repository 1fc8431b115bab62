/*
 * The report screen. Each reason CheckItem toggles when tapped. submit turns the ticked items into
 * a comma-separated list of 1-based positions and posts it with the post id. On success, the
 * submit button is swapped for the success layout.
 */
package com.torneren.dingdong.ui;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.torneren.dingdong.R;
import com.torneren.dingdong.widget.CheckItem;

/**
 * 举报: the user ticks one or more reasons and reports the post of the "id" extra through
 * "share/report" (params id and reason, the ticked reasons' numbers 1-5 joined by commas).
 */
public class SocialTipOffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * An item's position in this array plus one is the reason number sent, so this array,
     * REASON_TEXTS and the server's numbering must stay in the same order.
     */
    private static final int[] REASON_IDS = {R.id.ci_eroticism_tipOff, R.id.ci_marketing_tipOff,
            R.id.ci_politicalRumor_tipOff, R.id.ci_rumor_tipOff, R.id.ci_cheat_tipOff};
    private static final int[] REASON_TEXTS = {R.string.tipOff_eroticism, R.string.tipOff_marketing,
            R.string.tipOff_politicalRumor, R.string.tipOff_rumor, R.string.tipOff_cheat};

    private CheckItem[] reasons = new CheckItem[REASON_IDS.length];
    private View submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithHeader(R.layout.activity_social_tip_off, false);
        for (int i = 0; i < REASON_IDS.length; i++) {
            reasons[i] = (CheckItem) findViewById(REASON_IDS[i]);
            reasons[i].setContent(getString(REASON_TEXTS[i]));
            reasons[i].setOnClickListener(this);
        }
        submitView = findViewById(R.id.tv_submit_tipOff);
        submitView.setOnClickListener(this);
        findViewById(R.id.ib_back_tipOff).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back_tipOff) {
            finish();
        } else if (v.getId() == R.id.tv_submit_tipOff) {
            submit();
        } else {
            // Any other clicked view must be a reason item, because only the items, submit and
            // back get this listener.
            CheckItem item = (CheckItem) v;
            item.setCheck(!item.isCheck());
        }
    }

    private void submit() {
        StringBuilder reason = new StringBuilder();
        for (int i = 0; i < reasons.length; i++) {
            if (reasons[i].isCheck()) {
                // Numbers go in array order; for example, ticking the second and fourth items
                // sends "2,4".
                reason.append(reason.length() > 0 ? "," : "").append(i + 1);
            }
        }
        if (reason.length() == 0) {
            // With nothing ticked, the user gets a toast and no request is sent.
            showToastRes(R.string.tipOff_noReason);
            return;
        }
        cancelRequests();
        // The id extra is read as an int and sent as "0" when it is missing.
        addParam("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        addParam("reason", reason.toString());
        sendSimpleRequest("share/report");
        showProgress();
    }

    @Override
    public void onSuccess(boolean success, String suffixUrl, Object result) {
        hideProgress();
        if (success && "share/report".equals(suffixUrl)) {
            // Hiding submit after success stops the same report from being sent again.
            submitView.setVisibility(View.GONE);
            findViewById(R.id.layout_success_tipOff).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String suffixUrl, VolleyError error) {
        hideProgress();
    }
}
