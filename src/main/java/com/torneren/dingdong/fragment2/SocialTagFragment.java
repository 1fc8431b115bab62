/*
 * Shows a tag group over a blurred copy of the activity window, using the same
 * status-bar-plus-title offset for the blur as the classify screen. onCreate computes that offset,
 * and onViewCreated starts the blur before filling the group.
 */
package com.torneren.dingdong.fragment2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.FormValidator;
import me.gujun.android.taggroup.TagGroup;
import com.torneren.dingdong.widget.blur.BlurBehind;
import com.torneren.dingdong.widget.blur.OnBlurCompleteListener;

public class SocialTagFragment extends Fragment {

    private TagGroup tagGroup;
    /**
     * Pixel offset for the blur: status bar height plus the social title height, truncated to int.
     */
    private int titleHeight = 0;

    public static SocialTagFragment newInstance(Bundle bundle) {
        SocialTagFragment fragment = new SocialTagFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHeight = (int) (FormValidator.getStatusBarHeight(getActivity()) + getResources()
                .getDimension(R.dimen.social_titleHeight));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_social_tag, container, false);
    }

    @Override
    public void onViewCreated(View mainView, Bundle savedInstanceState) {
        super.onViewCreated(mainView, savedInstanceState);
        blurBackground();
        tagGroup = (TagGroup) mainView.findViewById(R.id.id_tagGroup);
        // Builds twenty sample tags, each index written four times: i = 3 gives 3333 and i = 12
        // gives 12121212.
        int nums = 20;
        String[] tags = new String[nums];
        for (int i = 0; i < nums; i++) {
            String s = String.valueOf(i);
            tags[i] = s + s + s + s;
        }
        tagGroup.setTags(tags);
    }

    /**
     * The 16 and 18 are passed to BlurBehind as given; once it finishes, the result becomes this
     * fragment's view background.
     */
    public void blurBackground() {
        // Blur the activity's decor view
        BlurBehind.getInstance().execute(getActivity(),
                getActivity().getWindow().getDecorView(),
                titleHeight,
                16,
                18,
                new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete(String reqURL) {
                        BlurBehind.getInstance().setBackground(getActivity(), getView());
                    }
                });
    }
}
