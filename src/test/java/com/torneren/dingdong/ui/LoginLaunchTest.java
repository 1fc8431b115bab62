/*
 * Starts the Login screen with native graphics, waits until the app has stored that its first
 * start is over, and draws the whole window into a bitmap. The bitmap is saved as
 * target/login.png. The test then checks that the WeChat login option shows and that the phone
 * login link brings up the phone, password and login fields.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the launcher as a phone would, against the cloud stand-in, and once the client config is answered writes
 * what it shows to target/login.png
 * (the README's start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginLaunchTest extends AppTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        final Login login = Robolectric.buildActivity(Login.class).setup().get();
        // "first" reads as true while unset, so the wait ends only once the app has written false.
        waitFor(() -> !Preferences.getBoolean(login, "first", true));

        View screen = login.getWindow().getDecorView();
        // The bitmap matches the laid-out window. With native graphics, drawing into it produces
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/login.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        assertEquals(screen.getWidth(), bitmap.getWidth());

        assertTrue(login.findViewById(R.id.click_wechatLogin).isShown());
        login.findViewById(R.id.click_toTraditionalLogin).performClick();
        for (int id : new int[]{R.id.et_phone_login, R.id.et_password_login, R.id.btn_login_login}) {
            assertTrue(login.findViewById(id).isShown());
        }
    }
}
