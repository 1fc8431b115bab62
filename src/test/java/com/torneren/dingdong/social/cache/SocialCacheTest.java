package com.torneren.dingdong.social.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.torneren.dingdong.bean.social.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialCacheTest {

    @Test
    public void theSavedFeaturedFeedIsShownNextTime() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(SocialCache.getSocialList(context));
        SocialCache.saveSocialList(context, JSON.parseArray(
                "[{\"id\":5,\"title\":\"周末自驾\",\"imgs_url\":[\"http://p.example/1.jpg\"],\"create_time\":1700000000},{\"id\":4}]",
                Social.class));
        List<Social> cached = SocialCache.getSocialList(context);
        assertEquals(2, cached.size());
        assertEquals(5, cached.get(0).getId());
        assertEquals("周末自驾", cached.get(0).getTitle());
        assertEquals("http://p.example/1.jpg", cached.get(0).getImgs_url()[0]);
        assertEquals(1700000000L, cached.get(0).getCreate_time());
        assertEquals(4, cached.get(1).getId());
    }
}
