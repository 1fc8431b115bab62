/*
 * Drives the car flows through the app's screens, against the cars, accounts and checks the server
 * in cloud keeps for one account. @Before logs in by writing the same token into the server's
 * token table and into Preferences, with no Login screen. Each test then checks what a screen
 * shows against the server's car record, found by plate with serverCar, and the local CarDao row.
 * clickRow polls the picker's three fragments until a list names the wanted row. text is
 * package-visible, and CarCheckTest uses it too.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.CarCheckItem;
import com.torneren.dingdong.bean.CarCheckSystem;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The car jobs (C1–C5) through the app's screens, against the cloud stand-in and its car seed. */
public class CarJobsTest extends AppTest {

    /**
     * The account whose cars and checks the server holds; carsOf(UIN) reads them back in the
     * assertions.
     */
    static final String UIN = "910001";
    static final String DEVICE_ID = "7001";

    /** Logged in as the seed's account with its dashcam bound, as user/login leaves the preferences. */
    @Before
    public void loggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        // The token is stored on both sides so that requests carrying it resolve to UIN on the
        // server.
        cloud.tokens.put("tok-" + UIN, UIN);
        Preferences.setToken(app, "tok-" + UIN);
        Preferences.putString(app, "uin", UIN);
        Preferences.setDeviceId(app, DEVICE_ID);
        // No car is current at the start; a submitted car's id is expected to be stored here.
        Preferences.setCarId(app, "");
        HttpManager.setLoggedIn(true);
        HttpManager.getInstance().setContext(app);
    }

    @Test
    public void choosingBrandSeriesAndModelAddsTheCar() throws Exception {
        SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class, new Intent()).setup().get();
        clickRow(picker, 0, "奥迪");
        clickRow(picker, 1, "A4L");
        clickRow(picker, 2, "2017款 40 TFSI");
        Intent next = shadowOf(picker).getNextStartedActivity();
        SelectCarInfo info = Robolectric.buildActivity(SelectCarInfo.class, next).setup().get();
        assertEquals("奥迪-A4L-2017款 40 TFSI", text(info, R.id.tv_model_carInfo));
        // The province prefix comes prefilled, so it is read rather than set, and the plate sent
        // is that prefix plus "A12345".
        String province = text(info, R.id.tv_province_carInfo);
        ((EditText) info.findViewById(R.id.et_carLicense_carInfo)).setText("A12345");
        ((EditText) info.findViewById(R.id.et_identification_carInfo)).setText("LFV2A21K9G3000001");
        info.findViewById(R.id.btn_submit_carInfo).performClick();
        waitFor(info::isFinishing);

        JSONObject kept = serverCar(province + "A12345");
        assertEquals("2017款 40 TFSI", kept.getString("spec_name"));
        assertEquals("LFV2A21K9G3000001", kept.getString("vin"));
        assertEquals(kept.getString("car_id"), Preferences.getCarId(info));
        // The local row is looked up by the car_id the server assigned, which is also the one now
        // stored as current.
        Car local = new CarDao(info).findByCarId(kept.getString("car_id"));
        assertEquals(province + "A12345", local.getPlate_no());
    }

    @Test
    public void anEmptyPlateIsRefusedBeforeAnyRequest() throws Exception {
        Intent intent = new Intent();
        // An empty SelectCar gives a form with no plate typed.
        intent.putExtra("car_info", new com.torneren.dingdong.bean.SelectCar());
        SelectCarInfo info = Robolectric.buildActivity(SelectCarInfo.class, intent).setup().get();
        int before = cloud.cars.carsOf(UIN).size();
        info.findViewById(R.id.btn_submit_carInfo).performClick();
        // Runs any posted work, so a request or finish the click might queue would already have
        // happened before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!info.isFinishing());
        assertEquals(before, cloud.cars.carsOf(UIN).size());
    }

    @Test
    public void myCarEditsThePlateOnTheServerAndTheLocalRow() throws Exception {
        SelectCarActivity picker = Robolectric.buildActivity(SelectCarActivity.class, new Intent()).setup().get();
        clickRow(picker, 0, "比亚迪");
        clickRow(picker, 1, "秦");
        clickRow(picker, 2, "2017款 1.5T");
        SelectCarInfo info = Robolectric.buildActivity(SelectCarInfo.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        ((EditText) info.findViewById(R.id.et_carLicense_carInfo)).setText("B00001");
        info.findViewById(R.id.btn_submit_carInfo).performClick();
        waitFor(info::isFinishing);

        MyCars myCars = Robolectric.buildActivity(MyCars.class).setup().get();
        // MyCars shows brand and model with a space, without the series.
        assertEquals("比亚迪 2017款 1.5T", text(myCars, R.id.tv_car_myCar));
        myCars.findViewById(R.id.ll_licenseNo_myCar).performClick();
        Intent edit = shadowOf(myCars).getNextStartedActivity();
        ModificationActivity modify = Robolectric.buildActivity(ModificationActivity.class, edit).setup().get();
        ((EditText) modify.findViewById(R.id.et_input_modification)).setText("沪C99999");
        modify.findViewById(R.id.main_head_rightText).performClick();
        waitFor(modify::isFinishing);
        // Hands RESULT_OK with the edit screen's result intent back to MyCars, which updates the
        // label, the server and the local row.
        shadowOf(myCars).receiveResult(edit, Activity.RESULT_OK, shadowOf(modify).getResultIntent());

        JSONObject kept = serverCar("沪C99999");
        assertEquals("沪C99999", text(myCars, R.id.tv_licenseNo_myCar));
        assertEquals("沪C99999", new CarDao(myCars).findByCarId(kept.getString("car_id")).getPlate_no());

        myCars.findViewById(R.id.ll_car_myCar).performClick();
        Intent model = shadowOf(myCars).getNextStartedActivity();
        SelectCarActivity change = Robolectric.buildActivity(SelectCarActivity.class, model).setup().get();
        clickRow(change, 0, "奥迪");
        clickRow(change, 1, "A4L");
        clickRow(change, 2, "2016款 35 TFSI");
        // Changing the model from MyCars makes the picker finish with a result instead of opening
        // the info form.
        waitFor(change::isFinishing);
        shadowOf(myCars).receiveResult(model, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("奥迪 2016款 35 TFSI", text(myCars, R.id.tv_car_myCar));
        // The series change reaches the server record found by the new plate.
        assertEquals("A4L", serverCar("沪C99999").getString("series_name"));
    }

    @Test
    public void carConditionShowsTheServerCheckAndItsErrorCodesOpenTheirDetails() throws Exception {
        CarStateActivity state = Robolectric.buildActivity(CarStateActivity.class).setup().get();
        state.findViewById(R.id.ib_refresh_car).performClick();
        // The server's stored check has two fault codes; the tile row then opens a list of them.
        waitFor(() -> "发现2个故障".equals(text(state, R.id.tv_state_car)));
        assertEquals("请尽快到店检修", text(state, R.id.tv_tip_car));
        assertTrue(text(state, R.id.tv_time_car).contains("2024.05.20"));

        state.findViewById(R.id.carState0).performClick();
        CarErrorCodeActivity codes = Robolectric.buildActivity(CarErrorCodeActivity.class,
                shadowOf(state).getNextStartedActivity()).setup().get();
        ListView list = (ListView) codes.findViewById(R.id.list_errorCode);
        assertEquals(2, list.getAdapter().getCount());
        // Taps the second row, whose code is P0171, and the detail page loads its Chinese and
        // English text and the related system.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(codes).getNextStartedActivity();
        assertEquals("P0171", detail.getStringExtra("code"));
        ErrorCodeDetail page = Robolectric.buildActivity(ErrorCodeDetail.class, detail).setup().get();
        waitFor(() -> "混合气过稀".equals(text(page, R.id.tv_contentCn_errorCodeDetail)));
        assertEquals("System Too Lean", text(page, R.id.tv_contentEn_errorCodeDetail));
        assertEquals("燃油系统", text(page, R.id.tv_relevance_errorCodeDetail));
    }

    @Test
    public void aCheckNeedsTheDashcamAndItsResultOutlivesAnOlderServerCheck() throws Exception {
        CarStateActivity state = Robolectric.buildActivity(CarStateActivity.class).setup().get();
        state.findViewById(R.id.btn_check_car).performClick();
        assertEquals(state.getString(R.string.tip_noConnectCdd_check), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(state).getNextStartedActivity());

        // BroadcastDiscovery is a singleton, so the finally block's reset keeps the changed
        // endpoint from leaking into other tests.
        BroadcastDiscovery discovery = BroadcastDiscovery.getInstance(state);
        for (String[] field : new String[][]{{"host", "127.0.0.1"}, {"port", "17504"}}) {
            Field endpoint = BroadcastDiscovery.class.getDeclaredField(field[0]);
            endpoint.setAccessible(true);
            endpoint.set(discovery, field[1]);
        }
        try {
            state.findViewById(R.id.btn_check_car).performClick();
            Intent check = shadowOf(state).getNextStartedActivity();
            assertEquals("ws://127.0.0.1:17504", check.getStringExtra("host"));
            CarCheckItem item = new CarCheckItem();
            item.setId(3);
            item.setMean("冷却液温度");
            item.setRet(1);
            item.setValue("112");
            Intent result = new Intent()
                    .putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(item)))
                    .putParcelableArrayListExtra("statistics",
                            new ArrayList<>(Collections.singletonList(new CarCheckSystem(3, false, 0, 1))))
                    .putExtra("error_code", "P0301,P0420,P0171");
            shadowOf(state).receiveResult(check, 0, result);
            // The only failed system's tile opens its row, though the list holds no systems 0 to 2.
            state.findViewById(R.id.carState3).performClick();
            // car_tip_error is filled with the failed system's id, 3.
            String error = String.format(state.getString(R.string.car_tip_error), 3);
            assertEquals(error, text(state, R.id.tv_tip_car));
            // Once refresh is enabled again, the server's older check has been loaded, and the tip
            // still shows the local result.
            waitFor(() -> state.findViewById(R.id.ib_refresh_car).isEnabled());
            assertEquals(error, text(state, R.id.tv_tip_car));
            String saved = state.getSharedPreferences("car_check", Context.MODE_PRIVATE).getString(UIN + "errcode", "");
            assertTrue(saved.contains("P0420"));
        } finally {
            BroadcastDiscovery.reset();
        }
    }

    @Test
    public void carLocationShowsTheAddressAndPutsTheCarOnTheMap() throws Exception {
        CarStateActivity state = Robolectric.buildActivity(CarStateActivity.class).setup().get();
        state.findViewById(R.id.ll_location_car).performClick();
        // The first tap loads the car's address; the second, once it is shown, opens the map
        // screen.
        waitFor(() -> "上海市黄浦区人民大道200号".equals(text(state, R.id.tv_description_car)));
        state.findViewById(R.id.ll_location_car).performClick();
        CarLocationActivity location = Robolectric.buildActivity(CarLocationActivity.class,
                shadowOf(state).getNextStartedActivity()).setup().get();
        MapView map = (MapView) location.findViewById(R.id.mv_map_carLocation);
        assertEquals(1, map.getMap().getMapScreenMarkers().size());
        // The single marker's latitude must match 31.2304 to within 1e-9.
        assertEquals(31.2304, map.getMap().getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals("上海市黄浦区人民大道200号", text(location, R.id.tv_description_carLocation));
    }

    /** The server's car of this account with the given plate. */
    private static JSONObject serverCar(String plate) {
        for (JSONObject car : cloud.cars.carsOf(UIN)) {
            if (plate.equals(car.getString("plate_no"))) {
                return car;
            }
        }
        // The message lists every car the server holds for the account, to show what was there
        // instead.
        throw new AssertionError("no car " + plate + " in " + cloud.cars.carsOf(UIN));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the picker's step (brand, series, model) to list the name, then taps its row. */
    private static void clickRow(SelectCarActivity picker, int step, String name) throws Exception {
        final int[] position = {-1};
        final ListView[] list = new ListView[1];
        waitFor(() -> {
            List<Fragment> fragments = picker.getSupportFragmentManager().getFragments();
            // Keeps polling while the fragment for this step is missing or its view is not yet
            // created; step 2 needs three fragments.
            if (fragments == null || fragments.size() <= step || fragments.get(step).getView() == null) {
                return false;
            }
            list[0] = (ListView) fragments.get(step).getView().findViewById(R.id.lv_info_list);
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                if (hasText(list[0].getAdapter().getView(i, null, list[0]), name)) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Clicks with a null view and uses the position as the row id.
        list[0].performItemClick(null, position[0], position[0]);
    }

    /**
     * Searches the view tree depth first for a TextView whose whole text equals the name; a
     * partial match does not count.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
