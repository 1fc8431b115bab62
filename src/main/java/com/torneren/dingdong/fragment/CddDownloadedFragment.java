/*
 * Shows videos already saved on the phone in sorted order. A swipe deletes one item, batch
 * deletion removes the selected items, and tapping an item opens its file in an external player
 * unless selection mode is on. The list arrives through the Bundle given to newInstance and is
 * read in onCreateView, and the selection and count methods use the list and adapter created
 * there, so they must not be called earlier. Each removal updates the empty placeholder, refreshes
 * the adapter and reports the removed items to the VideoListChangeListener, if one is set.
 */
package com.torneren.dingdong.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.CddVideoAdapter;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.dao.CddVideoDao;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.util.DensityUtils;
import com.torneren.dingdong.widget.swipelist.SwipeMenu;
import com.torneren.dingdong.widget.swipelist.SwipeMenuCreator;
import com.torneren.dingdong.widget.swipelist.SwipeMenuItem;
import com.torneren.dingdong.widget.swipelist.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 车点点视频列表-已下载
 *
 */
public class CddDownloadedFragment extends CddVideoBaseFragment {
	private final String TAG ="cdd down video";
	private View rootView;
	private ImageView emptyImage;
	private SwipeMenuListView listView;
	private CddVideoAdapter adapter;

	/**
	 * Sorted list shown by the adapter; every change made to it in this class is followed by
	 * notifyDataSetChanged.
	 */
	private List<CddVideo> videos;
	private VideoListChangeListener listener;
	private CddVideoAdapter.OnVideoSelectListener adapterListener;

	public static CddDownloadedFragment newInstance(Bundle args) {
		CddDownloadedFragment cddDownloadedFragment = new CddDownloadedFragment();
		cddDownloadedFragment.setArguments(args);
		return cddDownloadedFragment;
	}

	public void setListener(VideoListChangeListener listener) {
		this.listener = listener;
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

	/**
	 * Only read when initView builds the adapter, so it must be set before onCreateView to reach
	 * the adapter.
	 */
	public void setAdapterListener(CddVideoAdapter.OnVideoSelectListener listener) {
		adapterListener = listener;
	}

	public interface VideoListChangeListener {

		void onVideosRemoved(List<CddVideo> removed);

	}

	/**
	 * Removes selected items from the shown list and tells the listener which ones went; unlike
	 * the swipe action, it deletes no files or database rows here.
	 */
	public void deleteSelected() {
		List<Integer> deletedPos = new ArrayList<Integer>();
		List<CddVideo> deleteVideos = new ArrayList<CddVideo>();
		// Indices are collected from the end backwards, so removing them in that order never
		// shifts an index still waiting to be removed; e.g. selected items 1 and 3 of five are
		// removed as 3, then 1.
		for (int i = videos.size()-1;i >= 0; --i) {
			CddVideo video = videos.get(i);
			if (video.isSelect()) {
				deletedPos.add(i);
				deleteVideos.add(video);
			}
		}
		for (int pos : deletedPos) {
			// pos is an int, so this is removal by index, not by object.
			videos.remove(pos);
		}
		if (videos.size()==0) {
			emptyImage.setVisibility(View.VISIBLE);
			emptyImage.setImageResource(R.drawable.txt_video_no_down);
			//设置空白图片
			int r = (int) getResources().getDimension(R.dimen.cddFile_textImage_narrow);
			setEmptyImagePadding(r);
		}
		adapter.notifyDataSetChanged();
		if (listener != null) {
			listener.onVideosRemoved(deleteVideos);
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

	@Override
	public int selectAll(boolean isSelect) {
		for (CddVideo video : videos) {
			video.setSelect(isSelect);
		}
		adapter.notifyDataSetChanged();
		// Returns the new selected count: the whole list size when selecting, 0 when clearing.
		return isSelect ? videos.size() : 0;
	}

	/**
	 * Uses r as left and right padding plus a fixed top padding; the narrow width goes with the
	 * no-downloads image and the wide width with the empty and disconnected images.
	 */
	private void setEmptyImagePadding(int r){
		int t = (int) getResources().getDimension(R.dimen.cddFile_textImage_topPadding);
		emptyImage.setPadding(r,t,r,0);
	}

	public List<String> getSelectedNames() {
		List<String> selectedVideos = new ArrayList<>();
		for(int i=0;i<videos.size();i++){
			CddVideo video = videos.get(i);
			if(video.isSelect()){
				selectedVideos.add(video.getName());
			}
		}
		return selectedVideos;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_video_cdd, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		Bundle arguments = getArguments();
		// Expects the Bundle to hold a parcelable list under "list"; it is sorted in place before
		// display.
		videos = arguments.getParcelableArrayList("list");
		Collections.sort(videos);
		boolean hasData = arguments.getBoolean("hasData");
		emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
		// With no items, the placeholder depends on state: the disconnected image if the endpoint
		// is not ready, otherwise the no-downloads image when hasData is true or the empty image
		// when it is false.
		if(videos.size()==0) {
			emptyImage.setVisibility(View.VISIBLE);
			if(BroadcastDiscovery.isEndpointReady()){
				if(hasData) {
					emptyImage.setImageResource(R.drawable.txt_video_no_down);
					//设置空白图片
					int r = (int) getResources().getDimension(R.dimen.cddFile_textImage_narrow);
					setEmptyImagePadding(r);
				}
				else {
					emptyImage.setImageResource(R.drawable.txt_video_empty);
					//设置空白图片
					int r = (int) getResources().getDimension(R.dimen.cddFile_textImage_wide);
					setEmptyImagePadding(r);
				}
			}else{
				emptyImage.setImageResource(R.drawable.txt_video_disconnect);
				//设置空白图片
				int r = (int) getResources().getDimension(R.dimen.cddFile_textImage_wide);
				setEmptyImagePadding(r);
			}
		}

		listView = (SwipeMenuListView) rootView.findViewById(R.id.lv_info_cddVideo);
		listView.setMenuCreator(createSwipeMenuCreator());
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu swipeMenu, int index) {
				//友盟统计
				MobclickAgent.onEvent(getActivity(), "P_CDDVideo", "删除已下载视频");

				CddVideo video = videos.get(position);
				// The mp4, its png cover and the database row are all removed before the list
				// entry, found by the video's name and id.
				new File(VideoDownloader.videoDir + video.getName() + ".mp4").delete();
				new File(VideoDownloader.coverDir + video.getName() + ".png").delete();
				new CddVideoDao(getActivity()).deleteById(video.getId());
				videos.remove(position);
				if (videos.size()==0) {
					emptyImage.setVisibility(View.VISIBLE);
					emptyImage.setImageResource(R.drawable.txt_video_no_down);
					//设置空白图片
					int r = (int) getResources().getDimension(R.dimen.cddFile_textImage_narrow);
					setEmptyImagePadding(r);
				}
				adapter.notifyDataSetChanged();
				if (listener != null) {
					List<CddVideo> removed = new ArrayList<>();
					removed.add(video);
					listener.onVideosRemoved(removed);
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
					// Uses the same videoDir + name + ".mp4" path that the swipe delete removes.
					Uri uri = Uri.parse("file://" + VideoDownloader.videoDir + videos.get(position).getName() + ".mp4");
					Log.v("play cdd video",uri.getHost()+" | "+uri.getPath());
					videoIntent.setDataAndType(uri, "video/mp4");
					startActivity(videoIntent);
				}
			}
		});
		// The adapter is built last and receives the device address and whatever selection
		// listener is set at this moment.
		adapter = new CddVideoAdapter(getActivity(), videos, deviceHost());
		adapter.disableLockIcon();
		adapter.setSelectListener(adapterListener);
		listView.setAdapter(adapter);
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

	private String deviceHost() {
		return "http://" + BroadcastDiscovery.getHost() + ":" + BroadcastDiscovery.getPort();
	}

	/**
	 * Hides the placeholder and re-sorts so the new entry takes its ordered place; onCreateView
	 * must have run, since emptyImage and adapter are set there.
	 */
	public void addVideo(CddVideo video) {
		emptyImage.setVisibility(View.GONE);
		videos.add(video);
		Collections.sort(videos);
		adapter.notifyDataSetChanged();
	}
}
