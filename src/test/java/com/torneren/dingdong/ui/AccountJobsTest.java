/*
 * Drives the account flows through the app's real activities under Robolectric, against the HTTP
 * server held in cloud, which comes from AppTest and keeps accounts, tokens, cars and devices.
 * Each test taps views, waits with waitFor for the asynchronous answer, then checks three things:
 * the screen (next started activity, toast, text), Preferences and the local DAOs, and the
 * server's own records. The helpers build on one another: openLoginForm waits out the first-run
 * config fetch, signIn fills that form and asserts Main starts, and open and waitForStart carry
 * each intent into the next activity. Weixin logins are set up by handing UMShareAPI a profile
 * map, which the @After method clears.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.User;
import com.torneren.dingdong.dao.CarDao;
import com.torneren.dingdong.dao.DeviceDao;
import com.torneren.dingdong.download.ApiClient;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.webview.WebActivity;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The account jobs (A1-A10), each from its first screen, against the cloud stand-in. */
public class AccountJobsTest extends AppTest {

    /**
     * Clears the Weixin profile set through UMShareAPI, so a profile set by one test cannot log
     * the next test in.
     */
    @After
    public void signOutOfWechat() {
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, null);
    }

    /**
     * Covers the first run and a kept login. The client config is fetched and stored, so the retry
     * dialog exists but stays hidden and the image URLs are built on cloud's base URL. A second
     * Login with a token already set starts Main directly and marks HttpManager as logged in.
     */
    @Test
    public void firstRunFetchesTheClientConfigAndAKeptLoginOpensMain() throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The "first" flag defaults to true and turns false only once the fetched config has been
        // stored, so it is the signal to wait on.
        waitFor(() -> !Preferences.getBoolean(login, "first", true));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btn_retry_dialog));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The upload URL is the server base plus "image/upload", so the config the app stored
        // points back at the server in cloud.
        assertEquals(cloud.getBaseUrl() + "image/upload", Preferences.getImageUp(login));
        assertTrue(Preferences.getThumbUrl(login, "a").startsWith(cloud.getBaseUrl()));
        assertEquals("10000000011", Preferences.getString(login, "visitor_phone"));
        assertTrue(Preferences.getBoolean(login, "show_service", false));

        // With a token already stored, the next Login below skips the form and starts Main.
        Preferences.setToken(login, "kept");
        Login next = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals(Main.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(HttpManager.isLoggedIn());

        // Back once prompts; back again once the prompt has gone prompts again; back while it shows exits.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.tip_clickAgainToExit), ShadowToast.getTextOfLatestToast());
        // Advances the main looper by 2.5 s, longer than the window in which a second press would
        // exit, so the next press only prompts again.
        shadowOf(Looper.getMainLooper()).idleFor(2500, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        // The second press came too late, so nothing is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        // The exit goes through Login: the intent carries "exit" true and FLAG_ACTIVITY_CLEAR_TOP,
        // and a Login opened with it finishes at once.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("exit", false));
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(open(Login.class, exit).isFinishing());
    }

    /**
     * A 200 status whose body is HTML rather than the expected JSON counts as a failure too. The
     * retry buttons are shown and the "first" flag stays true, so the next launch fetches the
     * config again.
     */
    @Test
    public void aFirstRunAnsweredWithAnErrorPageOffersARetry() throws Exception {
        cloud.context("/error-page/", exchange -> {
            byte[] page = "<html>Bad Gateway</html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        // baseUrl is a static field shared by every request, so the finally block must restore it
        // or later tests would also talk to the error page.
        setStatic(ApiClient.class, "baseUrl", cloud.getBaseUrl() + "error-page/");
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            // The dialog's button group becoming visible is the sign that the fetch failed and a
            // retry is offered.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ll_btnGroup_dialog).getVisibility() == View.VISIBLE);
            assertTrue(Preferences.getBoolean(login, "first", true));
        } finally {
            setStatic(ApiClient.class, "baseUrl", cloud.getBaseUrl());
        }
    }

    /**
     * After a phone login, the stored token maps to the stored uin in the server's token table.
     * Phone and password are kept for the next launch, and the local car and device tables hold as
     * many rows as the server lists for that uin.
     */
    @Test
    public void aRegisteredPhoneLogsInAndMainOpensWithItsCarsAndDevices() throws Exception {
        Login login = signIn("13900000001", "secret1");
        String uin = Preferences.getString(login, "uin");
        assertEquals(uin, cloud.tokens.get(Preferences.getToken(login)));
        assertEquals("13900000001", Preferences.getString(login, "phone"));
        assertEquals("secret1", Preferences.getString(login, "password"));
        assertEquals(cloud.cars.carsOf(uin).size(), new CarDao(login).findAll().size());
        assertEquals(cloud.devices.devicesOf(uin).size(), new DeviceDao(login).findAll().size());
        User user = UserUtil.loadUser(login);
        assertEquals("老王", user.getNick());
        assertEquals("深圳", user.getCity());
        assertFalse(UserUtil.isExperienceAccount(login));

        // A second account on the same phone has none of the first one's cars and dashcams.
        cloud.devices.bind(uin, "CDD0015");
        logout();
        signIn("13900000001", "secret1");
        assertEquals(1, new DeviceDao(login).findAll().size());
        logout();
        // A different phone's account finds both local tables empty, so login replaces the
        // previous account's rows rather than adding to them.
        signIn("13900000009", "secret9");
        assertTrue(new CarDao(login).findAll().isEmpty());
        assertTrue(new DeviceDao(login).findAll().isEmpty());
    }

    @Test
    public void loginMistakesKeepTheLoginScreen() throws Exception {
        // The first attempt has no phone number: the toast repeats the phone field's hint, and the
        // button stays usable, so no request was sent.
        Login login = openLoginForm();
        type(login, R.id.et_password_login, "secret1");
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals(((EditText) login.findViewById(R.id.et_phone_login)).getHint().toString(),
                ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btn_login_login).isEnabled());

        type(login, R.id.et_phone_login, "13900000001");
        type(login, R.id.et_password_login, "wrong");
        login.findViewById(R.id.btn_login_login).performClick();
        // The button becomes enabled again once the failed request ends, so waiting on it orders
        // the toast check after the server's answer.
        waitFor(() -> login.findViewById(R.id.btn_login_login).isEnabled());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(HttpManager.isLoggedIn());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * A visitor login stores no phone number. It uses the visitor_token that came with the client
     * config as its session token and marks the account as an experience account.
     */
    @Test
    public void visitorLogsInWithoutKeepingCredentials() throws Exception {
        Login login = openLoginForm();
        login.findViewById(R.id.btn_freeExperience_login).performClick();
        assertEquals(Main.class.getName(), waitForStart(login).getComponent().getClassName());
        assertEquals("", Preferences.getString(login, "phone"));
        assertEquals(Preferences.getString(login, "visitor_token"), Preferences.getToken(login));
        assertTrue(UserUtil.isExperienceAccount(login));
    }

    @Test
    public void aBoundWechatAccountLogsIn() throws Exception {
        // The unionid "union-bound" is one the server already knows, so the Weixin login goes
        // straight to Main, with the nickname taken from the server account rather than from the
        // Weixin profile.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, wechat("union-bound"));
        Login login = openLoginForm();
        login.findViewById(R.id.click_wechatLogin).performClick();
        assertEquals(Main.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(HttpManager.isLoggedIn());
        assertEquals("微信用户", UserUtil.loadUser(login).getNick());
    }

    @Test
    public void registrationBySmsReachesCarSelection() throws Exception {
        Login login = openLoginForm();
        login.findViewById(R.id.btn_registerCounter_login).performClick();
        SmsVerify verify = open(SmsVerify.class, waitForStart(login));
        type(verify, R.id.et_phone_smsVerify, "13900000101");
        verify.findViewById(R.id.btn_getVerifyCode_smsVerify).performClick();
        // The code is read back from the server's account store once the request has reached it,
        // in place of receiving a text message.
        waitFor(() -> cloud.accounts.verifyCode("13900000101") != null);
        type(verify, R.id.et_code_smsVerify, cloud.accounts.verifyCode("13900000101"));
        verify.findViewById(R.id.btn_submit_smsVerify).performClick();

        RegisterUserInfo info = open(RegisterUserInfo.class, waitForStart(verify));
        type(info, R.id.et_nickname_registerInfo, "新人");
        type(info, R.id.et_password_registerInfo, "newbie1");
        type(info, R.id.et_passwordConfirm_registerInfo, "newbie1");
        info.findViewById(R.id.btn_submit_registerInfo).performClick();
        // Registration ends in car selection rather than Main, passing phone and password along as
        // extras.
        Intent cars = waitForStart(info);
        assertEquals(SelectCarActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals("13900000101", cars.getStringExtra("phone"));
        assertEquals("newbie1", cars.getStringExtra("password"));
    }

    @Test
    public void firstWechatLoginBindsAPhone() throws Exception {
        // "union-new" is a unionid the server does not know, so the login goes to phone binding
        // and carries the unionid to that screen.
        UMShareAPI.setAccount(SHARE_MEDIA.WEIXIN, wechat("union-new"));
        Login login = openLoginForm();
        login.findViewById(R.id.click_wechatLogin).performClick();
        Intent bindIntent = waitForStart(login);
        assertEquals("union-new", bindIntent.getStringExtra("unionid"));
        SmsVerifyNew bind = open(SmsVerifyNew.class, bindIntent);
        type(bind, R.id.input_phone, "13900000102");
        bind.findViewById(R.id.click_getSecurityCode).performClick();
        waitFor(() -> cloud.accounts.verifyCode("13900000102") != null);
        type(bind, R.id.input_securityCode, cloud.accounts.verifyCode("13900000102"));
        type(bind, R.id.input_password, "wechat1");
        // The bind screen's submit button has the same id in both the bind flow and the reset flow
        // below; here it ends in car selection with the chosen password.
        bind.findViewById(R.id.click_submit_wechat).performClick();
        Intent cars = waitForStart(bind);
        assertEquals(SelectCarActivity.class.getName(), cars.getComponent().getClassName());
        assertEquals("wechat1", cars.getStringExtra("password"));
    }

    @Test
    public void aResetPasswordLogsIn() throws Exception {
        Login login = openLoginForm();
        // The phone is typed on Login before tapping "forgot", so the reset screen starts with it
        // and needs only the code and the new password.
        type(login, R.id.et_phone_login, "13900000003");
        login.findViewById(R.id.tv_forget_login).performClick();
        SmsVerifyNew reset = open(SmsVerifyNew.class, waitForStart(login));
        reset.findViewById(R.id.click_getSecurityCode).performClick();
        waitFor(() -> cloud.accounts.verifyCode("13900000003") != null);
        type(reset, R.id.input_securityCode, cloud.accounts.verifyCode("13900000003"));
        type(reset, R.id.input_password, "renewed3");
        reset.findViewById(R.id.click_submit_wechat).performClick();
        assertEquals(Login.class.getName(), waitForStart(reset).getComponent().getClassName());
        reset.finish();

        // signIn asserts that Main starts, so a successful login with the new password proves the
        // reset reached the server.
        signIn("13900000003", "renewed3");
    }

    @Test
    public void serviceTermsOpenFromLogin() throws Exception {
        Login login = openLoginForm();
        login.findViewById(R.id.tv_serviceTerm_login).performClick();
        Intent terms = shadowOf(login).getNextStartedActivity();
        // The terms are a bundled asset page passed in the "web_url" extra; the WebActivity title
        // comes from the about_serviceTerms string.
        assertEquals("file:///android_asset/service_term.html", terms.getStringExtra("web_url"));
        WebActivity web = open(WebActivity.class, terms);
        assertEquals(login.getString(R.string.about_serviceTerms),
                ((TextView) web.findViewById(R.id.tv_title_web)).getText().toString());
    }

    /** Real graphics, so that the place wheels hold their labels as on a phone. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myInfoEditsReachTheServer() throws Exception {
        // Uses the same account's JSON object from the server throughout; each edit is checked
        // against its fields as well as against MyInfo's views.
        Login login = signIn("13900000009", "secret9");
        final JSONObject account = cloud.accounts.account(Preferences.getString(login, "uin"));
        ActivityController<MyInfo> controller = Robolectric.buildActivity(MyInfo.class).setup();
        MyInfo info = controller.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("小李", text(info, R.id.tv_nickname_userInfo));

        // As after the app's process was restarted: the edit logs in again first, then is sent.
        HttpManager.setLoggedIn(false);
        info.findViewById(R.id.ll_sex_userInfo).performClick();
        View female = ShadowDialog.getLatestDialog().findViewById(R.id.btn_female_dialog);
        female.performClick();
        // The choice button is disabled right after the click, before the server has answered.
        assertFalse(female.isEnabled());
        waitFor(() -> info.getString(R.string.female).equals(text(info, R.id.tv_sex_userInfo)));
        assertEquals(info.getString(R.string.female), account.getString("sex"));

        info.findViewById(R.id.ll_location_userInfo).performClick();
        final Dialog region = ShadowDialog.getLatestDialog();
        // The wheel moves from 天津市, with one city, to 河北省, with eleven, as a swipe does.
        android.widget.NumberPicker provinces = (android.widget.NumberPicker) region.findViewById(R.id.picker_province);
        // setValueInternal is private in NumberPicker and is reached by reflection; passing true
        // notifies the value-change listener, so the city list is rebuilt at each of the two
        // steps.
        for (int province = 1; province <= 2; province++) {
            ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, provinces, "setValueInternal",
                    ClassParameter.from(int.class, province), ClassParameter.from(boolean.class, true));
        }
        region.findViewById(R.id.btn_commit_dialog).performClick();
        waitFor(() -> !region.isShowing());
        assertEquals("河北省", account.getString("province"));
        // The first city of the newly chosen province is taken, and the text view joins province
        // and city with a space.
        assertEquals("石家庄市", account.getString("city"));
        assertEquals("河北省 石家庄市", text(info, R.id.tv_location_userInfo));
        // Once the request ends, the commit button is usable again.
        assertTrue(region.findViewById(R.id.btn_commit_dialog).isEnabled());

        info.findViewById(R.id.ll_avatar_userInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery_dialog).performClick();
        File picked = new File(login.getCacheDir(), "picked.png");
        // A 4×3 PNG is written to the cache and returned as the gallery's pick.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        // Copies the picked image to the path in the crop intent's "output" Uri, as a crop app
        // writes its result there, before answering the crop with RESULT_OK.
        Files.copy(picked.toPath(), new File(((Uri) crop.getParcelableExtra("output")).getPath()).toPath());
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> !StringUtils.isEmpty(UserUtil.loadUser(info).getHead_photo().getImage_name()));
        User.Head_photo photo = UserUtil.loadUser(info).getHead_photo();
        assertEquals(photo.getImage_name(), account.getJSONObject("head_photo").getString("image_name"));
        // The stored width of 4 matches the PNG built above, and the thumbnail URL serves the same
        // number of bytes as the uploaded file.
        assertEquals(4, photo.getWidth());
        try (InputStream in = new URL(Preferences.getThumbUrl(info, photo.getImage_name())).openStream()) {
            assertEquals(picked.length(), in.readAllBytes().length);
        }

        info.findViewById(R.id.ll_nickname_userInfo).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        // MyInfo is paused while the edit screen is on top and resumed after its result is
        // delivered, following the order the system would use.
        controller.pause();
        ModificationActivity modification = open(ModificationActivity.class, edit);
        type(modification, R.id.et_input_modification, "大李");
        modification.findViewById(R.id.main_head_rightText).performClick();
        waitFor(modification::isFinishing);
        assertEquals("大李", account.getString("nick"));
        // The result code and intent the edit screen set are handed back to MyInfo unchanged.
        shadowOf(info).receiveResult(edit, shadowOf(modification).getResultCode(),
                shadowOf(modification).getResultIntent());
        controller.resume();
        assertEquals("大李", text(info, R.id.tv_nickname_userInfo));
    }

    /**
     * Removing the token on the server makes the next edit fail its session. The app then returns
     * to Login with FLAG_ACTIVITY_CLEAR_TOP, clears the stored password and marks HttpManager
     * logged out. A logout from Setting also clears the token and the phone.
     */
    @Test
    public void logoutAndAnExpiredSessionReturnToLogin() throws Exception {
        Login login = signIn("13900000009", "secret9");
        MyInfo info = Robolectric.buildActivity(MyInfo.class).setup().get();
        cloud.tokens.remove(Preferences.getToken(login));
        info.findViewById(R.id.ll_sex_userInfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_male_dialog).performClick();
        Intent back = waitForStart(info);
        assertEquals(Login.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", Preferences.getString(info, "password"));
        assertFalse(HttpManager.isLoggedIn());

        signIn("13900000009", "secret9");
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.btn_logout_setting).performClick();
        assertEquals(Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Preferences.getToken(setting));
        assertEquals("", Preferences.getString(setting, "phone"));
        assertFalse(HttpManager.isLoggedIn());
    }

    /**
     * Logs out through Setting's button and checks that Login is started, leaving the next signIn
     * to begin from a fresh Login.
     */
    private static void logout() {
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        setting.findViewById(R.id.btn_logout_setting).performClick();
        assertEquals(Login.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the launcher as a first run, lets it fetch the client config and shows the phone form. */
    private static Login openLoginForm() throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Waits for the first-run config, which the form's buttons rely on, before switching to
        // the phone and password form.
        waitFor(() -> !Preferences.getBoolean(login, "first", true));
        login.findViewById(R.id.click_toTraditionalLogin).performClick();
        return login;
    }

    /**
     * Returns the Login activity so that callers can use it as the Context for Preferences, the
     * DAOs and UserUtil.
     */
    private static Login signIn(String phone, String password) throws Exception {
        Login login = openLoginForm();
        type(login, R.id.et_phone_login, phone);
        type(login, R.id.et_password_login, password);
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals(Main.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(HttpManager.isLoggedIn());
        return login;
    }

    /** Starts the activity an Intent names, as the system would, after checking that it names that one. */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so the lambda saves it in a
     * one-element array and returns that, rather than asking again and getting null.
     */
    private static Intent waitForStart(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the profile map UMShareAPI hands back after a Weixin sign-in; the openid is derived
     * from the unionid, so "union-new" gives "open-union-new".
     */
    private static Map<String, String> wechat(String unionid) {
        Map<String, String> profile = new HashMap<String, String>();
        profile.put("nickname", "微信昵称");
        profile.put("openid", "open-" + unionid);
        profile.put("headimgurl", "");
        profile.put("unionid", unionid);
        return profile;
    }
}
