/*
 * Robolectric tests that drive the data-plan, recharge, payment and photo-upload screens against
 * the signed-in account and the `cloud` server that `DashcamAppTest` provides. Each test calls
 * `signIn` with its own user and device number where it needs one. It then builds the activity
 * under test and waits on the UI with `waitFor`. Finally it checks both what the screen shows and
 * what the cloud recorded in `cloud.devices.orders`. Global state that a test changes, such as the
 * default locale or the `WXPay` paid switch, is restored in a `finally` block so later tests start
 * from the defaults.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torneren.dingdong.DashcamAppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddPayOrder;
import com.torneren.dingdong.third.pay.PayActivity;
import com.tencent.mm.sdk.openapi.WXPay;
import com.torneren.dingdong.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

public class DashcamFlowTest extends DashcamAppTest {

    /**
     * Casts the found view to `TextView`, so an id that is missing or names another view kind
     * fails the test with an exception rather than a mismatch.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** V9: the SIM's month usage, what is left of the plan and the top-up history, then on to recharge. */
    @Test
    public void theSimUsageAndItsTopUpsAreShown() throws Exception {
        signIn("dashcam-v9", "CDD0011");
        // The phone's locale is saved so it can be put back however the wait below ends.
        Locale phone = Locale.getDefault();
        // A phone whose language writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        final FlowActivity flow;
        try {
            flow = Robolectric.buildActivity(FlowActivity.class).setup().get();
            // The expected "312.5" uses a dot even though the German locale writes it "312,5", so
            // the usage figure must be formatted without regard to the locale.
            waitFor(() -> text(flow, R.id.tv_monthUse_flow).equals("312.5"));
        } finally {
            // The locale is restored before the assertions, so a failing assert cannot leave the
            // German locale set for other tests.
            Locale.setDefault(phone);
        }
        assertEquals("711.5", text(flow, R.id.tv_activeUse_flow));

        flow.findViewById(R.id.id_recorderSwitch).performClick();
        ListView history = (ListView) flow.findViewById(R.id.id_recorder);
        // Two rows in the history list means the cloud returned two top-ups for this SIM.
        waitFor(() -> history.getAdapter().getCount() == 2);

        flow.findViewById(R.id.btn_recharge_flow).performClick();
        Intent recharge = shadowOf(flow).getNextStartedActivity();
        assertEquals(FlowRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // `getIntExtra` falls back to 0, so the value 2 proves the extra was actually set.
        assertEquals(2, recharge.getIntExtra("FlowRechargeActivity.platform", 0));
    }

    /** V10: the pay server's settings, then the plans; the chosen plan is ordered, unpaid by Alipay, then paid by WeChat. */
    @Test
    public void aChosenPlanIsOrderedAndPaid() throws Exception {
        signIn("dashcam-v10", "CDD0012");
        // Points the pay API at the test cloud's pay path before the recharge screen loads its
        // settings from it.
        Preferences.putString(context, "pay_api", cloud.getBaseUrl() + "pay");
        FlowRechargeActivity recharge = Robolectric.buildActivity(FlowRechargeActivity.class).setup().get();
        ListView plans = (ListView) recharge.findViewById(R.id.id_list);
        waitFor(() -> plans.getAdapter().getCount() == 2);
        // The stored Alipay callback is a fixed loopback URL, not built from `cloud.getBaseUrl()`,
        // so it must come from the pay settings the server returned.
        assertEquals("http://127.0.0.1/pay/notify/alipay", Preferences.getString(context, "alipay_callback"));

        // Position 1 picks the second of the two plans; the null view is acceptable for
        // `performItemClick`.
        plans.performItemClick(null, 1, 1);
        recharge.findViewById(R.id.btn_confirm).performClick();
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        // The chosen plan's id travels as the String "12", and the recorded order below holds the
        // same plan as the integer `good_id` 12.
        assertEquals("12", pay.getStringExtra("id"));

        PayActivity payment = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        payment.findViewById(R.id.id_aliPay).performClick();
        waitFor(() -> payment.findViewById(R.id.id_payResult).getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.pay_fail), text(payment, R.id.id_payResult));
        // The newest order is the last entry of the list, the one created by this Alipay attempt.
        JSONObject order = cloud.devices.orders.get(cloud.devices.orders.size() - 1);
        assertEquals("dashcam-v10", order.getString("uin"));
        assertEquals(12, order.getIntValue("good_id"));

        // `WXPay.setPaid(true)` makes the WeChat payment report success, and the `finally` block
        // resets it so other tests see unpaid again.
        WXPay.setPaid(true);
        try {
            payment.findViewById(R.id.id_wechatPay).performClick();
            waitFor(() -> context.getString(R.string.pay_success).equals(text(payment, R.id.id_payResult)));
        } finally {
            WXPay.setPaid(false);
        }
    }

    /** V11: the wave screen shows a flow in MB and a storage in GB. */
    @Test
    public void theWaveScreenShowsTheUnitOfWhatItShows() {
        // Sum 8 with a surplus and an out-of-date extra: the shown total of 8192 MB is 8 × 1024.
        CDDFlow flow = Robolectric.buildActivity(CDDFlow.class, new Intent(context, CDDFlow.class)
                .putExtra(CDDFlow.EXTRA_SUM, 8).putExtra(CDDFlow.EXTRA_SURPLUS, 0.8f).putExtra(CDDFlow.EXTRA_OUT_OF_DATE, 5))
                .setup().get();
        assertEquals("8192\nMB", text(flow, R.id.tv_sum_cddFlow));
        // No out-of-date extra here, and the sum of 32 is shown unchanged in GB.
        CDDFlow storage = Robolectric.buildActivity(CDDFlow.class, new Intent(context, CDDFlow.class)
                .putExtra(CDDFlow.EXTRA_SUM, 32).putExtra(CDDFlow.EXTRA_SURPLUS, 30.5f)).setup().get();
        assertEquals("32\nGB", text(storage, R.id.tv_sum_cddFlow));
    }

    /** V12: the broken screen's photo is uploaded with the device number and the insurance order comes back. */
    @Test
    public void theBrokenScreenPhotoIsUploadedForAnOrder() throws Exception {
        signIn("dashcam-v12", "CDD0013");
        // The upload screen is expected to read this fixed path under external storage, so the
        // folders are created first.
        File photo = new File(android.os.Environment.getExternalStorageDirectory(), "cdd/Portrait/zongan_spx.jpg");
        photo.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            // An 8×8 JPEG at quality 90 gives a small, non-empty file whose byte count the cloud
            // record must match.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoUploadActivity upload = Robolectric.buildActivity(PhotoUploadActivity.class).setup().get();
        upload.findViewById(R.id.id_submit).performClick();
        waitFor(upload::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        // The returned order comes back as a Serializable extra named "order" in the result
        // intent.
        CddPayOrder order = (CddPayOrder) shadowOf(upload).getResultIntent().getSerializableExtra("order");
        // A delta of 0 demands an exact 99.0 price.
        assertEquals(99.0, order.getPrice(), 0);
        JSONObject kept = cloud.devices.orders.get(cloud.devices.orders.size() - 1);
        assertEquals("CDD0013", kept.getString("sn"));
        // The cloud record's `image_bytes` equal to the file length shows the whole photo reached
        // the server.
        assertEquals(photo.length(), kept.getLongValue("image_bytes"));
    }
}
