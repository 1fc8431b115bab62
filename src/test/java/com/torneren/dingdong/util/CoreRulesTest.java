package com.torneren.dingdong.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.Province;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.download.MultipartForm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(context);

    @After
    public void forgetCachedAccount() {
        UserUtil.resetAccountType();
    }

    @Test
    public void loginExpiresThirtyDaysAfterTheTokenWasSaved() {
        assertTrue(UserUtil.isLoginExpired(context));
        Preferences.setToken(context, "t1");
        assertFalse(UserUtil.isLoginExpired(context));
        defaults.edit().putLong("token_time", System.currentTimeMillis() - 29L * 24 * 3600 * 1000).commit();
        assertFalse(UserUtil.isLoginExpired(context));
        defaults.edit().putLong("token_time", System.currentTimeMillis() - 30L * 24 * 3600 * 1000).commit();
        assertTrue(UserUtil.isLoginExpired(context));
        Preferences.setToken(context, "t2");
        assertFalse(UserUtil.isLoginExpired(context));
    }

    @Test
    public void visitorAccountIsKeptUntilTheLoginChanges() {
        assertTrue(UserUtil.isPublishDisabled(context));
        UserUtil.resetAccountType();
        Preferences.putString2(context, "uin", "100011");
        assertTrue(UserUtil.isExperienceAccount(context));
        Preferences.putString2(context, "uin", "2345");
        assertTrue(UserUtil.isExperienceAccount(context));
        UserUtil.resetAccountType();
        assertFalse(UserUtil.isExperienceAccount(context));
        assertFalse(UserUtil.isPublishDisabled(context));
    }

    @Test
    public void preferenceKeysMeetTheirReaders() {
        Preferences.putString2(context, "phone", "13800000000");
        assertEquals("13800000000", defaults.getString("phone", ""));
        assertEquals("", Preferences.getDeviceNo(context));

        assertTrue(Preferences.getBooleanOrTrue(context, "ad_version_update"));
        Preferences.putStringAndMarkUpdate(context, "ad_version", "3");
        Preferences.putBoolean2(context, "ad_version_update", false);
        Preferences.putStringAndMarkUpdate(context, "ad_version", "3");
        assertFalse(Preferences.getBooleanOrTrue(context, "ad_version_update"));
        Preferences.putStringAndMarkUpdate(context, "ad_version", "4");
        assertTrue(Preferences.getBooleanOrTrue(context, "ad_version_update"));

        Preferences.setImageDown(context, "http://img.example/attach");
        assertEquals("http://img.example/attach?i=a.jpg&w=200", Preferences.getThumbUrl(context, "a.jpg"));
    }

    @Test
    public void datesDurationsAndSizesUseTheScreensFormats() {
        Calendar time = Calendar.getInstance();
        time.set(2016, Calendar.MARCH, 5, 8, 5, 0);
        long millis = time.getTimeInMillis();
        String year = context.getString(R.string.year);
        String month = context.getString(R.string.month);
        String day = context.getString(R.string.day);
        assertEquals("2016" + year + "3" + month + "5" + day, DateUtils.formatDate(context, 0, millis));
        assertEquals("2016" + year + "3" + month + "5" + day + " 08:05", DateUtils.formatDate(context, 2, millis));
        assertEquals("3" + month + "5" + day + " 08:05", DateUtils.formatDate(context, 3, millis));

        assertEquals("01:30", DateUtils.formatDuration(5430000));
        assertEquals("100:00", DateUtils.formatDuration(100L * 3600 * 1000));
        long span = ((26 * 60) + 3) * 60 * 1000L;
        assertEquals("1", DateUtils.getDays(span));
        assertEquals("2", DateUtils.getHours(span));
        assertEquals("3", DateUtils.getMinutes(span));

        Calendar later = (Calendar) time.clone();
        later.add(Calendar.MONTH, 11);
        assertEquals(11, DateUtils.compareMonths(millis, later.getTimeInMillis()));
        assertEquals(0, DateUtils.compareMonths(millis, millis + 3600 * 1000));
        assertTrue(DateUtils.compareMonths(later.getTimeInMillis(), millis) < 0);

        assertEquals(30.0f, StringUtils.roundToDecimals(1, 32212254720L / 1.073741824E09), 0);
        assertEquals(14.5f, StringUtils.roundToDecimals(1, 14.45), 0);
        assertFalse(StringUtils.isNotEmptyAndNotZero("0"));
        assertTrue(StringUtils.isNotEmptyAndNotZero("7"));
    }

    @Test
    public void repliesShowTheMentionHighlighted() {
        TextView view = new TextView(context);
        new RichTextHelper(context).setRichText(view, "@{\"uin\":123}你好");
        assertEquals("@123 你好", view.getText().toString());
        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, text.getSpanEnd(spans[0]));

        SpanBuilder builder = new SpanBuilder("", new ForegroundColorSpan(0)).append("CDD01")
                .appendSpans("\n设备号", new ForegroundColorSpan(1));
        assertEquals("CDD01\n设备号", builder.toString());
        assertEquals(5, builder.getSpanStart(builder.getSpans(0, builder.length(), ForegroundColorSpan.class)[0]));
    }

    @Test
    public void uploadBodyCarriesTheFileAndTheFields() throws Exception {
        File image = new File(context.getCacheDir(), "cdd_crop.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write("JPEGDATA".getBytes("UTF-8"));
        out.close();
        MultipartForm form = new MultipartForm();
        form.addFilePart("img", image);
        form.addStringPart("type", "1");
        form.buildContent();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        form.writeTo(body);

        String contentType = form.getContentType().getValue();
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        assertTrue(contentType.startsWith("multipart/form-data"));
        String text = body.toString("UTF-8");
        assertTrue(text.startsWith("--" + boundary + "\r\n"));
        assertTrue(text.contains("name=\"img\"; filename=\"cdd_crop.jpg\"\r\nContent-Type: image/jpeg\r\n\r\nJPEGDATA\r\n"));
        assertTrue(text.contains("name=\"type\"\r\n"));
        assertTrue(text.endsWith("\r\n\r\n1\r\n--" + boundary + "--\r\n"));
    }

    @Test
    public void savedPhotosAreCopiedAndToasted() throws Exception {
        File source = new File(context.getCacheDir(), "cached");
        FileOutputStream out = new FileOutputStream(source);
        out.write(new byte[]{1, 2, 3});
        out.close();
        File target = new File(context.getFilesDir(), "photo/cdd_1.png");
        assertTrue(FileUtils.copyFileWithToast(context, source.getPath(), target.getPath()));
        assertEquals(3, target.length());
        assertEquals(context.getString(R.string.tip_savePhotoSuc), ShadowToast.getTextOfLatestToast());
        assertFalse(FileUtils.copyFile(context, source.getPath() + "_missing", target.getPath(), true));
        assertEquals(context.getString(R.string.tip_savePhotoFail), ShadowToast.getTextOfLatestToast());
        assertEquals("png", FileUtils.getFileExtension(target.getPath()));
        assertEquals("", FileUtils.getFileExtension("/sdcard/cdd/Camera/cdd_temp"));
    }

    @Test
    public void popupDialogShowsItsContentWhereAsked() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TextView content = new TextView(activity);
        PopupDialog dialog = new PopupDialog.Builder(activity).setContent(new DialogContent(content))
                .setCancelable(true).setBackground(R.color.transparent)
                .setPosition(PopupDialog.PopupPosition.BOTTOM).build();
        dialog.show(activity);
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(Gravity.BOTTOM, shown.getWindow().getAttributes().gravity);
        assertTrue(content.isShown());
        dialog.close();
        assertFalse(shown.isShowing());
    }

    @Test
    public void everyProvinceOfTheAssetHasItsCities() throws Exception {
        InputStream in = context.getAssets().open("province_city");
        List<Province> provinces = JSON.parseArray(FileUtils.convertStreamToString(in), Province.class);
        assertEquals(34, provinces.size());
        for (Province province : provinces) {
            assertTrue(province.getName(), province.getCityArray().length > 0);
            assertEquals(province.getCityList().get(0).getName(), province.getCityArray()[0]);
        }
    }
}
