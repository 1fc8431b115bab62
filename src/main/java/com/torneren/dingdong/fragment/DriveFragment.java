/*
 * Shows one car drive from the "car/drive_info" endpoint as a stats panel over an AMap route.
 * onCreateView requests the latest drive for this device. When the map loads, a cached copy is
 * read from the "car_track" preferences, and that copy, each public non-empty response, and a
 * drive picked in JourneyListActivity all pass through bindDriveInfo. bindDriveInfo fills the
 * views and sets tracks, routeBounds, driveId and the date and summary strings. The mode button,
 * share screenshot and marker clicks all read that shared state. The map draws either one route
 * line with photo markers or coloured runs split by speed band.
 */
package com.torneren.dingdong.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.bean.Drive;
import com.torneren.dingdong.bean.DrivePhoto;
import com.torneren.dingdong.bean.Track;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.ShareDialogView;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.download.MapMarkerLoader;
import com.torneren.dingdong.third.share.WechatShare;
import com.torneren.dingdong.ui.JourneyListActivity;
import com.torneren.dingdong.ui.PhotoExplorerActivity;
import com.torneren.dingdong.util.DateUtils;
import com.torneren.dingdong.util.EventTracker;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.widget.GradientCircle;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves as its own click, HTTP, screenshot and marker-click listener, so all callbacks land in
 * the methods below and share the fields set by bindDriveInfo.
 */
public class DriveFragment extends Fragment implements View.OnClickListener,
		HttpManager.HttpCallback, AMap.OnMapScreenShotListener, AMap.OnMarkerClickListener {
	/**
	 * Index 0 colours speeds up to 18 and the worst counts or revs. Index 1 colours speeds 19–35
	 * and the middle warning level. Index 2 is used only for speeds above 35 in speed mode.
	 */
	private static final int[] speedColors = new int[]{
			Color.rgb(0xff, 0x20, 0x45),
			Color.rgb(0xff, 0xcc, 0x00),
			Color.rgb(0x00, 0xB0, 0x44)
	};
	private View rootView;
	private MapView mapView;
	private AMap aMap;
	/**
	 * Box around every point of the last bound drive that had at least one point; null before
	 * then. The map load, mode switch and share screenshot each refit the camera to it with 170 px
	 * padding.
	 */
	private LatLngBounds routeBounds;
	private ImageView scrollTopIcon;
	private SlidingUpPanelLayout slidingPanel;
	private TextView dateText;
	private TextView mileageText;
	private TextView timeCostText;
	private TextView oilConsumptionText;
	private TextView oilMoneyText;
	private TextView speedText;
	private TextView speedMaxText;
	private TextView rotateSpeedText;
	private TextView accelerateText;
	private TextView brakeText;
	private TextView costPerKmText;
	private TextView tipText;
	private GradientCircle scoreView;
	private ImageButton modeSwitchButton;
	private ImageView refreshButton;

	private RequestQueue requestQueue;
	private HttpManager netRequest;
	private String driveId;
	private String driveTitle;
	private String shortDate;
	/**
	 * Start date as "yyyy-M-d", split on '-' to seed the journey list's year, month and day.
	 */
	private String apiDate;
	/**
	 * Mileage, cost and duration line that is handed to WechatShare with the screenshot.
	 */
	private String summary;
	/**
	 * Parsed track points of the bound drive; null until the first bind, which makes the mode
	 * button a no-op.
	 */
	private List<Track> tracks;
	private EventTracker actionLogger;
	private boolean initialized = true;
	/**
	 * True while the plain route with photo markers is drawn, false while speed-coloured runs are
	 * drawn.
	 */
	private boolean recorderMode = true;
	private SharedPreferences carTrackPrefs;
	private PopupDialog shareDialog;

	ArrayList<CddMoment> moments;

	private MapMarkerLoader markerHelper;
	private final String pageSize = "20";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_drive, container, false);

		mapView = (MapView) rootView.findViewById(R.id.map);
		// The MapView needs the saved state before setupMap calls getMap, and every later
		// lifecycle callback below forwards to it as well.
		mapView.onCreate(savedInstanceState);
		actionLogger = new EventTracker(getActivity(), "P_DriveInfo");
		initView();
		setupMap();

		// Read later by the map-loaded callback, which fires only after the map finishes loading.
		carTrackPrefs = getActivity().getSharedPreferences("car_track", Context.MODE_PRIVATE);
		requestQueue = HttpManager.getRequestQueue(getActivity());
		netRequest = new HttpManager(getActivity());
		// Needs aMap, so it is built only after setupMap has obtained the map.
		markerHelper = new MapMarkerLoader(getActivity(), netRequest, aMap);
		// The callback is set before the request is queued. The "drive_request" tag lets onDestroy
		// cancel the request, and the reply comes back to onSuccess or onError under the
		// "car/drive_info" tag.
		netRequest.setCallback(this);
		netRequest.clearParams();
		netRequest.addParam("device_id", Preferences.getDeviceId(getActivity()));
		requestQueue.add(netRequest.requestWithTag("car/drive_info", "drive_request", true, false));
		return rootView;
	}

	private void setupMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);

		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

			@Override
			public void onMapLoaded() {
				// Same uin_deviceId key that onSuccess writes, so the last stored drive for this
				// user and device appears before the network reply.
				String key = Preferences.getString(getActivity(), "uin") + "_" + Preferences.getDeviceId(getActivity());
				String track = carTrackPrefs.getString(key, "");
				if (!StringUtils.isEmpty(track)) {
					bindDriveInfo(track);
				}
				// Set only if a bind just ran on a drive with points; it refits the camera to the
				// whole route.
				if (routeBounds != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
							routeBounds, 170));
				}
			}
		});

		aMap.setOnMarkerClickListener(this);
	}

	private void initView() {
		scrollTopIcon = (ImageView) rootView.findViewById(R.id.iv_scrollTop_drive);
		dateText = (TextView) rootView.findViewById(R.id.tv_date_drive);
		dateText.setOnClickListener(this);

		rootView.findViewById(R.id.iv_share_drive).setOnClickListener(this);
		mileageText = (TextView) rootView.findViewById(R.id.tv_mileage_drive);
		timeCostText = (TextView) rootView.findViewById(R.id.tv_timeCost_drive);
		oilConsumptionText = (TextView) rootView.findViewById(R.id.tv_oilConsumption_drive);
		oilMoneyText = (TextView) rootView.findViewById(R.id.tv_oilMoney_drive);
		speedText = (TextView) rootView.findViewById(R.id.tv_speed_drive);
		speedMaxText = (TextView) rootView.findViewById(R.id.tv_speedMax_drive);
		rotateSpeedText = (TextView) rootView.findViewById(R.id.tv_rotateSpeed_drive);
		accelerateText = (TextView) rootView.findViewById(R.id.tv_accelerate_drive);
		brakeText = (TextView) rootView.findViewById(R.id.tv_brake_drive);
		costPerKmText = (TextView) rootView.findViewById(R.id.tv_costPerKm_drive);
		tipText = (TextView) rootView.findViewById(R.id.tv_tip_drive);
		scoreView = (GradientCircle) rootView.findViewById(R.id.scoreView);
		slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(R.id.slidingPanel);
        // The panel starts hidden and locked until bindDriveInfo enables and collapses it.
        slidingPanel.setCoveredFadeColor(Color.WHITE);
		slidingPanel.setEnabled(false);
		slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
		slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// Offset 0 means collapsed and 1 fully open, so the score background fades as the
				// panel opens; halfway up gives alpha 0.5.
				scoreView.setBackgroundAlpha(1 - slideOffset);
				scrollTopIcon.setImageResource(slideOffset == 0 ? R.drawable.icon_scroll_to_up : R.drawable.icon_scroll_to_down);
			}
		});

		modeSwitchButton = (ImageButton) rootView.findViewById(R.id.ib_modeSwitch_drive);
		// Stays invisible until a drive is bound, because switching modes needs tracks.
		modeSwitchButton.setVisibility(View.INVISIBLE);
		modeSwitchButton.setOnClickListener(this);
		refreshButton = (ImageView) rootView.findViewById(R.id.ib_refresh_drive);
		refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ib_modeSwitch_drive:
				if (tracks == null) {
					break;
				}
				// clear removes every overlay, including the start and end markers, so those are
				// re-added before either mode redraws.
				aMap.clear();
				addStartAndEndMarker();
				// recorderMode true means route mode is on screen now, so this branch switches to
				// speed mode.
				if (recorderMode) {
					actionLogger.addAction("行程数据模式");
					modeSwitchButton.setImageResource(R.drawable.route_recorder_mode);
					recorderMode = false;
					drawSpeedPolylines();
				} else {
					actionLogger.addAction("行程地图模式");
					modeSwitchButton.setImageResource(R.drawable.route_drive_mode);
					recorderMode = true;
					drawRouteAndPhotos();
				}
				if (routeBounds != null) {
					aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
							routeBounds, 170));
				}
				break;
			case R.id.tv_date_drive:
				// The date still showing the no-data text means nothing has been bound yet, so
				// apiDate would be null.
				if (dateText.getText().toString().equals(getString(R.string.tip_noJourneyData))) {
					Toast.makeText(getActivity(), R.string.tip_noJourneyData, Toast.LENGTH_SHORT).show();
					return;
				}
				actionLogger.addAction("选择日期");
				Intent intent = new Intent(getActivity(), JourneyListActivity.class);
				String[] dateStr = apiDate.split("-");
				intent.putExtra("year", Integer.parseInt(dateStr[0]));
				// Subtracts one to pass a zero-based month. Request code 17 is matched again in
				// onActivityResult.
				intent.putExtra("month", Integer.parseInt(dateStr[1]) - 1);
				intent.putExtra("day", Integer.parseInt(dateStr[2]));
				startActivityForResult(intent, 17);
				break;
			case R.id.ib_refresh_drive:
				// The button is disabled until onSuccess or onError sees the "car/drive_info"
				// tag, so refreshes cannot pile up.
				refreshButton.setEnabled(false);
				netRequest.clearParams();
				netRequest.addParam("device_id", Preferences.getDeviceId(getActivity()));
				requestQueue.add(netRequest.requestWithTag("car/drive_info", "drive_request", true, false));
				break;
			case R.id.iv_share_drive:
				showShareDialog();
				break;
		}
	}

	/**
	 * Set by the share dialog item: index 0 sets it true, index 1 sets it false, and any other
	 * index keeps the previous value.
	 */
	private boolean shareWithRoute;

	private void showShareDialog() {
		// The dialog and its listener are built once and reused on every later share.
		if (shareDialog == null) {
			ShareDialogView view = new ShareDialogView(getActivity());
			view.setItemsVisibility(true, true, false);
			view.setOnShareItemClickListener(new ShareDialogView.ShareItemClickListener() {
				@Override
				public void onItemClick(int index) {
					if (index == 0) {
						shareWithRoute = true;
					} else if (index == 1) {
						shareWithRoute = false;
					}
					shareDialog.dismiss();
					// The camera is refit before the asynchronous screenshot so the captured
					// bitmap frames the whole route.
					if (routeBounds != null) {
						aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(
								routeBounds, 170));
					}
					aMap.getMapScreenShot(DriveFragment.this);
				}
			});
			shareDialog = new PopupDialog.Builder(getActivity()).setContent(new DialogContent(view)).build();
		}
		shareDialog.show();
	}

	@Override
	public void onMapScreenShot(Bitmap bitmap) {
		// Sends the id, dates, title and summary of whichever drive was bound last.
		WechatShare.shareWebpage(getActivity(), shareWithRoute, driveId, shortDate, driveTitle, summary, bitmap);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("DriveFragment", "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only when the journey list returns RESULT_OK with a "drive_info" extra. That drive
		// is shown but not written to the preference cache, and the refresh button is hidden.
		if (requestCode == 17
				&& resultCode == Activity.RESULT_OK
				&& data != null
				&& data.getExtras().containsKey("drive_info")) {
			refreshButton.setVisibility(View.GONE);
			bindDriveInfo(data.getExtras().getString("drive_info"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("drive fragment", "onResume");
		// Restores this fragment as the HTTP callback if it has been cleared.
		if (netRequest.getCallback() == null) {
			netRequest.setCallback(this);
		}
		mapView.onResume();
		MobclickAgent.onPageStart("行程"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.e("drive fragment", "onPause");
		mapView.onPause();
		MobclickAgent.onPageEnd("行程");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending drive request so no reply reaches the views after they are gone.
		if (requestQueue != null) {
			requestQueue.cancelAll("drive_request");
		}
		mapView.onDestroy();
	}

	@Override
	public void onSuccess(boolean isPublic, String tag, Object response) {
		// The tag equals the path that was passed to requestWithTag.
		if (tag.equals("car/drive_info")) {
			refreshButton.setEnabled(true);
			// Only a public, non-empty response is cached and bound. The cache is written even
			// when the fragment is detached, so the next map load still shows that drive.
			if (isPublic && response != null && !response.equals("")) {
				String key = Preferences.getString(getActivity(), "uin") + "_" + Preferences.getDeviceId(getActivity());
				carTrackPrefs.edit().putString(key, response.toString()).apply();
				// bindDriveInfo calls getString and getResources, which need an attached activity.
				if (getActivity() == null) {
					Log.e("DriveFragment", "main activity is null");
				} else {
					bindDriveInfo(response.toString());
				}
			}
		}
	}

	@Override
	public void onError(String tag, VolleyError error) {
		if (tag.equals("car/drive_info")) {
			refreshButton.setEnabled(true);
		}
	}

	private void bindDriveInfo(String response) {
		modeSwitchButton.setVisibility(View.VISIBLE);
		// Parses in two steps: the outer Drive object, then its track_details string as a JSON
		// array of Track.
		Drive drive = JSON.parseObject(response, Drive.class);
		tracks = JSON.parseArray(drive.getTrack_details(), Track.class);
		driveTitle = drive.getTitle();
		driveId = String.valueOf(drive.getDrive_id());
		// One formatter is reused with three patterns: the shown date and time, a short date built
		// from localized month and day words, and apiDate.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd - HH:mm");
		dateText.setText(sdf.format(new Date(drive.getStart_time())));
		sdf.applyPattern("MM" + getString(R.string.month) + "dd" + getString(R.string.day));
		shortDate = sdf.format(new Date(drive.getStart_time()));
		sdf.applyPattern("yyyy-M-d");
		apiDate = sdf.format(new Date(drive.getStart_time()));
		// ".#" keeps at most one decimal and no forced integer digit, so 12.34 gives "12.3" and
		// 0.5 gives ".5". US symbols keep a dot separator, which Double.parseDouble below can
		// read.
		DecimalFormat df = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
		StringBuilder sb = new StringBuilder();
		sb.append(getString(R.string.mileage)).append(":").append(drive.getMileage())
			.append(" ").append(getString(R.string.cost)).append(":").append(drive.getOil_money())
			.append(getString(R.string.yuan)).append(" ").append(getString(R.string.useTime))
			.append(":").append(DateUtils.formatDuration(drive.getDrive_time()));
		summary = sb.toString();
		// Zero or negative mileage is shown as the literal "0.0" rather than formatted.
		if (drive.getMileage() > 0.0) {
			mileageText.setText(String.valueOf(df.format(drive.getMileage())));
		} else {
			mileageText.setText("0.0");
		}
		timeCostText.setText(DateUtils.formatDuration(drive.getDrive_time()));
		// Three hours is 10,800,000 ms; any longer drive time is highlighted with speedColors[1].
		if (drive.getDrive_time() <= 3 * 60 * 60 * 1000) {
			timeCostText.setTextColor(getResources().getColor(R.color.white));
		} else {
			timeCostText.setTextColor(speedColors[1]);
		}

		if (drive.getOil_money() > 0) {
			oilMoneyText.setText(String.valueOf(df.format(drive.getOil_money())));
		} else {
			oilMoneyText.setText("0.0");
		}
		speedText.setText(String.valueOf(drive.getAverage_speed()));
		if (drive.getAverage_speed() <= 100) {
			speedText.setTextColor(getResources().getColor(R.color.white));
		} else {
			speedText.setTextColor(speedColors[1]);
		}
		speedMaxText.setText(String.valueOf(drive.getMax_speed()));
		if (drive.getMax_speed() <= 120) {
			speedMaxText.setTextColor(getResources().getColor(R.color.white));
		} else {
			speedMaxText.setTextColor(speedColors[1]);
		}
		int accel = drive.getRush_speed_times();
		accelerateText.setText(String.valueOf(accel));
		// 0–3 events show white, 4–6 use speedColors[1], and 7 or more use speedColors[0]. The
		// brake count below uses the same steps.
		if (accel <= 3) {
			accelerateText.setTextColor(getResources().getColor(R.color.white));
		} else if (accel <= 6) {
			accelerateText.setTextColor(speedColors[1]);
		} else {
			accelerateText.setTextColor(speedColors[0]);
		}
		int brake = drive.getRush_brake_times();
		brakeText.setText(String.valueOf(brake));
		if (brake <= 3) {
			brakeText.setTextColor(getResources().getColor(R.color.white));
		} else if (brake <= 6) {
			brakeText.setTextColor(speedColors[1]);
		} else {
			brakeText.setTextColor(speedColors[0]);
		}
		oilConsumptionText.setText(String.valueOf(drive.getAverage_oil()));
		int engineSpeed = drive.getEngine_max_speed();
		rotateSpeedText.setText(String.valueOf(engineSpeed));
		// Up to 4000 shows white, 4001–6500 uses speedColors[1], and anything above uses
		// speedColors[0].
		if (engineSpeed <= 4000) {
			rotateSpeedText.setTextColor(getResources().getColor(R.color.white));
		} else if (engineSpeed <= 6500) {
			rotateSpeedText.setTextColor(speedColors[1]);
		} else {
			rotateSpeedText.setTextColor(speedColors[0]);
		}
		tipText.setText(drive.getEstimate());
		double costPerKm = 0;
		// Skipping zero mileage avoids dividing by zero. For example, 30 spent over 45.6 km gives
		// 0.657…, formatted ".7" and parsed back to 0.7.
		if (drive.getMileage() != 0.0) {
			costPerKm = Double.parseDouble(df.format(drive.getOil_money() / drive.getMileage()));
		}
		costPerKmText.setText(String.valueOf(costPerKm));

		scoreView.startScoreIncrease(drive.getScore());
		slidingPanel.setEnabled(true);
		slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

		// Every bind with points returns to route mode, clears the map and fits the camera. An
		// empty track list leaves the previous routeBounds and overlays in place.
		if (tracks != null && tracks.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng point : toLatLngList(tracks)) {
				builder.include(point);
			}
			routeBounds = builder.build();
			recorderMode = true;
			modeSwitchButton.setImageResource(R.drawable.route_drive_mode);
			aMap.clear();
			addStartAndEndMarker();
			drawRouteAndPhotos();
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(routeBounds, 170));
		} else {
			Log.e("driveFragment", "no point in track list");
		}
	}

	/**
	 * Builds one LatLng per Track through parse, in the same order as the list.
	 */
	private List<LatLng> toLatLngList(List<Track> tracks) {
		List<LatLng> list = new ArrayList<LatLng>();
		for (Track track : tracks) {
			list.add(track.parse());
		}
		return list;
	}

	/**
	 * The start icon is centred on the first point, and the end icon is anchored at its bottom
	 * centre on the last point. An empty or null track list draws nothing.
	 */
	private void addStartAndEndMarker() {
		if (tracks != null && tracks.size() > 0) {
			MarkerOptions startMarkerOptions = new MarkerOptions()
					.anchor(0.5f, 0.5f)
					.position(tracks.get(0).parse())
					.icon(BitmapDescriptorFactory
							.fromBitmap(markerHelper.decodeScaledBitmap(getActivity(),
									R.drawable.map_marker_start, 25)));
			aMap.addMarker(startMarkerOptions);
			MarkerOptions endMarkerOptions = new MarkerOptions()
					.anchor(0.5f, 1f)
					.position(tracks.get(tracks.size() - 1).parse())
					.icon(BitmapDescriptorFactory
							.fromBitmap(markerHelper.decodeScaledBitmap(getActivity(),
									R.drawable.map_marker_end, 18)));
			aMap.addMarker(endMarkerOptions);
		}

	}

	private void drawSpeedPolylines() {
		// Converts 12 dp to pixels; density 2 gives 24.5.
		float width = getResources().getDisplayMetrics().density * 12 + 0.5f;

		// Collects consecutive points in one speed band. On a band change, the run is drawn in the
		// colour of the previous point, a marker goes at index (lastIndex + i) / 2, and a new run
		// starts with the previous and current points so segments touch. For speeds 10, 12, 30,
		// 31: i=2 draws p0–p1 with speedColors[0] and puts a marker at 1. i=3 ends the run p1–p3
		// in speedColors[1] with a marker at 2.
		List<LatLng> sameSpeedPoints = new ArrayList<LatLng>();
		int lastIndex = 0;
		for (int i = 0; i < tracks.size(); i++) {
			// The first point only seeds the run, since it has no predecessor to compare with.
			if(i == 0) {
				sameSpeedPoints.add(tracks.get(i).parse());
				continue;
			}
			if (sameSpeedLevel(tracks.get(i - 1).getSp(), tracks.get(i).getSp())) {
				sameSpeedPoints.add(tracks.get(i).parse());
				// At the last point the open run has no later change to flush it, so it is drawn
				// here.
				if (i == tracks.size() - 1) {
					Track marker = tracks.get((i + lastIndex) / 2);
					markerHelper.addTrackMarker(marker);
					PolylineOptions options = new PolylineOptions().addAll(sameSpeedPoints)
							.width(width).color(speedColor(tracks.get(i - 1).getSp()));
					aMap.addPolyline(options);
				}
			} else {
				PolylineOptions speedPolylineOptions = new PolylineOptions().addAll(sameSpeedPoints)
						.width(width).color(speedColor(tracks.get(i - 1).getSp()));
				aMap.addPolyline(speedPolylineOptions);
				Track marker = tracks.get((lastIndex + i) / 2);
				markerHelper.addTrackMarker(marker);
				sameSpeedPoints.clear();
				sameSpeedPoints.add(tracks.get(i - 1).parse());
				sameSpeedPoints.add(tracks.get(i).parse());
				lastIndex = i - 1;
				// A change at the last point leaves a run of its own that no later point flushes.
				if (i == tracks.size() - 1) {
					markerHelper.addTrackMarker(tracks.get(i));
					aMap.addPolyline(new PolylineOptions().addAll(sameSpeedPoints)
							.width(width).color(speedColor(tracks.get(i).getSp())));
				}
			}
		}
	}

	private void drawRouteAndPhotos() {
		float width = getResources().getDisplayMetrics().density * 12 + 0.5f;
		PolylineOptions routePolylineOptions = new PolylineOptions().addAll(toLatLngList(tracks))
				.width(width).color(0xff2ba6fb);
		aMap.addPolyline(routePolylineOptions);

		// Running count of photos on earlier tracks, used as the marker title. Tracks with 2 and
		// then 3 photos get titles "0" and "2", which index the first photo of each in the list
		// onMarkerClick builds.
		int startIndex = 0;
		for (Track track : tracks) {
			String coverPic = track.getPhoto();
			if (StringUtils.isEmpty(coverPic)) {
				continue;
			}
			List<DrivePhoto> images = JSON.parseArray(coverPic, DrivePhoto.class);
			Log.i("DriveFragment", "track image:" + images.toString());
			if (images.size() > 0) {
				int picNum = images.size();
				markerHelper.enqueueMarker(images.get(0).getUrl(), String.valueOf(startIndex),
						picNum, track.getLa().doubleValue(), track.getLn().doubleValue());
				startIndex += picNum;
				aMap.setOnMarkerClickListener(this);
			}
		}

		// Runs only after every photo marker has been queued.
		markerHelper.processQueue();
	}

	/**
	 * Bands are 0 for speeds up to 18, 1 for 19–35 and 2 above 35, so 18 and 19 differ while 36
	 * and 80 match. speedColor uses the same cut points.
	 */
	private boolean sameSpeedLevel(int a, int b) {
		int l1 = a > 35 ? 2 : a > 18 ? 1 : 0;
		int l2 = b > 35 ? 2 : b > 18 ? 1 : 0;
		return l1 == l2;
	}

	private int speedColor(int speed) {
		return speed <= 18 ? speedColors[0] : speed <= 35 ? speedColors[1] : speedColors[2];
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		Log.i("DriveFragment", "onMarkerClick");
		String index = marker.getTitle();
		if (StringUtils.isEmpty(index)) {
			Log.i("DriveFragment", "title is null");
		} else {
			try {
				int idx = Integer.parseInt(index);
				// A list left empty by an earlier build (no photos) stops the explorer from
				// opening. Otherwise the list is rebuilt from tracks on each click.
				if (moments == null || moments.size() != 0) {
					moments = new ArrayList<>();
					// Numbers photos in the same track order as startIndex in drawRouteAndPhotos,
					// so idx lands on the clicked track's first photo.
					int i = 0;
					for (Track track : tracks) {
						String coverPic = track.getPhoto();
						if (StringUtils.isEmpty(coverPic)) {
							continue;
						}
						List<DrivePhoto> images = JSON.parseArray(coverPic, DrivePhoto.class);
						if (images.size() > 0) {
							for (DrivePhoto photo : images) {
								CddMoment mm = new CddMoment();
								mm.setId(i);
								mm.setPrvUrl(photo.getUrl());
								mm.setSrcUrl(photo.getExtra());
								mm.setName(String.valueOf(i));
								mm.setCreateAt(System.currentTimeMillis());
								mm.setFilekey("");
								moments.add(mm);
								i++;
							}
						}
					}
					Intent intent = new Intent(getActivity(), PhotoExplorerActivity.class);
					intent.putParcelableArrayListExtra("photo_list", moments);
					intent.putExtra("photo_index", idx);
					intent.putExtra("title", getString(R.string.moment));
					intent.putExtra("type", 0);
					// Parse failures here, in the title or in the photo JSON fall to the catch and
					// are only logged.
					intent.putExtra("drive_id", Integer.parseInt(driveId));
					startActivityForResult(intent, 0);
				}
			} catch (Exception e) {
				Log.i("DriveFragment", "marker click exception\n" + e.toString());
			}
		}
		// Returning true consumes the click for every marker.
		return true;
	}
}
