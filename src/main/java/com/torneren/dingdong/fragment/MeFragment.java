/*
 * Shows the signed-in user's profile card and a menu of entries that open other screens. The views
 * are built once in onCreateView, and onResume refills avatar, nickname and place from the stored
 * user, so edits made elsewhere show on return. Analytics page tracking starts in onResume and
 * ends in onPause under the same page name.
 */
package com.torneren.dingdong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.User;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.ui.DriveDiaryActivity;
import com.torneren.dingdong.ui.DriveSituationActivity;
import com.torneren.dingdong.ui.MyCars;
import com.torneren.dingdong.ui.MyInfo;
import com.torneren.dingdong.ui.SelectCarActivity;
import com.torneren.dingdong.ui.Setting;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.torneren.dingdong.util.UserUtil;
import com.torneren.dingdong.widget.CircleNetworkImage;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class MeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private TextView nameView;
    private TextView placeView;
    private CircleNetworkImage avatarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me, container, false);
        initView();
        return rootView;
    }

    private void initView() {

        // The avatar loader fetches through the app's shared request queue and caches bitmaps in
        // the shared BitmapCache.
        RequestQueue requestQueue = HttpManager.getRequestQueue(getActivity());
        BitmapCache bitmapCache = BitmapCache.getInstance();
        ImageLoader imageLoader = new ImageLoader(requestQueue, bitmapCache);

        avatarView = (CircleNetworkImage) rootView.findViewById(R.id.cv_avatar_me);
        avatarView.setImageLoader(imageLoader);
        // The default avatar stands in both while loading and on error.
        avatarView.setDefaultImageResId(R.drawable.default_avator);
        avatarView.setErrorImageResId(R.drawable.default_avator);
        avatarView.setOnClickListener(this);
        avatarView.setImageUrl("");

        nameView = (TextView) rootView.findViewById(R.id.tv_name_me);
        placeView = (TextView) rootView.findViewById(R.id.tv_place_me);

        rootView.findViewById(R.id.rl_setting_me).setOnClickListener(this);
        rootView.findViewById(R.id.rl_carStorage_me).setOnClickListener(this);
        rootView.findViewById(R.id.rl_driveDiary_me).setOnClickListener(this);
        rootView.findViewById(R.id.rl_driveCustom_me).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Log.e("me fragment", Preferences.getDeviceId(getActivity()));
        switch (v.getId()) {
            case R.id.cv_avatar_me:
                getActivity().startActivity(new Intent(getActivity(), MyInfo.class));
                break;
            case R.id.rl_carStorage_me:
                // Without a stored car id, hasCar shows the add-car tip and the user is sent to
                // pick a car instead of to the car list.
                if (hasCar()) {
                    getActivity().startActivity(new Intent(getActivity(), MyCars.class));
                } else {
                    Intent intent = new Intent(getActivity(), SelectCarActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.rl_driveDiary_me:
                getActivity().startActivity(new Intent(getActivity(), DriveDiaryActivity.class));
                break;
            case R.id.rl_driveCustom_me:
                getActivity().startActivity(new Intent(getActivity(), DriveSituationActivity.class));
                break;
            case R.id.rl_setting_me:
                getActivity().startActivity(new Intent(getActivity(), Setting.class));
                break;
        }
    }

    /**
     * True when StringUtils.isNotEmptyAndNotZero accepts the stored car id; otherwise it shows the
     * add-car tip as a side effect and returns false.
     */
    private boolean hasCar() {
        boolean hasCar = false;
        if (StringUtils.isNotEmptyAndNotZero(Preferences.getCarId(getActivity()))) {
            hasCar = true;
        } else {
            Toast.makeText(getActivity(), R.string.tip_addCar, Toast.LENGTH_SHORT).show();
        }
        return hasCar;
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = UserUtil.loadUser(getActivity());
        // The uploaded head photo wins and its image name is turned into a thumbnail URL; the head
        // URL is used only when there is no name, and with neither the avatar is left unchanged.
        String name = user.getHead_photo().getImage_name();
        if (!StringUtils.isEmpty(name)) {
            avatarView.resetUrl(Preferences.getThumbUrl(getActivity(), name));
        } else {
            String head_url = user.getHead_url();
            if (!StringUtils.isEmpty(head_url))
                avatarView.resetUrl(head_url);
        }
        nameView.setText(user.getNick());
        String province = user.getProvince();
        String city = user.getCity();
        // The place line is set only when both province and city are present, as "province,city";
        // otherwise it keeps its layout visibility.
        if (!StringUtils.isEmpty(province) && !StringUtils.isEmpty(city)) {
            placeView.setVisibility(View.VISIBLE);
            placeView.setText(user.getProvince() + "," + user.getCity());
        }
        MobclickAgent.onPageStart("我");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我");
    }
}
