/*
 * Runs the app's journey screens under Robolectric against the seeded cloud server: the
 * latest-journey page of Main, the journey history calendar, the drive diary list and its detail,
 * and the driving habits page. Each test starts from CarJobsTest's logged-in setup, builds an
 * activity, polls with waitFor until the cloud's answers reach its views, then clicks through and
 * checks the intents it starts or the share it hands over. photoAt rewrites the seed's photo
 * address of one journey before a screen asks for it. photoMarker and showsSeededPhoto then look
 * for that photo on the map or in a view tree.
 */
package com.torneren.dingdong.ui;

import static com.torneren.dingdong.ui.CarJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveDate;
import com.torneren.dingdong.bean.User;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.UserUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.umeng.socialize.UMShareAPI;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;


/** The drive jobs (D1–D5) through the app's screens, against the cloud stand-in and its car seed. */
public class DriveJobsTest extends AppTest {

    @Before
    public void loggedIn() {
        // Runs CarJobsTest's own setup on a fresh instance, so these tests start from the same
        // logged-in account and seeded car as the car tests.
        new CarJobsTest().loggedIn();
    }

    @Test
    public void latestJourneyShowsItsRouteSpeedsAndPhotoAndSharesItsSummary() throws Exception {
        // The photo is held until the journey has been drawn twice: from the cloud's answer, then
        // from the saved copy once the map has loaded.
        CountDownLatch held = new CountDownLatch(1);
        // The bytes the held handler serves are the seed's own image, so the photo that finally
        // arrives is the seeded one.
        byte[] photo = cloud.seed.getJSONObject("account_images").getBytes("trip302_p1.png");
        // Every request under this path blocks on the latch until the test counts it down. The
        // photo downloads therefore stay pending while the page draws the journey twice. An
        // interrupted wait becomes an IOException so the lambda may throw it.
        cloud.context("/held/", exchange -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            // The declared length equals the byte count, so the client reads exactly the image and
            // the exchange can close.
            exchange.sendResponseHeaders(200, photo.length);
            exchange.getResponseBody().write(photo);
            exchange.close();
        });
        // Routes the latest journey's photo through the held path, so its download waits on the
        // latch above.
        photoAt(cloud.getBaseUrl() + "held/trip302_p1.png");
        // The share address is built from this prefix plus the drive id, which gives the
        // share/drive?id=302 checked further down.
        Preferences.putString(RuntimeEnvironment.getApplication(), "share_wechat", cloud.getBaseUrl() + "share/drive?id=");

        Intent intent = new Intent().putExtra("page", 2);
        // The activity is not made visible yet. The listener added below must be in place before
        // the map loads and asks for the photo again.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).create().start().resume();
        Main main = controller.get();
        waitFor(() -> text(main, R.id.tv_mileage_drive).equals("45.3"));
        assertTrue(text(main, R.id.tv_date_drive).startsWith("2024.11.15"));
        assertEquals("01:30", text(main, R.id.tv_timeCost_drive));
        // One-element array so the lambda can add to it. Only finished requests whose URL contains
        // held/ are counted.
        int[] photos = new int[1];
        HttpManager.getRequestQueue(main).addRequestFinishedListener(
                request -> photos[0] += request.getUrl().contains("held/") ? 1 : 0);
        controller.visible();
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        // Runs the work posted to the main looper, including the map's load, before the latch is
        // released. The second drawing is thus already waiting on its photo.
        shadowOf(Looper.getMainLooper()).idle();
        held.countDown();
        // Two finished photo requests: one from the cloud's answer and one from the saved copy
        // after the map loaded.
        waitFor(() -> photos[0] == 2);
        assertEquals(3, map.getPolylines().get(0).getOptions().getPoints().size());
        // Both drawings together leave exactly one photo marker (title "0"), not one per drawing.
        assertEquals(1, map.getMapScreenMarkers().stream().filter(marker -> "0".equals(marker.getTitle())).count());
        assertEquals(31.15, photoMarker(map).getPosition().latitude, 1e-9);

        // Clicking the photo marker starts the photo viewer with the journey's id as an int extra.
        map.clickMarker(photoMarker(map));
        Intent explorer = shadowOf(main).getNextStartedActivity();
        assertEquals(302, explorer.getIntExtra("drive_id", 0));

        // The mode switch redraws the route as speed segments: three polylines, each with its own
        // colour.
        main.findViewById(R.id.ib_modeSwitch_drive).performClick();
        int[] colours = new int[map.getPolylines().size()];
        for (int i = 0; i < colours.length; i++) {
            colours[i] = map.getPolylines().get(i).getOptions().getColor();
        }
        assertEquals(3, colours.length);
        // Only neighbouring segments are compared, so the first and the third may share a colour.
        assertTrue(colours[0] != colours[1] && colours[1] != colours[2]);
        Polyline last = map.getPolylines().get(2);
        assertEquals(31.12, last.getOptions().getPoints().get(1).latitude, 1e-9);
        // A refresh draws the route again, so the switch goes back to the speeds.
        main.findViewById(R.id.ib_refresh_drive).performClick();
        // The refresh button stays disabled while the reload runs. Waiting for it to be enabled
        // again means the route has been redrawn.
        waitFor(() -> main.findViewById(R.id.ib_refresh_drive).isEnabled());
        main.findViewById(R.id.ib_modeSwitch_drive).performClick();
        assertEquals(3, map.getPolylines().size());

        main.findViewById(R.id.iv_share_drive).performClick();
        // The share dialog's timeline entry starts the share. The test waits for a share whose
        // text carries the mileage.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_shareToTimeLink).performClick();
        waitFor(() -> UMShareAPI.getLastShare() != null && UMShareAPI.getLastShare().getString("text").contains("45.3"));
        Bundle share = UMShareAPI.getLastShare();
        // The text ends with the time cost, as shown on the page.
        assertTrue(share.getString("text").endsWith(":01:30"));
        assertEquals(cloud.getBaseUrl() + "share/drive?id=302", share.getString("url"));
        // Fetches the shared address from the cloud server and checks that the page holds the
        // journey's seeded text.
        try (java.io.InputStream page = new java.net.URL(share.getString("url")).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("周末出游"));
        }
        // No media is attached to this share, only text and url.
        assertFalse(share.containsKey("media"));
    }

    @Test
    public void journeyHistoryMarksTheDaysWithJourneysAndShowsThePickedOne() throws Exception {
        // setup() already creates, starts, resumes and shows the activity. The extra page 2 opens
        // Main on the drive page whose fields are read below.
        Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("page", 2)).setup().visible().get();
        waitFor(() -> text(main, R.id.tv_mileage_drive).equals("45.3"));
        main.findViewById(R.id.tv_date_drive).performClick();
        Intent history = shadowOf(main).getNextStartedActivity();
        // The month extra is zero-based: 10 here names the month that the saved key below writes
        // as 11.
        assertEquals(10, history.getIntExtra("month", 0));
        JourneyListActivity journeys = Robolectric.buildActivity(JourneyListActivity.class, history).setup().get();
        ListView list = (ListView) journeys.findViewById(R.id.id_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        SharedPreferences months = journeys.getSharedPreferences("pref_journey", Context.MODE_PRIVATE);
        // The history stores, per uin and month, the days with journeys as two-digit numbers
        // joined by commas. The wait lasts until the cloud's answer has been saved there.
        waitFor(() -> "03,15".equals(months.getString(CarJobsTest.UIN + ":2024-11", null)));

        MaterialCalendarView calendar = (MaterialCalendarView) journeys.findViewById(R.id.id_calendar_journeyList);
        // Picking a day without journeys only shows the tip toast. The list keeps its one journey.
        journeys.onDateSelected(calendar, CalendarDay.from(2024, 10, 4), true);
        assertEquals(journeys.getString(R.string.tip_noJourney), ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());

        assertEquals("302", ((DriveDate) list.getAdapter().getItem(0)).getDrive_id());
        // The picked journey's photo now comes from the image/static route, which answers at once
        // instead of waiting on a latch.
        photoAt(cloud.getBaseUrl() + "image/static?i=trip302_p1.png");
        list.performItemClick(null, 0, 0);
        waitFor(journeys::isFinishing);
        // Robolectric does not deliver the finished activity's result on its own, so it is handed
        // to Main here.
        shadowOf(main).receiveResult(history, Activity.RESULT_OK, shadowOf(journeys).getResultIntent());
        // The refresh button is hidden while Main shows a journey picked from the history.
        assertEquals(View.GONE, main.findViewById(R.id.ib_refresh_drive).getVisibility());
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        waitFor(() -> photoMarker(map) != null);
    }

    @Test
    public void driveDiaryListsTheJourneysUnderTheCarPhotoAndOpensOne() throws Exception {
        User user = new User();
        // Sets each of these profile strings to an empty string through its setter. A field whose
        // setX(String) is missing makes getMethod throw.
        for (String field : new String[]{"Nick", "Sex", "Date_borth", "Province", "City", "Ice_person", "Ice_mobile"}) {
            User.class.getMethod("set" + field, String.class).invoke(user, "");
        }
        user.setCar_photo(new User.Head_photo());
        // The diary loads the car photo by this name from the image/down address set below.
        user.getCar_photo().setImage_name("car910001.jpg");
        UserUtil.saveUser(RuntimeEnvironment.getApplication(), user);
        Preferences.setImageDown(RuntimeEnvironment.getApplication(), cloud.getBaseUrl() + "image/down");

        DriveDiaryActivity diary = Robolectric.buildActivity(DriveDiaryActivity.class).setup().visible().get();
        ListView list = (ListView) diary.findViewById(R.id.lv_info_driveDiary);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View latest = list.getAdapter().getView(1, null, list);
        assertEquals("徐家汇", ((TextView) latest.findViewById(R.id.tv_start_driveDiary)).getText().toString());
        View hour = list.getAdapter().getView(2, null, list);
        String hourText = ((TextView) hour.findViewById(R.id.tv_distanceTime_driveDiary)).getText().toString();
        // One hour is shown as "1" plus the hour word and "0" plus the minute word. The minutes
        // are not padded to two digits.
        assertEquals("12 km/1" + diary.getString(R.string.hour) + "0" + diary.getString(R.string.minute), hourText);
        waitFor(() -> showsSeededPhoto(diary.findViewById(R.id.id_photo)));

        list.performItemClick(latest, 1, 1);
        // The diary passes the drive id as a String extra, while the map's photo marker passes it
        // as an int.
        assertEquals("302", shadowOf(diary).getNextStartedActivity().getStringExtra("drive_id"));
    }

    @Test
    public void diaryDetailShowsTheTrackWithItsImagesAndOpensItsVideo() throws Exception {
        Preferences.setImageDown(RuntimeEnvironment.getApplication(), cloud.getBaseUrl() + "image/down");
        Intent intent = new Intent().putExtra("drive_id", "302");
        DriveDiaryDetailActivity detail = Robolectric.buildActivity(DriveDiaryDetailActivity.class, intent)
                .setup().visible().get();
        ListView list = (ListView) detail.findViewById(R.id.lv_info_driveDiaryDetail);
        // The load-failure view is hidden once the detail has loaded.
        waitFor(() -> detail.findViewById(R.id.tv_loadFail).getVisibility() == View.GONE);
        // Adapter positions count the list's header views first, so the first track row sits at
        // this offset.
        int top = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(top, null, list);
        assertTrue(((TextView) first.findViewById(R.id.tv_place_diaryDetail)).getText().toString().endsWith("徐家汇"));
        // Searches the whole list for the seeded photo, wherever a row put it.
        waitFor(() -> showsSeededPhoto(list));

        View second = list.getAdapter().getView(top + 1, null, list);
        ViewGroup videos = (ViewGroup) second.findViewById(R.id.tic_imageContainer_diaryDetail);
        videos.getChildAt(0).performClick();
        Intent explorer = shadowOf(detail).getNextStartedActivity();
        assertEquals(302, explorer.getIntExtra("drive_id", 0));
        // The viewer gets the photos of this track point as a parcelable list with one entry.
        assertEquals(1, explorer.getParcelableArrayListExtra("photo_list").size());
    }

    @Test
    public void drivingHabitsShowTheCarsFigures() throws Exception {
        DriveSituationActivity habits = Robolectric.buildActivity(DriveSituationActivity.class).setup().get();
        // The summary text is the last field to wait for. Once it shows, the cloud's answer has
        // filled the other figures too.
        waitFor(() -> text(habits, R.id.tv_summarize_driveSituation).equals("驾驶习惯良好"));
        assertTrue(text(habits, R.id.tv_ignition_driveSituation).startsWith("42"));
        assertTrue(text(habits, R.id.tv_speedMax_driveSituation).startsWith("118"));
        // The seeded grade shows as four stars, within 0.01.
        assertEquals(4f, ((RatingBar) habits.findViewById(R.id.rb_grade_driveSituation)).getRating(), 0.01f);
    }

    /** Points the seed's photo of the latest journey at an image address. */
    private static void photoAt(String url) {
        // Changes the seed in place: drive 1 of the seeded device, its track point 1, photo 0. It
        // only takes effect if it runs before the screen asks the cloud for that journey.
        cloud.seed.getJSONObject("car_devices").getJSONObject(CarJobsTest.DEVICE_ID).getJSONArray("drives")
                .getJSONObject(1).getJSONArray("track").getJSONObject(1).getJSONArray("photo").getJSONObject(0)
                .put("url", url);
    }

    /**
     * Finds the first marker titled "0", the photo marker. It returns null when there is none,
     * which waitFor uses to wait for it to appear.
     */
    private static Marker photoMarker(AMap map) {
        for (Marker marker : map.getMapScreenMarkers()) {
            if ("0".equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /** Whether an image view in view shows the seed's 40 x 30 photo, as the cloud stand-in serves it. */
    private static boolean showsSeededPhoto(View view) {
        // Only a BitmapDrawable exactly 40 pixels wide counts. The height is not checked.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().getWidth() == 40;
        }
        // Depth first through child views. The loop stops at once when view is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsSeededPhoto(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
