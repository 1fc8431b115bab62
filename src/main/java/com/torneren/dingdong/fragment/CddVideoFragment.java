/*
 * Lists videos fetched from the discovered device over HTTP in pages of 30. It supports swipe
 * deletion on the device, local multi-select removal and playback of downloaded files. Replies to
 * both list and delete requests arrive through onSuccess and onError, which tell them apart by
 * URL; a delete reply relies on deletePosition, saved when the request was sent. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, applies download progress. It finds
 * each video's list index through videoPositions, so that map is rebuilt whenever items are
 * removed.
 */
package com.torneren.dingdong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.CddVideoAdapter;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.service.CddVideoDownService;
import com.torneren.dingdong.ui.CDDVideoActivity;
import com.torneren.dingdong.util.DensityUtils;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.progressdialog.CircleProgressBar;
import com.torneren.dingdong.widget.progressdialog.ProgressDialog;
import com.torneren.dingdong.widget.swipelist.SwipeMenu;
import com.torneren.dingdong.widget.swipelist.SwipeMenuCreator;
import com.torneren.dingdong.widget.swipelist.SwipeMenuItem;
import com.torneren.dingdong.widget.swipelist.SwipeMenuListView;
import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车点点视频列表-未下载
 *
 */
public class CddVideoFragment extends CddVideoBaseFragment implements HttpManager.HttpCallback {

	private View rootView;
	private TextView loadFailText;
	private ImageView emptyImage;
	private CircleProgressBar loadMoreProgress;
	private SwipeMenuListView listView;
	private CddVideoAdapter adapter;
	private RequestQueue requestQueue;
	private HttpManager requestFactory;

	private List<CddVideo> videos;
	private String host;
	/**
	 * Maps a video id, as a string, to its current index in videos; removals shift indices, so the
	 * map is rebuilt after each one.
	 */
	private Map<String, Integer> videoPositions;
	private CddVideoAdapter.OnVideoSelectListener adapterListener;

	/**
	 * Set when a page returns exactly 30 items or a list load fails, and cleared before a
	 * load-more request so that one scroll to the bottom sends only one request.
	 */
	private boolean hasMore = false;
	private boolean pending = false;
	private boolean deleteSucceeded = false;
	/**
	 * Index of the item whose delete request is in flight, read when the reply arrives.
	 */
	private int deletePosition;
	private ProgressDialog progressDialog;
	private VideoCompleteListener completeListener;

	/**
	 * Reports whether any device-side delete has succeeded; nothing in this class resets it.
	 */
	public boolean hasDeleted() {
		return deleteSucceeded;
	}

	public interface VideoCompleteListener {

		void onVideoComplete(CddVideo cddVideo);
	}

	public void setCompleteListener(VideoCompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	/**
	 * Changes only the local lock flag of selected items and does not refresh the adapter.
	 */
	public void setSelectedLocked(boolean isLock) {
		for (CddVideo video : videos) {
			if (video.isSelect()) {
				video.setLock(isLock);
			}
		}
	}

	@Override
	public int selectAll(boolean isSelect) {
		for (CddVideo video : videos) {
			video.setSelect(isSelect);
		}
		adapter.notifyDataSetChanged();
		return isSelect ? videos.size() : 0;
	}

	@Override
	public CddVideoAdapter getAdapter() {
		return adapter;
	}

	@Override
	public boolean isSelectable() {
		return adapter.isSelectable();
	}

	@Override
	public void setSelectable(boolean selectable) {
		adapter.setSelectable(selectable);
		adapter.notifyDataSetChanged();
	}

	public void setAdapterListener(CddVideoAdapter.OnVideoSelectListener listener) {
		adapterListener = listener;
	}

	/**
	 * Removes selected items from the list only, first asking CddVideoDownService to stop any item
	 * with download progress above zero; nothing is deleted on the device here.
	 */
	public void deleteSelected() {
		List<Integer> deletedPos = new ArrayList<Integer>();
		for (int i = videos.size()-1;i >= 0; --i) {
			CddVideo video = videos.get(i);
			if (video.isSelect()) {
				deletedPos.add(i);
				if (video.getProgressLength() > 0) {
					//友盟统计
					MobclickAgent.onEvent(getActivity(), "P_CDDVideo", "取消下载");

					Log.i("cdd video adapter","click to stop");
					Intent intent = new Intent(getActivity(), CddVideoDownService.class);
					intent.setAction("video_action_stop");
					intent.putExtra("video_extra",video);
					getActivity().startService(intent);
				}
			}
		}
		for (int pos : deletedPos) {
			videos.remove(pos);
		}
		// Rebuilds the id-to-index map because the removals shifted indices; e.g. ids 7, 9 and 12
		// at 0, 1 and 2 become 7 at 0 and 12 at 1 after 9 is removed.
		videoPositions.clear();
		for (int i = 0; i < videos.size(); ++i) {
			CddVideo video = videos.get(i);
			videoPositions.put(String.valueOf(video.getId()), i);
		}
		adapter.notifyDataSetChanged();
		if (videos.size() == 0) {
			// An emptied list triggers a fresh first page, which depends on requestQueue and
			// requestFactory; onCreateView sets those only when the endpoint is ready.
			loadVideos();
		}
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public List<CddVideo> getSelectedVideos() {
		List<CddVideo> selectedVideos = new ArrayList<>();
		for (CddVideo video : videos) {
			if (video.isSelect()) {
				selectedVideos.add(video);
			}
		}
		return selectedVideos;
	}

	public boolean hasLockedSelected() {
		boolean res = false;
		for (CddVideo video : videos) {
			if (video.isSelect() && video.isLock()) {
				res = true;
				break;
			}
		}
		return res;
	}

	public boolean hasUnlockedSelected() {
		boolean res = false;
		for (CddVideo video : videos) {
			if (video.isSelect() && !video.isLock()) {
				res = true;
				break;
			}
		}
		return res;
	}

	/**
	 * hasAll为true时，hasLocked参数无效
	 */
	public String buildSelectedIds(boolean hasAll, boolean hasLocked) {
		// Joins matching selected ids with commas; e.g. with id 3 locked and id 5 unlocked, both
		// selected, hasAll gives "3,5", and otherwise hasLocked true gives "3" and false gives
		// "5".
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < videos.size(); i++) {
			CddVideo video = videos.get(i);
			if (video.isSelect()) {
				if (hasAll
						|| video.isLock() == hasLocked) {
					if (ids.toString().equals("")) {
						ids.append(video.getId());
					} else {
						ids.append(",").append(video.getId());
					}
				}
			}
		}
		return ids.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any view exists; the receiver's null check on videoPositions covers
		// broadcasts that arrive before initView runs.
		IntentFilter filter = new IntentFilter("video_action_update");
		getActivity().registerReceiver(videoUpdateReceiver, filter);
		progressDialog = new ProgressDialog(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_video_cdd, container, false);
		// initHost must run before initView because the adapter is given host when it is built.
		initHost();
		initView();
		// Requests are set up only when the endpoint is ready; otherwise the disconnected image is
		// shown and nothing is loaded.
		if (BroadcastDiscovery.isEndpointReady()) {
			requestQueue = HttpManager.getRequestQueue(getActivity());
			requestFactory = new HttpManager(getActivity());
			requestFactory.setCallback(this);
			loadVideos();
		}else{
			emptyImage.setImageResource(R.drawable.txt_video_disconnect);
			emptyImage.setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	private void initView() {
		listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_info_cddVideo);
		videos = new ArrayList<CddVideo>();
		videoPositions = new HashMap<String, Integer>();
		adapter = new CddVideoAdapter(getActivity(), videos, host);
		adapter.setSelectListener(adapterListener);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}
			@Override
			public void onScroll(AbsListView absListView, int firstItem, int visibleItem,
								 int totalItem) {
				// The last row is visible when first plus visible equals total, e.g. 20 + 10 ==
				// 30; hasMore is cleared before loading so that further scroll events queue no
				// duplicate requests.
				if (hasMore && firstItem + visibleItem == totalItem) {
					hasMore = false;
					loadMoreVideos();
				}
			}
		});
		listView.setMenuCreator(createSwipeMenuCreator());
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
				// Locked videos are refused with a tip; otherwise a delete request goes to the
				// device, and the list changes only when onSuccess reports the result.
				if (videos.get(position).isLock()) {
					Toast.makeText(getActivity(),R.string.tip_deleteBeforeUnlock,Toast.LENGTH_SHORT).show();
				} else {
					//友盟统计
					MobclickAgent.onEvent(getActivity(), "P_CDDVideo", "删除视频");

					requestQueue.add(requestFactory.post(host + "/media/delvideo?id="
							+ videos.get(position).getId(),false));
					deletePosition = position;
					progressDialog.show();
				}
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!adapter.isSelectable()) {
					//友盟统计
					MobclickAgent.onEvent(getActivity(), "P_CDDVideo", "播放视频");

					Intent videoIntent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse("file://" + VideoDownloader.videoDir + videos.get(position).getName() + ".mp4");
					Log.v("play cdd video",uri.getHost()+" | "+uri.getPath());
					videoIntent.setDataAndType(uri, "video/mp4");
					startActivity(videoIntent);
				}
			}
		});
		loadMoreProgress = (CircleProgressBar) rootView.findViewById(R.id.cp_loadMore_cddVideo);
		loadMoreProgress.setColorSchemeResources(
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		loadMoreProgress.setVisibility(View.GONE);
		loadFailText = (TextView) rootView.findViewById(R.id.tv_loadFail);
		loadFailText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFailText.setText("");
				loadFailText.setClickable(false);
				loadVideos();
			}
		});
		// The retry text starts out visible but not clickable, and becomes clickable only after a
		// failed list load.
		loadFailText.setVisibility(View.VISIBLE);
		loadFailText.setClickable(false);
		emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
	}

	private void loadVideos() {
		requestFactory.clearParams();
		// First page: size 30, timestamp 0, order 0.
		String url = buildVideosUrl(30, 0L, 0);
		requestQueue.add(requestFactory.post(host + url,false));
		progressDialog.show();
	}

	private void loadMoreVideos() {
		Log.e("DriveDiary","load more");
		loadMoreProgress.setVisibility(View.VISIBLE);
		requestFactory.clearParams();
		if (videos != null && videos.size() > 0) {
			// The next page passes the createAt of the last shown item as ts; with an empty list
			// no request is sent and the spinner is hidden again.
			String url = buildVideosUrl(30, videos.get(videos.size() - 1).getCreateAt(), 0);
			requestQueue.add(requestFactory.post(host + url,false));
		}else{
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	private SwipeMenuCreator createSwipeMenuCreator() {
		return new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x02, 0x04)));
				deleteItem.setWidth(DensityUtils.dip2px(getActivity(), 90.0F));
				deleteItem.setIcon(R.drawable.icon_delete);
				menu.addMenuItem(deleteItem);
			}
		};
	}

	private void initHost() {
		host = "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
	}

	/**
	 * Builds the list query; e.g. size 30, ts 0 and order 0 give
	 * "/media/videos?size=30&ts=0&order=0".
	 */
	private String buildVideosUrl(int size, long ts, int order) {
		return "/media/videos?size=" + size + "&ts=" + ts + "&order=" + order;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (videoUpdateReceiver != null) {
			getActivity().unregisterReceiver(videoUpdateReceiver);
		}
	}

	/**
	 * Clears progress and completion for each given video found by id in videoPositions; ids not
	 * in this list are skipped.
	 */
	public void resetDownloadProgress(List<CddVideo> videos) {
		for (CddVideo item : videos) {
			Integer position = videoPositions.get(String.valueOf(item.getId()));
			if (position != null) {
				CddVideo data = this.videos.get(position);
				data.setProgressLength(0);
				data.setComplete(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(boolean code, String url, Object result) {
		String data;
		// Replies are routed by path; the list branch hides both spinners before anything else.
		if (url.contains("/media/videos")) {
			progressDialog.dismiss();
			loadMoreProgress.setVisibility(View.GONE);
			if (code) {
				loadFailText.setVisibility(View.GONE);
				data = null;
				try {
					data = new JSONObject(result.toString()).getString("videos");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (data != null && getActivity() != null) {
					List<CddVideo> newVideos = JSON.parseArray(data, CddVideo.class);
					// A full page of 30 is taken to mean more may follow; a shorter page leaves
					// hasMore as it was.
					if (newVideos.size() == 30){
						hasMore = true;
					}
					for (CddVideo video : newVideos) {
						// The index recorded is the list size before the add, which is the index
						// the item is about to take.
						videoPositions.put(String.valueOf(video.getId()), videos.size());
						CddVideo active = VideoDownloader.findActive(video);
						// The server entry passes through VideoDownloader.findActive and then the
						// activity's findLocalVideo, and that result is what is stored; the cast
						// requires a CDDVideoActivity host.
						CddVideo local = ((CDDVideoActivity) getActivity()).findLocalVideo(active);
						videos.add(local);

					}
					adapter.notifyDataSetChanged();
					//未下载界面有数据时通知Activity
					if(videos.size()>0){
						((CDDVideoActivity)getActivity()).setHasData(true);
						return;
					}
				}
				//后续的返回为 0  显示空白图片
				emptyImage.setImageResource(R.drawable.txt_video_empty);
				emptyImage.setVisibility(View.VISIBLE);
			} else {
				// On failure hasMore is set so the next scroll to the bottom retries, and the text
				// can be tapped to reload the first page.
				hasMore = true;
				loadFailText.setText(R.string.tip_loadDateFailClickRetry);
				loadFailText.setClickable(true);
			}
		} else if (url.contains("/media/delvideo")) {
			progressDialog.dismiss();
			if (code && getActivity() != null) {
				Toast.makeText(getActivity(),R.string.tip_deleteSuc,Toast.LENGTH_SHORT).show();
				deleteSucceeded = true;
				// The item is removed only after the device reports success, and the index map is
				// then rebuilt from the shifted list.
				videos.remove(deletePosition);
				videoPositions.clear();
				for (int i = 0; i < videos.size(); ++i) {
					CddVideo video = videos.get(i);
					videoPositions.put(String.valueOf(video.getId()), i);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(),R.string.tip_deleteFail,Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(String url, VolleyError error) {
		if (url.contains("/media/videos")) {
			progressDialog.dismiss();
			if (getActivity() != null) {
				loadMoreProgress.setVisibility(View.GONE);
				hasMore = true;
				loadFailText.setText(R.string.tip_loadDateFailClickRetry);
				loadFailText.setClickable(true);
			}
		} else if (url.contains("/media/delvideo")) {
			progressDialog.dismiss();
			Toast.makeText(getActivity(),R.string.tip_deleteFail,Toast.LENGTH_SHORT).show();
		}
	}

	BroadcastReceiver videoUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignores broadcasts that arrive before initView has created videoPositions.
			if (intent.getAction().equals("video_action_update") && videoPositions != null) {

				String videoId = intent.getStringExtra("id");
				long finished = intent.getLongExtra("finished", 0L);
				String errorMsg=intent.getStringExtra("tip");
				// A non-empty tip extra is shown as a toast whether or not the id is in this list.
				if(!StringUtils.isEmpty(errorMsg)){
					Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
				}
				if (videoPositions.containsKey(videoId)) {
					int position = videoPositions.get(videoId);
                    Log.i("download receiver", "finish = " + finished + "|position = " + position);
					if (position >=0 && videos != null && videos.size() > position) {
						// Swipe deletion is turned off while progress is being reported.
						if(listView.getSlidable()){//侧滑删除开启状态下，设置关闭
							listView.setSlidable(false);
						}
						videos.get(position).setProgressLength(finished);
						// Completion means finished equals the byte length, e.g. 5000000 of
						// 5000000; the listener is then told and swipe is turned back on. Any
						// other value marks the video incomplete, and a value of 0 also turns
						// swipe back on.
						if (finished ==videos.get(position).getByteLength()) {
							CddVideo video = videos.get(position);
							video.setComplete(true);
							if (completeListener != null) {
								completeListener.onVideoComplete(video);
							}
							listView.setSlidable(true);//下载完成，设置可以侧滑删除
							//友盟统计
							MobclickAgent.onEvent(getActivity(), "P_CDDVideo", "完成下载");
						} else {
							if(finished==0)//下载失败则设置可以侧滑
								listView.setSlidable(true);
							videos.get(position).setComplete(false);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

}
