package com.torneren.dingdong;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.provider.CddDatabaseHelper;
import com.torneren.dingdong.util.UserUtil;

import cloudapi.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Base of the job tests: one cloud stand-in per test JVM, seeded from src/test/resources/seed/*.json (each file's
 * top-level keys), with the app pointed at it; between tests the app's own static state is forgotten, as a new
 * process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        if (cloud == null) {
            JSONObject seed = new JSONObject();
            File[] files = new File("src/test/resources/seed").listFiles();
            for (File file : files == null ? new File[0] : files) {
                seed.putAll(JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            }
            cloud = new CloudServer(seed);
            cloud.start();
        }
        // Each Robolectric sandbox (e.g. another graphics mode) holds its own server: point the app at this one.
        System.setProperty(CloudServer.BASE_URL_PROPERTY, cloud.getBaseUrl());
    }

    @After
    public void forgetAppState() throws Exception {
        setStatic(CddDatabaseHelper.class, "instance", null);
        setStatic(HttpManager.class, "sInstance", null);
        setStatic(HttpManager.class, "sLoggedIn", false);
        ((Map<?, ?>) getStatic(HttpManager.class, "sHeaderCache")).clear();
        UserUtil.resetAccountType();
    }

    /** Runs the main looper, as the phone would between frames, until the condition holds or 10 s pass. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
