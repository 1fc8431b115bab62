/*
 * Drives the social tab's user jobs through Robolectric activities against the cloud server
 * provided by AppTest. Each test logs in under its own uin, so server state such as likes,
 * comments and posts stays separate between tests. The app's state is read from private fields by
 * reflection, and socialList is watched live as pages load. The server's state is read through
 * apiData, which posts with the same token header the app sends. Results of finished activities
 * are handed back to Main by hand, because the next screen is built directly from the recorded
 * intent.
 */
package com.torneren.dingdong.social;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torneren.dingdong.AppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.social.Comment;
import com.torneren.dingdong.bean.social.Social;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.fragment.SocialFragment;
import com.torneren.dingdong.fragment2.SocialClassifyFragment;
import com.torneren.dingdong.ui.Main;
import com.torneren.dingdong.ui.SocialDetailActivity;
import com.torneren.dingdong.ui.SocialEditPhotoActivity;
import com.torneren.dingdong.ui.SocialTipOffActivity;
import com.torneren.dingdong.util.Preferences;
import com.umeng.socialize.UMShareAPI;

import cloudapi.CloudServer;

import me.gujun.android.taggroup.TagGroup;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The social tab's jobs (tab 0 of Main), each from its start, against the cloud stand-in. */
public class SocialJobsTest extends AppTest {

    @After
    public void forgetClassifySelection() throws Exception {
        // The classify selection is static, so without this reset a later test would open on the
        // list or filter an earlier test chose.
        setStatic(SocialClassifyFragment.class, "selectedListType", 0);
        setStatic(SocialClassifyFragment.class, "selectedContentType", 0);
    }

    /** S1: 精选 lists liked posts ten at a time, the end loads the rest, a pull reloads; the panel switches to 最新; offline, the saved posts show. */
    @Test
    public void feedPagesRefreshesAndSwitchesLists() throws Exception {
        Main main = startMain("30001");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_list_social);
        assertEquals("精选", ((TextView) main.findViewById(R.id.tv_title_social)).getText().toString());
        List<Social> posts = posts(main);
        // posts is the fragment's own list object, so waitFor sees it grow as pages arrive.
        waitFor(() -> posts.size() == 10);
        list.scrollToPosition(10);
        // Scrolling to the end and laying out on every poll binds the last row, which is what
        // loads the next page. The 12 posts come from the first page of 10 plus 2 more.
        waitFor(() -> { list.layout(0, 0, 320, 400); return posts.size() == 12; });
        for (Social post : posts) {
            assertTrue(post.getLike_count() > 0);
        }
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.id_refreshLayout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, "mListener")).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        waitFor(() -> { list.layout(0, 0, 320, 400); return posts.size() == 12; });

        main.findViewById(R.id.click_classify_social).performClick();
        waitFor(() -> main.findViewById(R.id.layout_new) != null);
        main.findViewById(R.id.layout_new).performClick();
        // Each poll scrolls to the current end so paging continues until a post with zero likes
        // appears, which the liked-only list never shows.
        waitFor(() -> {
            list.scrollToPosition(posts.size());
            list.layout(0, 0, 320, 400);
            for (Social post : posts) {
                if (post.getLike_count() == 0) {
                    return true;
                }
            }
            return false;
        });
        assertEquals("最新", ((TextView) main.findViewById(R.id.tv_title_social)).getText().toString());

        // Opened again while the cloud answers nothing, the feed shows its saved posts with a retry below them.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(CloudServer.BASE_URL_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort() + "/");
        Main offline = Robolectric.buildActivity(Main.class).setup().get();
        RecyclerView.Adapter<?> saved = ((RecyclerView) offline.findViewById(R.id.rv_list_social)).getAdapter();
        // The adapter's private mLoadFail flag turning true shows that the failed load was
        // noticed. The list still holds the 10 posts saved by the earlier run.
        waitFor(() -> (Boolean) field(saved, "mLoadFail"));
        assertEquals(View.GONE, offline.findViewById(R.id.tv_loadFail).getVisibility());
        assertEquals(10, posts(offline).size());
    }

    /** S2: the panel's video filter lists only video posts; the tag button shows the tag panel. */
    @Test
    public void filterAndTags() throws Exception {
        Main main = startMain("30002");
        List<Social> posts = posts(main);
        waitFor(() -> posts.size() == 10);
        main.findViewById(R.id.click_classify_social).performClick();
        waitFor(() -> main.findViewById(R.id.layout_video) != null);
        main.findViewById(R.id.layout_video).performClick();
        // The video filter leaves 2 posts, and each must have category 2.
        waitFor(() -> posts.size() == 2);
        for (Social post : posts) {
            assertEquals(2, post.getCategory());
        }
        main.findViewById(R.id.ib_list_social).performClick();
        waitFor(() -> main.findViewById(R.id.id_tagGroup) != null);
        TagGroup tags = (TagGroup) main.findViewById(R.id.id_tagGroup);
        // The tag panel shows 20 tags, the first being "0000".
        assertEquals(20, tags.getTags().length);
        assertEquals("0000", tags.getTags()[0]);
    }

    /** S3: liking the first post of the feed is kept by the server for this account. */
    @Test
    public void likeFromTheFeed() throws Exception {
        Main main = startMain("30003");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_list_social);
        List<Social> posts = posts(main);
        waitFor(() -> posts.size() == 10);
        row(list, 0).findViewById(R.id.click_like).performClick();
        // The check polls the server until the first post on the liked list reports liked=1 for
        // this account.
        waitFor(() -> api("mix/wonderful?size=10&max_id=0&catid=0", "30003").getJSONObject(0).getIntValue("liked") == 1);
        // The check then confirms that the liked post is the one the feed showed first.
        assertEquals(posts.get(0).getId(), ((JSONArray) apiData("mix/wonderful?size=1", "30003")).getJSONObject(0).getIntValue("id"));
    }

    /** S4: the detail lists hot and latest comments; a new comment shows below the hot ones and is counted; a reply and the post's like reach the server. */
    @Test
    public void detailWithCommentsRepliesAndLike() throws Exception {
        SocialDetailActivity detail = openFirstPost(startMain("30004"));
        int counted = ((Social) detail.getIntent().getParcelableExtra("item")).getComment_count();
        ListView comments = (ListView) detail.findViewById(R.id.list_socialComment);
        ListAdapter adapter = ((android.widget.HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
        // Positions 0 to 3 hold the hot comments, so the adapter's count is the post's comment
        // count plus four.
        waitFor(() -> adapter.getCount() == counted + 4);

        comment(detail, "一起去");
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment lands at position 4, right below the hot comments, and the count view
        // goes up by one.
        assertEquals("一起去", ((Comment) adapter.getItem(4)).getContent());
        assertEquals(String.valueOf(counted + 1), ((TextView) detail.findViewById(R.id.count_comment)).getText().toString());

        // Row 5 is the first latest comment now that the new one sits at 4. Clicking it makes the
        // next comment a reply to its author.
        adapter.getView(5, null, comments).findViewById(R.id.id_click).performClick();
        comment(detail, "几点");
        waitFor(() -> ((Comment) adapter.getItem(4)).getContent().endsWith("几点"));
        assertEquals("@阿强 几点", ((TextView) adapter.getView(4, null, comments).findViewById(R.id.item_content)).getText().toString());
        String listed = latestComments("30004").getJSONObject(0).getString("content");
        // The stored content carries the reply target as a JSON object that starts at its second
        // character. The substring from index 1 through the first '}' isolates that object, whose
        // nick must be 阿强.
        assertEquals("阿强", JSON.parseObject(listed.substring(1, listed.indexOf('}') + 1)).getString("nick"));

        detail.findViewById(R.id.click_like).performClick();
        waitFor(() -> ((JSONArray) apiData("mix/wonderful?size=1", "30004")).getJSONObject(0).getIntValue("liked") == 1);
    }

    /** S4's checks: a comment over 140 characters is refused before sending, an empty one by the server. */
    @Test
    public void tooLongAndEmptyCommentsAreRefused() throws Exception {
        SocialDetailActivity detail = openFirstPost(startMain("30005"));
        int before = latestComments("30005").size();
        StringBuilder text = new StringBuilder();
        // The loop builds 141 characters, one over the 140-character limit, so the app refuses the
        // comment before it reaches the server.
        for (int i = 0; i < 141; i++) {
            text.append('字');
        }
        comment(detail, text.toString());
        assertEquals("内容不能超过140个字", ShadowToast.getTextOfLatestToast());
        comment(detail, "");
        waitFor(() -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the long nor the empty comment added anything to the server's latest list.
        assertEquals(before, latestComments("30005").size());
    }

    /** S5: sharing a post from its detail hands the post's title and page to the share service. */
    @Test
    public void shareAPost() throws Exception {
        SocialDetailActivity detail = openFirstPost(startMain("30006"));
        Social post = detail.getIntent().getParcelableExtra("item");
        detail.findViewById(R.id.click_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_shareWechatFriend).performClick();
        waitFor(() -> UMShareAPI.getLastShare() != null);
        Bundle share = UMShareAPI.getLastShare();
        assertEquals("WEIXIN", share.getString("platform"));
        assertEquals(post.getTitle(), share.getString("title"));
        assertEquals(post.getShare_url(), share.getString("url"));
        // Fetching the share URL checks that the page really serves the post's content.
        assertTrue(get(post.getShare_url()).contains(post.getContent()));
    }

    /** S6: the owner deletes a post from "mine" and the feed drops it; another's post is reported with a reason. */
    @Test
    public void deleteOwnPostAndReportAnother() throws Exception {
        // The account's own post is created through the API before Main starts, so the "mine" list
        // holds exactly this post.
        apiData("share/add?category=1&title=t&content=mine&imgs_url=%5B%5D", "30007");
        Main main = startMain("30007");
        List<Social> posts = posts(main);
        waitFor(() -> posts.size() == 10);
        main.findViewById(R.id.click_classify_social).performClick();
        waitFor(() -> main.findViewById(R.id.layout_mine) != null);
        main.findViewById(R.id.layout_mine).performClick();
        waitFor(() -> posts.size() == 1);
        SocialDetailActivity detail = openFirstPost(main);
        detail.findViewById(R.id.id_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn02).performClick();
        waitFor(detail::isFinishing);
        // The detail activity's result is passed back to Main by hand. That result is what makes
        // the feed drop the deleted post.
        shadowOf(main).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertEquals(0, posts.size());
        assertEquals(0, api("share/lists?size=10", "30007").size());

        // Another account's post is taken from the latest-comment listing and parsed into a
        // Social, so its detail can be opened directly.
        Intent open = new Intent().putExtra("item", (android.os.Parcelable) JSON.parseObject(
                api("mix/last_cmt?size=1", "30007").getJSONObject(0).toJSONString(), Social.class));
        SocialDetailActivity other = Robolectric.buildActivity(SocialDetailActivity.class, open.setClass(main, SocialDetailActivity.class)).setup().get();
        other.findViewById(R.id.id_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn02).performClick();
        Intent report = shadowOf(other).getNextStartedActivity();
        SocialTipOffActivity tipOff = Robolectric.buildActivity(SocialTipOffActivity.class, report).setup().get();
        tipOff.findViewById(R.id.tv_submit_tipOff).performClick();
        // Submitting before any reason is chosen only raises this toast.
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        tipOff.findViewById(R.id.ci_rumor_tipOff).performClick();
        tipOff.findViewById(R.id.tv_submit_tipOff).performClick();
        waitFor(() -> tipOff.findViewById(R.id.layout_success_tipOff).getVisibility() == View.VISIBLE);
        // The server records reason 4 under the reported post's id once the rumor reason is
        // submitted.
        assertEquals("[4]", cloud.social.reports.get(report.getIntExtra("id", 0)).toString());
    }

    /** S7: a photo picked, filtered and published appears in "mine" with its uploaded photo served back. */
    @Test
    public void publishPhotoPost() throws Exception {
        Main main = startMain("30008");
        List<Social> posts = posts(main);
        waitFor(() -> posts.size() == 10);
        main.findViewById(R.id.click_classify_social).performClick();
        waitFor(() -> main.findViewById(R.id.layout_mine) != null);
        main.findViewById(R.id.layout_mine).performClick();
        main.findViewById(R.id.ib_toChoose_social).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn01).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        SocialEditPhotoActivity editor = Robolectric.buildActivity(SocialEditPhotoActivity.class, edit).setup().get();

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "road.jpg");
        try (OutputStream out = new FileOutputStream(photo)) {
            // Writes a real 40x30 JPEG into the cache directory to stand as the picked photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(photo.getAbsolutePath());
        // Answers the picker the editor started with a "list" extra holding the photo's path.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("list", picked));
        ((EditText) editor.findViewById(R.id.et_title_socialEdit)).setText("新车");
        ((EditText) editor.findViewById(R.id.et_content_socialEdit)).setText("第一次出门");
        editor.findViewById(R.id.main_head_rightText).performClick();
        waitFor(editor::isFinishing);
        // The editor's result code and intent go back to Main, which then reloads "mine" with the
        // new post.
        shadowOf(main).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        waitFor(() -> posts.size() == 1);
        assertEquals("新车", posts.get(0).getTitle());
        assertEquals(1, posts.get(0).getCategory());
        // The cover is the first uploaded image, and the bytes served from its URL must equal the
        // file that was picked.
        assertEquals(posts.get(0).getImgs_url()[0], posts.get(0).getCover().getUrl());
        try (InputStream in = new URL(posts.get(0).getImgs_url()[0]).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), readAll(in));
        }
    }

    /**
     * Logs an account in before Main is built: the token "social-"+uin is mapped to the uin on the
     * server and stored in preferences with the uin and the logged-in flag, then Main runs through
     * setup.
     */
    private Main startMain(String uin) {
        String token = "social-" + uin;
        cloud.tokens.put(token, uin);
        Preferences.setToken(RuntimeEnvironment.getApplication(), token);
        Preferences.putString(RuntimeEnvironment.getApplication(), "uin", uin);
        HttpManager.setLoggedIn(true);
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<Social> posts(Main main) throws Exception {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SocialFragment) {
                return (List<Social>) field(fragment, "socialList");
            }
        }
        throw new AssertionError("no social tab");
    }

    private static View row(RecyclerView list, int position) {
        // Laying out 2000 pixels tall binds enough rows that the view holder for the given
        // position exists.
        list.layout(0, 0, 320, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the feed's first post as a tap on it does. */
    private static SocialDetailActivity openFirstPost(Main main) throws Exception {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_list_social);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.item_titleLayout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SocialDetailActivity.class, intent).setup().get();
    }

    private static void comment(SocialDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.id_input)).setText(text);
        detail.findViewById(R.id.click_send).performClick();
    }

    private static JSONArray latestComments(String uin) throws Exception {
        // Takes the id of the first post on the liked list and asks for its comments; "latest"
        // holds the newest ones, which the reply and refusal checks read.
        int id = ((JSONArray) apiData("mix/wonderful?size=1", uin)).getJSONObject(0).getIntValue("id");
        return ((JSONObject) apiData("comment/lists?bid=1&size=10&tid=" + id, uin)).getJSONArray("latest");
    }

    private static JSONArray api(String path, String uin) throws Exception {
        return (JSONArray) apiData(path, uin);
    }

    /** What the server answers an account's call, as the app's requests carry it. */
    private static Object apiData(String path, String uin) throws Exception {
        // The token is registered on every call, so the helper works even for an account whose
        // Main has not started. Any reply code other than 0 fails the test and shows the reply in
        // the message.
        cloud.tokens.put("social-" + uin, uin);
        HttpURLConnection connection = (HttpURLConnection) new URL(cloud.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("token", "social-" + uin + ";wifi");
        try (InputStream in = connection.getInputStream()) {
            JSONObject reply = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
            assertEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
            return reply.get("data");
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies the stream in 8 KB chunks until read returns -1.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The field is looked up on the object's own runtime class only, as getDeclaredField does not
     * search superclasses.
     */
    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
