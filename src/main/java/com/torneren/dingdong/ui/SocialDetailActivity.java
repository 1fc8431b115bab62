/*
 * Shows one social post with its comment thread, and lets the user like it, comment, reply, share,
 * report or delete it. onCreate reads the post from the launching intent and builds the list
 * headers, footer and listeners in a fixed order, then asks for the first comment page. Every
 * network call goes through one shared HttpManager whose single callback pair, onSuccess and
 * onError, routes each result by endpoint substring. The hotComments and comments lists are owned
 * here but are also read by CommentListAdapter, so every change to them is followed by
 * notifyDataSetChanged. On finish the possibly changed post goes back to the caller with its list
 * position.
 */
package com.torneren.dingdong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.CommentListAdapter;
import com.torneren.dingdong.bean.social.Comment;
import com.torneren.dingdong.bean.social.Social;
import com.torneren.dingdong.bean.social.SocialUserData;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.SocialOperationView;
import com.torneren.dingdong.dialog.SocialShareView;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.third.share.ShareHelper;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.torneren.dingdong.widget.ListLoadFooter;
import com.torneren.dingdong.widget.SocialBottomTool;
import com.torneren.dingdong.widget.cddsocial.SocialDetailContent;
import com.torneren.dingdong.widget.cddsocial.SocialDetailUserInfo;
import com.torneren.dingdong.widget.cddsocial.SocialMultiPhotoLayout;
import com.torneren.dingdong.widget.cddsocial.SocialSinglePhotoLayout;
import com.torneren.dingdong.widget.cddsocial.SocialVideoLayout;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for toolbar, dialog and input views, its own comment-row
 * listener, and its own HTTP callback, so every click or response arrives in one of a few shared
 * methods.
 */
public class SocialDetailActivity extends FragmentActivity implements View.OnClickListener,CommentListAdapter.OnCommentActionListener,HttpManager.HttpCallback{
    private static final String TAG = SocialDetailActivity.class.getSimpleName();

    private View inputMask;
    private RelativeLayout rootLayout;
    private RelativeLayout inputLayout;
    private EditText inputEdit;

    /**
     * The post that was passed in; likes and comments change its counters locally, and it is set
     * to null after a successful delete.
     */
    private Social social;
    private ListView listView;
    /**
     * The user being replied to, or null for a top-level comment; sendComment prefixes the content
     * with a mention of this user when set.
     */
    private SocialUserData replyUser;
    private List<Comment> hotComments;
    /**
     * A LinkedList so that a newly posted comment can be pushed to the front with addFirst; its
     * last element's cid is the cursor for the next page.
     */
    private LinkedList<Comment> comments;
    /**
     * True when the next successful list response should replace the comments instead of appending
     * to them.
     */
    private boolean reloading = false;
    /**
     * False once a page returns fewer than 10 comments, which stops scroll-triggered paging.
     */
    private boolean hasMore = true;
    private int replyTarget;
    private ListLoadFooter loadFooter;
    private CommentListAdapter commentAdapter;
    private PopupDialog moreDialog,shareDialog;
    private ProgressDialog progressDialog;
    private SocialBottomTool bottomTool;
    private SwipeRefreshLayout refreshLayout;
    private RequestQueue requestQueue;
    private HttpManager apiRequest;
    private SocialVideoLayout videoLayout;
    /**
     * Decides whether the second button of the more dialog deletes the post or opens the report
     * screen.
     */
    private boolean isOwner = false;

    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_social_detail);
        social = getIntent().getParcelableExtra("item");

        // Headers and the footer are added before initList sets the adapter, because older
        // platform versions reject addHeaderView and addFooterView after setAdapter.
        checkOwner();
        initRequest();
        initView();
        initHeader();
        initFooter();
        initList();
        initKeyboardListener();
        initEvent();

        // A max_id of 0 asks for the first page; reloading is already true from initRequest, so
        // this result fills an empty list.
        loadComments(0);
    }

    private void checkOwner() {
        // With no user on the post, isOwner stays false. Otherwise the owner test is an exact
        // match between the post's uin and the "uin" string kept in preferences.
        if(social.getUser()!=null){
            isOwner = social.getUser().getUin().equals(Preferences.getString(this,"uin"));
        }
    }

    private void initRequest(){
        requestQueue = HttpManager.getRequestQueue(this);
        // This one HttpManager carries the parameters of every POST-style request, which is why
        // each sender clears its parameters first.
        apiRequest = new HttpManager(this);
        apiRequest.setCallback(this);
        reloading = true;
    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        listView = (ListView) findViewById(R.id.list_socialComment);
        bottomTool = (SocialBottomTool) findViewById(R.id.bottomLayout);
        // The bottom bar starts from the like state and counts in the parcel; later clicks update
        // it from the same Social object.
        bottomTool.setLikeState(social.isMyLike());
        bottomTool.setCount(social.getLike_count(),social.getComment_count());
        bottomTool.setOnClickListener(this);

        inputMask = findViewById(R.id.id_inputMask);
        inputLayout = (RelativeLayout) findViewById(R.id.layout_inputComment);
        inputEdit = (EditText) findViewById(R.id.id_input);

        TextView titleText = (TextView) findViewById(R.id.tv_title_shareDetail);
        titleText.setText(social.getTitle());
    }

    private void initHeader(){
        SocialDetailUserInfo detailUserInfo = new SocialDetailUserInfo(this);
        // Headers stack in insertion order: user info, then photos or video, then the text
        // content, all above the comments.
        detailUserInfo.setUserInfo(social);
        listView.addHeaderView(detailUserInfo);

        new SendAuth.Req();

        List<String> photoList = null,preList = null;
        // Category 1 is handled as an image post with full image URLs and preview URLs. Any other
        // category is handled as a video with a single video URL and an optional cover. Either
        // list stays null when its source is missing.
        if(social.getCategory()==1){
            if(social.getImgs_url()!=null)
                photoList = Arrays.asList(social.getImgs_url());
            if(social.getPreview()!=null){
                preList = Arrays.asList(social.getPreview());
            }
        }else{
            if(social.getVideo_url()!=null){
                photoList = Collections.singletonList(social.getVideo_url());
            }
            if(social.getCover()!=null&&social.getCover().getUrl()!=null){
                preList = Collections.singletonList(social.getCover().getUrl());
            }
        }

        if(social.getCategory()==1){
            // A post with two or more images gets the multi-photo grid; one image, or a null image
            // array, falls to the single-photo layout. For example, three URLs give the grid, and
            // one URL gives the single layout.
            if(social.getImgs_url()!=null&&social.getImgs_url().length>1){
                SocialMultiPhotoLayout multiPhotoLayout = new SocialMultiPhotoLayout(this);
                multiPhotoLayout.setPhoto(preList,photoList);
                listView.addHeaderView(multiPhotoLayout);
            }else{
                SocialSinglePhotoLayout singlePhotoLayout = new SocialSinglePhotoLayout(this);
                singlePhotoLayout.setPhoto(preList,photoList);
                listView.addHeaderView(singlePhotoLayout);
            }
        }else{
            // Only the video branch keeps a field reference, because finish must call destroy on
            // it.
            videoLayout = new SocialVideoLayout(this);
            videoLayout.init(preList,photoList);
            listView.addHeaderView(videoLayout);
        }

        SocialDetailContent detailContent = new SocialDetailContent(this);
        detailContent.setContent(social.getContent());
        listView.addHeaderView(detailContent);
    }

    private void initFooter(){
        loadFooter = new ListLoadFooter(this);
        // The footer shows a loading state from the start to match the request made at the end of
        // onCreate.
        loadFooter.startLoading();
        loadFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "click load footer , loading:" + loadFooter.isLoading());
                // If comments exist, a click continues from the last loaded cid and appends.
                // Otherwise it asks for page one again. This is how the user retries after
                // loadFail.
                if (comments.size() > 0) {
                    reloading = false;
                    loadFooter.startLoading(R.string.list_loading);
                    loadComments(comments.get(comments.size() - 1).getCid());
                } else {
                    loadFooter.startLoading();
                    loadComments(0);
                }

            }
        });
        listView.addFooterView(loadFooter);
    }

    private void initKeyboardListener(){
        rootLayout = (RelativeLayout) findViewById(R.id.id_rootLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The root view spans the window while rootLayout shrinks when the soft keyboard
                // takes space. For example, a 1920 px window with an 1100 px layout gives 820,
                // which shows the input bar. A difference of 100 px or less hides it.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > 100) { // 说明键盘是弹出状态
                    showInputLayout(true);
                } else {
                    showInputLayout(false);
                }
            }
        });
    }

    private void initEvent(){
        inputMask.setOnClickListener(this);
        findViewById(R.id.click_send).setOnClickListener(this);
        findViewById(R.id.click_back).setOnClickListener(this);
        findViewById(R.id.id_more).setOnClickListener(this);
    }

    private void initList(){
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.progress_1,R.color.progress_2,R.color.progress_3);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The footer is made non-clickable once everything is loaded, so a pull to refresh
                // must enable it again.
                loadFooter.setClickable(true);
                // reloading makes the response replace the old comments rather than append to the
                // stale list.
                reloading = true;
                loadFooter.startLoading();
                loadComments(0);
            }
        });
        comments = new LinkedList<>();
        hotComments = new ArrayList<>();
        // The adapter keeps references to these two lists, so they are cleared and filled in place
        // and never reassigned.
        commentAdapter = new CommentListAdapter(this, hotComments, comments);
        commentAdapter.setListener(this);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Automatic paging is skipped while the list is empty, after a failed load (the
                // user must tap the footer), while a request is in flight, or when no more pages
                // exist.
                if (comments.size() == 0 || loadFooter.isLoadFail()) {
                    return;
                }
                if (loadFooter.isLoading()) {
                    return;
                }
                if (!hasMore) {
                    return;
                }
                // totalItemCount includes the headers and the footer, so this fires when the
                // footer row is on screen. For example, 3 headers, 10 comments and 1 footer give
                // 14 items, and firstVisibleItem 8 with 6 visible gives 14.
                if (totalItemCount == firstVisibleItem + visibleItemCount) {
                    loadFooter.startLoading(R.string.list_loading);
                    loadComments(comments.get(comments.size() - 1).getCid());
                }
            }
        });
    }

    private void loadComments(int lastId) {
        // Asks for 10 comments after max_id; onSuccess treats a page shorter than 10 as the last
        // page. The post is always addressed with bid 1.
        requestQueue.add(apiRequest.request("comment/lists?bid=" + 1 + "&tid=" + social.getId() + "&uflag=1&order=0&size=10&max_id=" + lastId, false, false));
    }

    private void showMoreDialog(){
        // The dialog is built once and reused, so its second button label is fixed by isOwner at
        // the first opening.
        if(moreDialog==null){
            SocialOperationView operationView = new SocialOperationView(this);
            operationView.setClickListener(this);
            operationView.setButton1Text(getString(R.string.share));
            operationView.setButton2Text(isOwner?getString(R.string.delete):getString(R.string.tip_off));
            moreDialog = new PopupDialog.Builder(this)
                    .setContent(new DialogContent(operationView))
                    .setCancelable(true)
                    .setBackground(R.color.transparent)
                    .setPosition(PopupDialog.PopupPosition.BOTTOM)
                    .build();
        }
        moreDialog.show(this);
    }

    /**
     * Driven by the keyboard layout listener, so the input bar and the dim mask follow the
     * keyboard rather than the reply actions directly.
     */
    private void showInputLayout(boolean show) {
        int visible = show ? View.VISIBLE : View.GONE;
        inputMask.setVisibility(visible);
        inputLayout.setVisibility(visible);
        if (show) {
            // Focus goes to the edit text once the keyboard is up, so typed text lands in the
            // comment box.
            inputEdit.requestFocusFromTouch();
        }
    }

    /**
     * 打开关闭键盘
     */
    private void toggleKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // toggleSoftInput flips the current state, so the same call opens the keyboard for a reply
        // and closes it after a send or a mask tap.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示或者隐藏键盘
    }

    public void sendComment() {
        progressDialog.show();
        // The shared HttpManager may still hold parameters from an earlier like request, so they
        // are cleared before adding this request's fields.
        apiRequest.clearParams();
        StringBuilder sb = new StringBuilder();
        if (replyUser != null) {
            // A reply is sent as a mention prefix followed by the text. For example, uin 42 and
            // text hi give the content @{"uin":42}hi. A top-level comment sends the text alone.
            sb.append("@").append("{\"uin\"").append(":").append(replyUser.getUin()).append("}");
        }
        apiRequest.addParam("bid", String.valueOf(1));
        apiRequest.addParam("tid", String.valueOf(social.getId()));
        sb.append(inputEdit.getText().toString());
        apiRequest.addParam("content", sb.toString());
        requestQueue.add(apiRequest.request("comment/add", false, false));
    }

    /**
     * bid selects what tid refers to, and like is the new state sent to the server. The "from"
     * parameter is always sent as "0".
     */
    public void setLikeStatus(int bid,int tid,int like){
        apiRequest.clearParams();
        apiRequest.addParam("bid",String.valueOf(bid));
        apiRequest.addParam("tid",String.valueOf(tid));
        apiRequest.addParam("from","0");
        apiRequest.addParam("like",String.valueOf(like));
        requestQueue.add(apiRequest.request("like/set_status", false, false));
    }

    private void showShareDialog(){
        if(shareDialog==null){
            SocialShareView shareView = new SocialShareView(this);
            shareView.setClickListener(this);
            shareDialog = new PopupDialog.Builder(this)
                    .setContent(new DialogContent(shareView))
                    .setCancelable(true)
                    .setBackground(R.color.transparent)
                    .setPosition(PopupDialog.PopupPosition.BOTTOM)
                    .build();
        }
        shareDialog.show(this);
    }

    /**
     * Whatever the share outcome, success, error or cancel, the share dialog is closed.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if(shareDialog!=null)shareDialog.dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if(shareDialog!=null)shareDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if(shareDialog!=null)shareDialog.dismiss();
        }
    };

    private void shareTo(SHARE_MEDIA target){
        SHARE_MEDIA shareSupportType = null;
        // Only these four targets are mapped; any other value leaves shareSupportType null, so
        // nothing is shared and the dialog stays open.
        switch (target){
            case WEIXIN:
                shareSupportType = SHARE_MEDIA.WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                shareSupportType = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case QQ:
                shareSupportType = SHARE_MEDIA.QQ;
                break;
            case QZONE:
                shareSupportType = SHARE_MEDIA.QZONE;
                break;
        }
        if (shareSupportType != null) {
            shareDialog.dismiss();
            ShareHelper.shareSocial(this, shareSupportType,social,shareListener);
        }
    }

    @Override
    public void onLikeClick(int commentId, int like) {
        // Comment likes use bid 2; the post itself (its like and its comments) uses bid 1.
        setLikeStatus(2,commentId,like);
    }

    @Override
    public void onUserClick(SocialUserData user,int position) {
        // Trial accounts may not reply; they only see a toast, and the reply state is left
        // unchanged.
        if(UserUtil.isExperienceAccount(this)){
            Toast.makeText(this,R.string.tip_unsupportedExperienceUserOperation,Toast.LENGTH_SHORT).show();
        }else{
            replyTarget = position;
            replyUser = user;
            // The hint shows whom the reply targets; the actual mention is built from replyUser in
            // sendComment.
            inputEdit.setHint(getString(R.string.reply)+user.getNick()+":");
            toggleKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_more:
                showMoreDialog();
                break;
            case R.id.id_btn01:
                // These two buttons exist only inside the view built by showMoreDialog, so
                // moreDialog is already set when they are clicked.
                moreDialog.close();
                showShareDialog();
                break;
            case R.id.id_btn02:
                moreDialog.close();
                if (isOwner) {
                    progressDialog.show();
                    // Deleting the post is handled in onSuccess, which closes this screen when the
                    // delete succeeds.
                    requestQueue.add(apiRequest.request("share/delete?id=" + social.getId(), false, false));
                } else {
                    Intent intent = new Intent(this,SocialTipOffActivity.class);
                    intent.putExtra("id",social.getId());
                    startActivity(intent);
                }
                break;
            case R.id.click_share:
                Log.i(TAG, "share click");
                showShareDialog();
                break;
            // The cancel id is shared by the share and more dialogs, so both are dismissed when
            // either one is open.
            case R.id.id_cancel:
                if(shareDialog!=null)
                    shareDialog.dismiss();
                if(moreDialog!=null)
                    moreDialog.dismiss();
                break;
            case R.id.id_shareWechatTimeline:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.id_shareWechatFriend:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.id_shareQQFriend:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.id_shareQQZone:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.click_send://评论
                // Texts longer than 140 characters are refused with a toast and no request is
                // sent; an empty text is not checked here.
                if (inputEdit.getText().toString().length() > 140) {
                    Toast.makeText(this, String.format(getString(R.string.tip_textTooLong), getString(R.string.content), 140), Toast.LENGTH_SHORT).show();
                    return;
                }
                sendComment();
                break;
            case R.id.click_like:
                // The local Social object is changed before the request, and the value it then
                // reports is what gets sent, so the screen shows the new state without waiting for
                // the server.
                social.updateLiked();
                setLikeStatus(1, social.getId(),social.getLiked());
                break;
            case R.id.click_back:
                finish();
                break;
            case R.id.click_comment://对分享进行评论
                if (UserUtil.isExperienceAccount(this)) {
                    Toast.makeText(this, R.string.tip_unsupportedExperienceUserOperation, Toast.LENGTH_SHORT).show();
                    break;
                }
                // A comment on the post itself clears replyUser, so sendComment sends no mention
                // prefix and the hint is reset.
                replyTarget = social.getId();
                replyUser = null;
                inputEdit.setHint("");
                toggleKeyboard();
                break;
            case R.id.id_inputMask:
                toggleKeyboard();
                break;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The caller gets back its own list position, or -1 if none was given, together with the
        // post. After a delete the post extra is null, so the caller can drop that row.
        intent.putExtra("position",getIntent().getIntExtra("position",-1));
        intent.putExtra("item",social);
        setResult(RESULT_OK, intent);
        // The video player exists only for non-image posts, and it is released before the activity
        // closes.
        if(videoLayout!=null){
            videoLayout.destroy();
        }
        super.finish();
    }

    @Override
    public void onSuccess(boolean success, String url, Object responseResult) {
        // All three endpoints report through this method, and the branch is picked by a substring
        // of the request URL.
        if (url.contains("comment/lists")) {
            refreshLayout.setRefreshing(false);
            // A null or empty body, or a literal empty JSON array, counts as no data and goes to
            // the else branch below.
            if (success && responseResult != null && !StringUtils.isEmpty(responseResult.toString()) && !responseResult.toString().equals("[]")) {
                try {
                    JSONObject object = new JSONObject(responseResult.toString());
                    if (object.has("hot")) {
                        // Hot comments are replaced whenever a response carries them, including on
                        // later pages.
                        List<Comment> hots = JSON.parseArray(object.getString("hot"), Comment.class);
                        hotComments.clear();
                        hotComments.addAll(hots);
                    }
                    List<Comment> latest = JSON.parseArray(object.optString("latest"), Comment.class);
                    if (latest != null) {
                        // The old list is cleared only when the first usable page arrives, so a
                        // refresh keeps showing the previous comments until then.
                        if (reloading) {
                            comments.clear();
                            reloading = false;
                        }
                        // Fewer than the requested 10 marks the end. For example, a page of 7 sets
                        // hasMore false and the footer reads as fully loaded, while a page of
                        // exactly 10 allows another request.
                        if (latest.size() < 10) {
                            hasMore = false;
                            loadFooter.setClickable(false);
                            loadFooter.loadSucAll(R.string.list_hadLoadAll);
                        } else {
                            hasMore = true;
                            loadFooter.loadSucHadMore();
                        }
                        comments.addAll(latest);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing fails, so anything already cleared or added still reaches
                // the list.
                commentAdapter.notifyDataSetChanged();
            } else {
                hasMore = false;
                loadFooter.setClickable(false);
                // An empty first page or refresh wipes both lists and shows the no-comments
                // message. An empty later page only marks the end.
                if (reloading) {
                    comments.clear();
                    hotComments.clear();
                    commentAdapter.notifyDataSetChanged();
                    loadFooter.loadSucAll(R.string.tip_noComment);
                } else {
                    loadFooter.loadSucAll(R.string.list_hadLoadAll);
                }
            }
        } else if (url.contains("comment/add")) {
            progressDialog.dismiss();
            if (success && responseResult != null) {
                // The post's comment count is raised locally and pushed to the bottom bar, without
                // reloading the list.
                social.addComment();
                bottomTool.setCount(social.getLike_count(),social.getComment_count());
                Toast.makeText(this, R.string.tip_commentSuc, Toast.LENGTH_SHORT).show();
                toggleKeyboard();
                Comment newComment = JSON.parseObject(responseResult.toString(), Comment.class);
                // When the list was empty the footer was showing the no-comments text; it is
                // switched to the all-loaded state now that one comment exists.
                if (comments.size() == 0) {
                    loadFooter.loadSucAll(R.string.list_hadLoadAll);
                }
                inputEdit.setText("");
                // The server's reply is parsed as the new comment and placed at the top, where the
                // newest comments appear.
                comments.addFirst(newComment);
                commentAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, R.string.tip_commentFail, Toast.LENGTH_SHORT).show();
            }
        }else if(url.contains("share/delete")){
            progressDialog.dismiss();
            if (success) {
                Toast.makeText(this, R.string.tip_deleteSuc, Toast.LENGTH_SHORT).show();
                // Clearing the post makes finish return a null item to the caller.
                social = null;
                finish();
            } else {
                Toast.makeText(this, R.string.tip_deleteFail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(String url, VolleyError volleyError) {
        // A failed list load puts the footer in its failed state, which also stops scroll paging
        // until the user taps it.
        if (url.contains("comment/lists")) {
            refreshLayout.setRefreshing(false);
            loadFooter.loadFail(R.string.tip_loadDateFailClickRetry);
        } else if (url.contains("comment/add")) {
            progressDialog.dismiss();
            Toast.makeText(this, R.string.tip_commentFail, Toast.LENGTH_SHORT).show();
        }else if(url.contains("share/delete")){
            progressDialog.dismiss();
            Toast.makeText(this,R.string.tip_serverRequestFail,Toast.LENGTH_SHORT).show();
        }
    }
}
