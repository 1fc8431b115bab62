/*
 * Presents two button groups over a blurred copy of the activity window: one for the list type
 * (handpicked, newest, mine) and one for the content type (all, photo, video). The choices live in
 * static fields, so the static getters getUrl, getTitle and getContentType read the last selection
 * without a fragment instance, and newInstance resets both to 0. A click re-enables its group,
 * stores the new value and then calls OnClassifyChangeListener, after which the host can query the
 * getters.
 */
package com.torneren.dingdong.fragment2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.util.FormValidator;
import com.torneren.dingdong.widget.blur.BlurBehind;
import com.torneren.dingdong.widget.blur.OnBlurCompleteListener;

public class SocialClassifyFragment extends Fragment implements View.OnClickListener {

    private TextView choiceView, newView, mineView;
    private TextView allView, photoView, videoView;
    /**
     * Pixel offset passed to the blur: status bar height plus the social title height dimension,
     * truncated to int.
     */
    private int titleHeight = 0;
    /**
     * Shared by all instances: 0 handpicked, 1 newest, 2 mine; the getters treat any other value
     * as 0.
     */
    private static int selectedListType = 0;
    /**
     * 0 all, 1 photo, 2 video; shared across instances like selectedListType.
     */
    private static int selectedContentType = 0;

    public static SocialClassifyFragment newInstance(Bundle bundle) {
        SocialClassifyFragment fragment = new SocialClassifyFragment();
        fragment.setArguments(bundle);
        // Resets the shared selection, so each newly created fragment starts from the defaults
        // even if an earlier one changed them.
        selectedListType = 0;
        selectedContentType = 0;
        return fragment;
    }

    public interface OnClassifyChangeListener {
        void onClassifyChanged();
    }

    public OnClassifyChangeListener listener;

    /**
     * Returns a relative path; for example selectedListType 2 gives share/lists, and an unknown
     * value falls through to mix/wonderful.
     */
    public static String getUrl() {
        String url;
        switch (selectedListType) {
            case 1:
                // 最新
                url = "mix/last_cmt";
                break;
            case 2:
                // 我的
                url = "share/lists";
                break;
            case 0:
            default:
                // 精选
                url = "mix/wonderful";
                break;
        }
        return url;
    }

    /**
     * Same mapping as getUrl, returning the abbreviated string resource, so the title and the URL
     * follow one selection.
     */
    public static String getTitle(Context context) {
        String title;
        switch (selectedListType) {
            case 1:
                // 最新
                title = context.getString(R.string.social_list_new_abb);
                break;
            case 2:
                // 我的
                title = context.getString(R.string.social_list_mine_abb);
                break;
            case 0:
            default:
                // 精选
                title = context.getString(R.string.social_list_handpick_abb);
                break;
        }
        return title;
    }

    /**
     * Decimal text of the content type, such as "1" for photo.
     */
    public static String getContentType() {
        return String.valueOf(selectedContentType);
    }

    public void setListener(OnClassifyChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs resources and the activity, so it is computed here; onViewCreated runs after
        // onCreate, so the value is ready when the blur starts.
        titleHeight = (int) (FormValidator.getStatusBarHeight(getActivity()) + getResources()
                .getDimension(R.dimen.social_titleHeight));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_social_classify, container, false);
    }

    @Override
    public void onViewCreated(View mainView, Bundle savedInstanceState) {
        super.onViewCreated(mainView, savedInstanceState);
        initView(mainView);
        // Started once the buttons are wired; the blur callback applies its result to this
        // fragment's root view.
        blurBackground();
    }

    private void initView(View view) {
        choiceView = (TextView) view.findViewById(R.id.layout_choice);
        choiceView.setOnClickListener(this);
        newView = (TextView) view.findViewById(R.id.layout_new);
        newView.setOnClickListener(this);
        mineView = (TextView) view.findViewById(R.id.layout_mine);
        mineView.setOnClickListener(this);
        allView = (TextView) view.findViewById(R.id.layout_all);
        allView.setOnClickListener(this);
        photoView = (TextView) view.findViewById(R.id.layout_photo);
        photoView.setOnClickListener(this);
        videoView = (TextView) view.findViewById(R.id.layout_video);
        videoView.setOnClickListener(this);
        updateSelection();
    }

    /**
     * A disabled button marks the current choice: the one matching each static value is turned
     * off, and a value outside 0 to 2 disables none in its group.
     */
    private void updateSelection() {
        switch (selectedListType) {
            case 1:
                newView.setEnabled(false);
                break;
            case 2:
                mineView.setEnabled(false);
                break;
            case 0:
                choiceView.setEnabled(false);
            default:
                break;
        }

        switch (selectedContentType) {
            case 1:
                photoView.setEnabled(false);
                break;
            case 2:
                videoView.setEnabled(false);
                break;
            case 0:
                allView.setEnabled(false);
            default:
                break;
        }
    }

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

    /**
     * Re-enables only the three buttons of the clicked view's group; the other group keeps its
     * state.
     */
    private void setGroupEnabled(int viewId) {
        switch (viewId) {
            case R.id.layout_choice:
            case R.id.layout_new:
            case R.id.layout_mine:
                choiceView.setEnabled(true);
                newView.setEnabled(true);
                mineView.setEnabled(true);
                break;
            case R.id.layout_all:
            case R.id.layout_photo:
            case R.id.layout_video:
                allView.setEnabled(true);
                photoView.setEnabled(true);
                videoView.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The group reset comes first, so the previous choice in that group becomes clickable
        // again; the new value goes into the static field, and the disabled marking is applied by
        // updateSelection only when the view is built.
        setGroupEnabled(v.getId());
        switch (v.getId()) {
            case R.id.layout_new:
                selectedListType = 1;
                break;
            case R.id.layout_mine:
                selectedListType = 2;
                break;
            case R.id.layout_photo:
                selectedContentType = 1;
                break;
            case R.id.layout_video:
                selectedContentType = 2;
                break;
            case R.id.layout_all:
                selectedContentType = 0;
                break;
            case R.id.layout_choice:
                selectedListType = 0;
                break;
            default:
                break;
        }
        // Called after the static values change, so the listener's getters already see the new
        // selection.
        if (listener != null) {
            listener.onClassifyChanged();
        }
    }

}
