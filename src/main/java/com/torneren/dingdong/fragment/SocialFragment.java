/*
 * Shows a paged feed of social posts in a RecyclerView, first from SocialCache and then from the
 * server. It supports pull-to-refresh, load-more keyed on the last post's id, category and tag
 * panels pushed onto the fragment back stack, and bottom dialogs for publishing and sharing. Every
 * feed request goes through requestSocial, which reads the current url and category from
 * SocialClassifyFragment. Replies reach onSuccess or onError, which act only on the three feed
 * endpoints. isFirstLoad makes the next successful page replace the list, and pagesLeft caps
 * automatic retries after errors.
 */
package com.torneren.dingdong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.SocialAdapter;
import com.torneren.dingdong.bean.social.Social;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.SocialOperationView;
import com.torneren.dingdong.dialog.SocialShareView;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.fragment2.SocialClassifyFragment;
import com.torneren.dingdong.fragment2.SocialTagFragment;
import com.torneren.dingdong.social.cache.SocialCache;
import com.torneren.dingdong.third.share.ShareHelper;
import com.torneren.dingdong.ui.SocialDetailActivity;
import com.torneren.dingdong.ui.SocialEditPhotoActivity;
import com.torneren.dingdong.ui.SocialEditVideoActivity;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SocialFragment extends Fragment implements View.OnClickListener, HttpManager.HttpCallback, SocialClassifyFragment.OnClassifyChangeListener {

	private static final String TAG = SocialFragment.class.getSimpleName();
	private RecyclerView recyclerView;
	private SocialTagFragment socialTopicFragment;
	private SocialClassifyFragment classifyFragment;
	private PopupDialog classifyDialog;
	private PopupDialog shareDialog;
	private SocialAdapter socialAdapter;
	private SwipeRefreshLayout refreshLayout;
	private List<Social> socialList;
	private TextView mTitleTv;
	private RelativeLayout classifyLayout;
	private ImageButton listButton;
	private RequestQueue requestQueue;
	private HttpManager apiRequest;
	private TextView failTipView;
	private ProgressWheel progressWheel;
	/**
	 * True while the next successful feed page must replace the list rather than extend it. It
	 * also blocks load-more, so no further page is fetched before a fresh first page arrives.
	 */
	private boolean isFirstLoad = false;
	/**
	 * Retry budget for feed requests. Each requestSocial call lowers it, never below zero, and
	 * onError retries only while it is above zero. Starting from 3, a failing start makes three
	 * attempts (2, 1, 0) before the failure tip appears. Any handled reply sets it to 0, so later
	 * errors are never retried.
	 */
	private int pagesLeft = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_social, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// init must run first so the queue and callback exist, and initView must run before
		// bindClicks and initList because both use the views it finds. When the cache held a list,
		// the first page is requested without the progress wheel, and isFirstLoad makes that page
		// replace the cached posts.
		init();
		initView(view);
		bindClicks(view);
		initList();
		ShareHelper.logShareCode(getActivity(), 15);
		boolean showProgress = !loadCachedSocial();
		if (socialList != null && socialList.size() > 0) {
			socialList.get(socialList.size() - 1).getId();
		}
		requestSocial(showProgress, 0);
	}

	private void init() {
		requestQueue = HttpManager.getRequestQueue(getActivity());
		apiRequest = new HttpManager(getActivity());
		apiRequest.setCallback(this);
		isFirstLoad = true;
	}

	private void initView(View view) {
		if (UserUtil.isPublishDisabled(getActivity())) {
			view.findViewById(R.id.ib_toChoose_social).setVisibility(View.GONE);
		}
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_list_social);
		classifyLayout = (RelativeLayout) view.findViewById(R.id.click_classify_social);
		listButton = (ImageButton) view.findViewById(R.id.ib_list_social);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_refreshLayout);
		refreshLayout.setColorSchemeResources(R.color.progress_1, R.color.progress_2, R.color.progress_3);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from the first page (max_id 0) and lets the adapter offer
				// load-more again.
				isFirstLoad = true;
				requestSocial(false, 0);
				socialAdapter.setHasMore(true);
			}
		});
		failTipView = (TextView) view.findViewById(R.id.tv_loadFail);
		failTipView.setClickable(true);
		progressWheel = (ProgressWheel) view.findViewById(R.id.pw_progress_social);
		mTitleTv = (TextView) view.findViewById(R.id.tv_title_social);
	}

	private void bindClicks(View view) {
		view.findViewById(R.id.ib_toChoose_social).setOnClickListener(this);
		classifyLayout.setOnClickListener(this);
		listButton.setOnClickListener(this);
		failTipView.setOnClickListener(this);
	}

	private void initList() {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		socialList = new ArrayList<>();
		socialAdapter = new SocialAdapter(getActivity(), socialList);

		// 回调监听器，实现SocialAdapter.OnSocialActionListener接口
		socialAdapter.setActionListener(new SocialAdapter.OnSocialActionListener() {

			@Override
			public void onItemClick(int position) {
				// The detail screen is opened with result code 0 and receives the position and the
				// post, so onActivityResult can put the edited post back in the same slot.
				final Intent intent = new Intent(getActivity(), SocialDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("item", (Parcelable) socialList.get(position));
				startActivityForResult(intent, 0);
			}

			@Override
			public void onLikeClick(int position) {
				// 调用/like/set_status接口
				apiRequest.clearParams();
				// apiRequest is shared by every request this fragment sends, which is why its
				// params are cleared first. The like value is the inverse of the current state, so
				// a liked post sends 0. updateLiked toggles the local item before the request is
				// queued. The reply's url matches no feed endpoint, so onSuccess ignores it.
				apiRequest.addParam("bid", String.valueOf("1"));
				apiRequest.addParam("tid", String.valueOf(socialList.get(position).getId()));
				apiRequest.addParam("from", "0");
				apiRequest.addParam("like", socialList.get(position).isMyLike() ? "0" : "1");
				socialList.get(position).updateLiked();
				requestQueue.add(apiRequest.request("like/set_status", false, false));
			}

			@Override
			public void onCommentClick(int position) {

				Intent intent = new Intent(getActivity(), SocialDetailActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("item", (Parcelable) socialList.get(position));
				startActivityForResult(intent, 0);

			}

			@Override
			public void onShareClick(int position) {

				// shareTo shares the post at the adapter's selected position, not at this position
				// argument.
				showShareDialog();
			}
		});

		// 回调加载更多事件
		socialAdapter.setLoadMoreListener(new SocialAdapter.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Otherwise the id of the last loaded post is sent as max_id to fetch the next
				// page.
				if (!isFirstLoad) {
					requestSocial(false, socialList.get(socialList.size() - 1).getId());
				}
			}

			@Override
			public void onLoadRetry() {
				socialAdapter.setLoadFailed(false);
				socialAdapter.setHasMore(true);
				int max_id = socialList.get(socialList.size() - 1).getId();
				requestSocial(false, max_id);
			}
		});
		recyclerView.setAdapter(socialAdapter);
	}

	/**
	 * Returns true only when SocialCache yielded a list, which is appended and shown. The caller
	 * uses this result to skip the progress wheel.
	 */
	private boolean loadCachedSocial() {
		boolean cached = false;
		List<Social> cachedList = SocialCache.getSocialList(getActivity());
		if (cachedList != null) {
			socialList.addAll(cachedList);
			socialAdapter.notifyDataSetChanged();
			cached = true;
		}
		return cached;
	}

	/**
	 * Asks for 10 posts with max_id set to bid, followed by the current content type as catid; bid
	 * 0 means the first page. The third request argument becomes true once pagesLeft reaches zero.
	 * With loading true, the progress wheel and an empty tip view stay visible until a reply hides
	 * them.
	 */
	private void requestSocial(boolean loading, int bid) {
		if (pagesLeft > 0) {
			pagesLeft--;
		}
		if (loading) {
			progressWheel.setVisibility(View.VISIBLE);
			failTipView.setText("");
			failTipView.setVisibility(View.VISIBLE);
		}
		requestQueue
				.add(apiRequest.request(SocialClassifyFragment.getUrl() + "?size=10&uflag=1&max_id=" + bid + "&catid=" + SocialClassifyFragment.getContentType(), false,
						pagesLeft <= 0));
	}

	private void updateTitle() {
		mTitleTv.setText(SocialClassifyFragment.getTitle(getActivity()));
	}

	/**
	 * 上传照片或视频
	 * 显示底部弹出式dialog
	 */
	private void showPublishDialog() {
		// The dialog is built on first use and then reused, and clicks on its view go to this
		// fragment's onClick.
		if (classifyDialog == null) {
			SocialOperationView socialOperationView = new SocialOperationView(getActivity());
			socialOperationView.setClickListener(this);
			classifyDialog = new PopupDialog.Builder(getActivity())
					.setContent(new DialogContent(socialOperationView))
					.setCancelable(true)
					.setBackground(R.color.transparent)
					.setPosition(PopupDialog.PopupPosition.BOTTOM)
					.create();
		}
		classifyDialog.show(getActivity());
	}

	/**
	 * 点击分享按钮，显示底部弹出dialog，分享到朋友圈、微信好友、QQ好友、QQ空间
	 */
	private void showShareDialog() {
		if (shareDialog == null) {
			SocialShareView socialShareView = new SocialShareView(getActivity());
			socialShareView.setClickListener(this);
			shareDialog = new PopupDialog.Builder(getActivity())
					.setContent(new DialogContent(socialShareView))
					.setCancelable(true)
					.setBackground(R.color.transparent)
					.setPosition(PopupDialog.PopupPosition.BOTTOM)
					.create();
		}
		shareDialog.show(getActivity());
	}

	private void shareTo(SHARE_MEDIA media) {
		SHARE_MEDIA share_media = null;
		// Only the four listed platforms lead to a share. Any other value leaves share_media null
		// and nothing happens.
		switch (media) {
			case WEIXIN: // 微信
				share_media = SHARE_MEDIA.WEIXIN;
				break;
			case WEIXIN_CIRCLE: // 朋友圈
				share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
				break;
			case QQ: // QQ好友
				share_media = SHARE_MEDIA.QQ;
				break;
			case QZONE: // QQ空间
				share_media = SHARE_MEDIA.QZONE;
				break;
		}
		if (share_media != null) {

			ShareHelper.shareSocial(getActivity(), share_media, socialList.get(socialAdapter.getSelectedPosition()), shareListener);
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
	}

	/**
	 * The share dialog is closed whatever the outcome: result, error or cancel.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA share_media) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
		}
	};

	private void initClassifyFragment() {
		if (classifyFragment == null) {
			classifyFragment = SocialClassifyFragment.newInstance(new Bundle());
			classifyFragment.setListener(this);
		}
	}

	private void initListFragment() {
		if (socialTopicFragment == null) {
			socialTopicFragment = SocialTagFragment.newInstance(new Bundle());
		}
	}

	/**
	 * Pops one back-stack entry for each panel whose toggle is selected and clears that mark. This
	 * way, opening one panel closes the other instead of stacking both.
	 */
	private void popFragment() {
		if (classifyLayout.isSelected()) {
			getActivity().getSupportFragmentManager().popBackStack();
			classifyLayout.setSelected(false);
		}
		if (listButton.isSelected()) {
			getActivity().getSupportFragmentManager().popBackStack();
			listButton.setSelected(false);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			// Each panel toggle works the same way. If the toggle is selected, its panel is
			// popped. Otherwise any open panel is closed and this one replaces the
			// layout_dialog_social container on the back stack. The selected state is then flipped
			// to match.
			case R.id.click_classify_social:
				initClassifyFragment();
				Log.i(TAG, "classify select:" + classifyLayout.isSelected());
				if (classifyLayout.isSelected()) {
					recyclerView.setVisibility(View.VISIBLE);
					getActivity().getSupportFragmentManager().popBackStack();
				} else {
					popFragment();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.layout_dialog_social, classifyFragment);
					transaction.addToBackStack("classify");
					transaction.commit();
				}
				classifyLayout.setSelected(!classifyLayout.isSelected());
				break;
			case R.id.ib_list_social:
				initListFragment();
				if (listButton.isSelected()) {
					recyclerView.setVisibility(View.VISIBLE);
					getActivity().getSupportFragmentManager().popBackStack();
				} else {
					popFragment();
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					transaction.replace(R.id.layout_dialog_social, socialTopicFragment);
					transaction.addToBackStack("tag");
					transaction.commit();
				}
				listButton.setSelected(!listButton.isSelected());
				break;
			case R.id.ib_toChoose_social:
				showPublishDialog();
				break;
			case R.id.id_btn01:
				// The photo and video editors are started with result code 1, so a successful
				// publish reloads the feed.
				intent = new Intent(getActivity(), SocialEditPhotoActivity.class);
				classifyDialog.dismiss();
				break;
			case R.id.id_btn02:
				intent = new Intent(getActivity(), SocialEditVideoActivity.class);
				classifyDialog.dismiss();
				break;
			case R.id.tv_loadFail:
				progressWheel.setVisibility(View.GONE);
				requestSocial(true, 0);
				break;
			case R.id.id_cancel:
				if (shareDialog != null) {
					shareDialog.dismiss();
				}
				if (classifyDialog != null) {
					classifyDialog.dismiss();
				}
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
		}
		if (intent != null) {
			startActivityForResult(intent, 1);
		}
	}

	// 处理详情界面中做出的更改,传回到当前的Fragment中来
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled. For code 0, the returned post replaces the entry at its
		// position, so position 3 in a list of 10 swaps item 3. A position of -1 or one past the
		// end is ignored, and a null item leaves the entry removed. For code 1, the feed reloads
		// from the first page.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 0) { // Detail界面记录点赞等信息已更新
				if (data != null) {
					int position = data.getIntExtra("position", -1);
					if (position != -1) {
						if (socialList != null && position < socialList.size()) {
							Social item = data.getParcelableExtra("item");
							socialList.remove(position);
							if (item != null) {
								socialList.add(position, item);
							}
							socialAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if (requestCode == 1) { // 发布成功，重新加载列表
				isFirstLoad = true;
				requestSocial(false, 0);
			}
		}
	}

	@Override
	public void onClassifyChanged() {
		// Closes the category panel, empties the list and reloads from the first page, so the
		// request uses the newly chosen url and category. The title is then read from the same
		// selection.
		classifyLayout.setSelected(false);
		recyclerView.setVisibility(View.VISIBLE);
		getActivity().getSupportFragmentManager().popBackStack();
		isFirstLoad = true;
		socialList.clear();
		socialAdapter.notifyDataSetChanged();
		requestSocial(true, 0);
		socialAdapter.setHasMore(true);
		updateTitle();
	}

	@Override
	public void onSuccess(boolean success, String url, Object json) {
		// Any handled reply ends the retry budget and stops both the refresh indicator and the
		// progress wheel.
		if (url.contains("mix/wonderful") || url.contains("mix/last_cmt") || url.contains("share/lists")) {
			pagesLeft = 0;
			refreshLayout.setRefreshing(false);
			progressWheel.setVisibility(View.GONE);
			if (!success) {
				// The no-data tip is made non-clickable, so it offers no retry.
				failTipView.setText(R.string.tip_no_data);
				failTipView.setClickable(false);
			} else if (json == null || StringUtils.isEmpty(json.toString())) {
				socialAdapter.setHasMore(false);
			} else {
				failTipView.setVisibility(View.GONE);
				List<Social> list = JSON.parseArray(json.toString(), Social.class);
				// A page shorter than the requested 10 is treated as the last one; for example, 7
				// posts turn load-more off.
				if (list.size() < 10) {
					socialAdapter.setHasMore(false);
				}
				// The first page after start, refresh, category change or publish replaces the
				// list. Only mix/wonderful lists are saved to the cache that loadCachedSocial
				// reads.
				if (isFirstLoad) {
					socialList.clear();
					isFirstLoad = false;

					//存入本地
					if (url.contains("mix/wonderful")){
						SocialCache.saveSocialList(getActivity(), list);
					}
				}
				socialList.addAll(list);
				socialAdapter.notifyDataSetChanged();

			}
		}
	}

	@Override
	public void onError(final String url, VolleyError error) {
		// While pagesLeft is above zero, the first page is requested again with the progress
		// wheel. Once the budget is spent, an empty list shows a clickable retry tip. A non-empty
		// list keeps its posts and marks the adapter's load as failed, which onLoadRetry clears.
		if (url.contains("mix/wonderful") || url.contains("mix/last_cmt") || url.contains("share/lists")) {
			if (pagesLeft > 0) {

				requestSocial(true, 0);
			} else {

				refreshLayout.setRefreshing(false);

				progressWheel.setVisibility(View.GONE);
				if (socialList.size() == 0) {

					failTipView.setVisibility(View.VISIBLE);
					failTipView.setText(R.string.tip_loadDateFailClickRetry);
					failTipView.setClickable(true);
					refreshLayout.setRefreshing(false);
				} else {
					failTipView.setVisibility(View.GONE);
					socialAdapter.setLoadFailed(true);
				}
			}
		}
	}
}
