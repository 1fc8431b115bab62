/*
 * Checks two rules of UserUtil under Robolectric, reading and writing the default shared
 * preferences. The first rule is login expiry, counted from the token_time that saving a token
 * records. The second is the visitor-account decision, which is cached until resetAccountType
 * clears it. The @After hook clears that cache, so no test sees another's cached answer.
 */
package com.torneren.dingdong.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // With no token saved, the login counts as expired.
        assertTrue(UserUtil.isLoginExpired(context));
        Preferences.setToken(context, "t1");
        assertFalse(UserUtil.isLoginExpired(context));
        defaults.edit().putLong("token_time", System.currentTimeMillis() - 29L * 24 * 3600 * 1000).commit();
        assertFalse(UserUtil.isLoginExpired(context));
        // A token_time 30 days back counts as expired, and 29 days back does not.
        defaults.edit().putLong("token_time", System.currentTimeMillis() - 30L * 24 * 3600 * 1000).commit();
        assertTrue(UserUtil.isLoginExpired(context));
        // Saving a new token writes a fresh token_time, so the login is valid again.
        Preferences.setToken(context, "t2");
        assertFalse(UserUtil.isLoginExpired(context));
    }

    @Test
    public void visitorAccountIsKeptUntilTheLoginChanges() {
        // The decision is reset after this first check, so the uin written next is read fresh.
        assertTrue(UserUtil.isPublishDisabled(context));
        UserUtil.resetAccountType();
        Preferences.putString(context, "uin", "100011");
        assertTrue(UserUtil.isExperienceAccount(context));
        Preferences.putString(context, "uin", "2345");
        // The uin changed but the answer stays cached from 100011, so it is still the visitor
        // account.
        assertTrue(UserUtil.isExperienceAccount(context));
        UserUtil.resetAccountType();
        // After the reset, uin 2345 is read fresh: not the visitor account, and publishing is
        // allowed.
        assertFalse(UserUtil.isExperienceAccount(context));
        assertFalse(UserUtil.isPublishDisabled(context));
    }
}
