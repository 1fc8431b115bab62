/*
 * A LinearLayout that inflates a like, comment and share bar and sends clicks on those three areas
 * to one outside listener. setOnClickListener is overridden to only store that listener, and
 * onClick passes it the clicked area view. A like click also plays an animation, created on first
 * use, that disables the like area while it runs and, when it ends, changes the count by one and
 * flips the icon's selected state. setCount and setLikeState set the starting values.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.anim.AnimationListenerAdapter;

/**
 * 点赞和评论的控件
 *
 */
public class SocialBottomTool extends LinearLayout implements View.OnClickListener{
    private static final String TAG = SocialBottomTool.class.getSimpleName();
    private RelativeLayout mClickLike;
    private ImageView mStateLike;
    private RelativeLayout mClickComment;
    private TextView mCountComment;
    private RelativeLayout mClickShare;
    private TextView mCountLike;
    private Animation mLikeAnimation;
    /**
     * Counts are shown only through updateCount.
     */
    private int mLikeCount = 0;
    private int mCommentCount = 0;

    /**
     * Receives the clicked child area, so callers tell the actions apart by that view.
     */
    private OnClickListener mListener;

    /**
     * 初始化方法
     * @param context
     * @param attrs
     */
    public SocialBottomTool(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.view_social_tool, this);
        initView(view);
    }

    public SocialBottomTool(Context context) {
        this(context, null);
    }

    private void initView(View view) {
        mStateLike = (ImageView) view.findViewById(R.id.status_like);
        mCountLike = (TextView) view.findViewById(R.id.count_like);
        mCountComment = (TextView) view.findViewById(R.id.count_comment);
        mClickLike = (RelativeLayout) view.findViewById(R.id.click_like);
        mClickLike.setOnClickListener(this);
        // inflate attached the layout to this view, so searching from this finds the same children
        // as searching from view.
        mClickComment = (RelativeLayout) findViewById(R.id.click_comment);
        mClickComment.setOnClickListener(this);
        mClickShare = (RelativeLayout) view.findViewById(R.id.click_share);
        mClickShare.setOnClickListener(this);
    }

    private void initLikeAnimation() {
        mLikeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anmi_like);
        mLikeAnimation.setAnimationListener(new AnimationListenerAdapter() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onAnimationStart(Animation animation) {
                // Blocks further like clicks during the animation, so each animation changes the
                // count once.
                mClickLike.setEnabled(false);
            }

            /**
             * {@inheritDoc}
             */
            @Override
            public void onAnimationEnd(Animation animation) {
                mClickLike.setEnabled(true);
                // Uses the state before the toggle: an unselected icon with count 5 ends as
                // selected with 6; a selected one goes back to 4 and unselected.
                if (mStateLike.isSelected()) {
                    mLikeCount--;
                } else {
                    mLikeCount++;
                }
                updateCount();
                mStateLike.setSelected(!mStateLike.isSelected());
            }
        });
    }

    private void updateCount() {
        mCountLike.setText(String.valueOf(mLikeCount));
        mCountComment.setText(String.valueOf(mCommentCount));
    }

    public void setCount(int likeCount, int commentCount) {
        mLikeCount = likeCount;
        mCommentCount = commentCount;
        updateCount();
    }

    public boolean isLikeSelect() {
        return mStateLike.isSelected();
    }

    /**
     * Changes only the icon; the count moves relative to this state at the next animation end.
     */
    public void setLikeState(boolean likeState) {
        mStateLike.setSelected(likeState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Does not call super, so no listener is put on the bar itself; the stored one is called
        // only from onClick.
        mListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_share:
                Log.i(TAG, "share click");
                if (mListener != null) {
                    mListener.onClick(mClickShare);
                }
                break;
            case R.id.click_like:
                // The listener runs before the animation, so isLikeSelect still returns the state
                // before the click.
                if (mListener != null) {
                    mListener.onClick(mClickLike);
                }
                if (mLikeAnimation == null) {
                    initLikeAnimation();
                }
                mStateLike.startAnimation(mLikeAnimation);
                break;
            case R.id.click_comment:
                if (mListener != null) {
                    mListener.onClick(mClickComment);
                }
                break;
            default:
                break;
        }
    }
}
