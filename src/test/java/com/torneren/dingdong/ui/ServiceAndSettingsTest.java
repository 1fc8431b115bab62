/*
 * Drives the service tab, the settings and the about screens through their activities against the
 * seeded cloud server. Each test prepares login state itself by writing the token, uin and flags
 * into Preferences and HttpManager, clicks a control, and reads the intent Robolectric records as
 * started or the toast and dialog shown.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.webview.WebActivity;
import com.torneren.dingdong.ui.webview.WzWebActivity;
import com.torneren.dingdong.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The service tab (SV1), settings (ST1) and about (ST2). */
public class ServiceAndSettingsTest extends AppTest {

    /** SV1: the tab shows the weather, banners and services; a service opens its page by its title. */
    @Test
    public void serviceTabOpensItsPages() throws Exception {
        // Registers the token for uin 31001 directly with the cloud, so calls that need a login
        // accept it without a login request.
        cloud.tokens.put("service-31001", "31001");
        Preferences.setToken(RuntimeEnvironment.getApplication(), "service-31001");
        Preferences.putString(RuntimeEnvironment.getApplication(), "uin", "31001");
        // show_service set to true is what makes Main offer the service tab clicked below.
        Preferences.putBoolean(RuntimeEnvironment.getApplication(), "show_service", true);
        HttpManager.setLoggedIn(true);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.service_layout).performClick();
        // The weather view may not exist until the service tab has been inflated, hence the null
        // check before reading it.
        waitFor(() -> main.findViewById(R.id.tv_weather_service) != null
                && "晴".equals(((TextView) main.findViewById(R.id.tv_weather_service)).getText().toString()));
        assertEquals("杭州", ((TextView) main.findViewById(R.id.tv_city_service)).getText().toString());
        assertEquals("18℃/适宜洗车", ((TextView) main.findViewById(R.id.tv_temperatureAndTip_service)).getText().toString());
        GridView grid = (GridView) main.findViewById(R.id.gv_item_service);
        // Waits for both answers: three services in the grid and one banner in the pager.
        waitFor(() -> grid.getAdapter().getCount() == 3
                && ((ViewPager) main.findViewById(R.id.vp_advertisement_service)).getAdapter().getCount() == 1);

        // The first service opens the special web activity with its own address. The third opens
        // the plain web activity with its title.
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WzWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://wz.cardevice.example/", page.getStringExtra("web_url"));
        grid.performItemClick(null, 2, 2);
        page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("道路救援", page.getStringExtra("title"));
    }

    /** N4: with forwarding's accessibility service off, Main prompts once, the prompt opens the system settings, and back from them the dashcam tab shows. */
    @Test
    public void mainPromptsToTurnOnForwarding() throws Exception {
        org.robolectric.android.controller.ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The prompt is already showing once setup() returns.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_open).performClick();
        assertEquals(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Back from the settings, the dashcam tab shows with the tip to join its WiFi.
        controller.pause().resume();
        assertTrue(main.findViewById(R.id.CDD_layout).isSelected());
        assertEquals(main.getString(R.string.tip_connectCddWithWifi), ShadowToast.getTextOfLatestToast());
    }

    /** ST1: feedback opens, the update check answers "no update", logout forgets the login and returns to Login. */
    @Test
    public void settingsFeedbackUpdateAndLogout() throws Exception {
        Preferences.setToken(RuntimeEnvironment.getApplication(), "settings-31002");
        HttpManager.setLoggedIn(true);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.rl_feedback_setting).performClick();
        setting.findViewById(R.id.rl_checkUpdate_setting).performClick();
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Once the answer has come, the update-check dialog has been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        setting.findViewById(R.id.btn_logout_setting).performClick();
        Intent login = shadowOf(setting).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Login is started with CLEAR_TOP, so the activities above it in the task are cleared.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Logout empties the saved token and marks HttpManager as logged out.
        assertEquals("", Preferences.getToken(setting));
        assertFalse(HttpManager.isLoggedIn());
    }

    /** ST2: about shows the version, opens the website and dials the service number. */
    @Test
    public void aboutShowsVersionAndOpensLinks() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_versionName_about)).getText().toString().endsWith(" V1.0"));
        about.findViewById(R.id.item_officialWebsite_about).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(about.getString(R.string.http_cdd_web), page.getStringExtra("web_url"));
        about.findViewById(R.id.item_serviceTel_about).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the service number from resources under the tel: scheme.
        assertEquals("tel:" + about.getString(R.string.serviceTel), dial.getDataString());
    }
}
