package com.torneren.dingdong.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.Main;
import com.torneren.dingdong.util.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The social tab's jobs (tab 0 of Main) against the cloud stand-in. */
public class SocialJobsTest extends AppTest {

    /** Logs the account in as the app keeps a login: a token the server gave, the uin and the session flag. */
    static void login(String uin) {
        String token = "social-" + uin;
        cloud.tokens.put(token, uin);
        Preferences.setToken(RuntimeEnvironment.getApplication(), token);
        Preferences.putString2(RuntimeEnvironment.getApplication(), "uin", uin);
        HttpManager.setLoggedIn(true);
    }

    static RecyclerView feed(Main main) {
        return (RecyclerView) main.findViewById(R.id.rv_list_social);
    }

    /** 精选 lists liked posts ten at a time and reaching the end loads the rest; 最新 lists all. */
    @Test
    public void feedPagesThroughItsLists() throws Exception {
        login("30001");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        final RecyclerView list = feed(main);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitFor(() -> { list.layout(0, 0, 320, 400); return list.getAdapter().getItemCount() >= 13; });
        assertEquals("精选", ((TextView) main.findViewById(R.id.tv_title_social)).getText().toString());
    }
}
