/*
 * Fills the author header of a social post's detail screen from a Social object. The constructor
 * inflates the layout and caches six child views. setUserInfo then writes the nickname, avatar,
 * rich-text content, time, location and view count into them. The views must be found before
 * setUserInfo runs, and the constructor makes sure of that.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.social.Social;
import com.torneren.dingdong.util.DateUtils;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.util.RichTextHelper;
import com.torneren.dingdong.util.StringUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SocialDetailUserInfo extends RelativeLayout {
    private CircleImageView mAvatarIv;
    private TextView mNickNameTv, mContentTv, mTimeTv, mLocationTv, mBrowseCountTv;

    public void setUserInfo(Social social) {
        // With no user, the nickname and avatar keep whatever an earlier call set. An empty photo
        // URL likewise leaves the old avatar in place.
        if (social.getUser() != null) {
            mNickNameTv.setText(social.getUser().getNick());
            if (!StringUtils.isEmpty(social.getUser().getHead_photo())) {
                ImageLoader.getInstance().displayImage(social.getUser().getHead_photo(), mAvatarIv, ImageOptions.getAvatarOptions());
            }
        }
        // A new RichTextHelper is built on each call, whereas SocialDetailContent keeps a single
        // one.
        new RichTextHelper(getContext()).setRichText(mContentTv, social.getContent());
        // The 1000L literal makes the multiplication use long arithmetic, so a create time of
        // 3,000,000 gives 3,000,000,000 without int overflow.
        mTimeTv.setText(DateUtils.formatDate(getContext(), 3, social.getCreate_time() * 1000L));
        mLocationTv.setText(social.getLocation());
        mBrowseCountTv.setText(String.valueOf(social.getLookup_count()));
    }

    public SocialDetailUserInfo(Context context) {
        this(context, null);
    }

    public SocialDetailUserInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.layout_social_detail_user_info, this);
        initView(view);
    }

    private void initView(View view) {
        mAvatarIv = (CircleImageView) view.findViewById(R.id.image_avatar_socialDetail);
        mNickNameTv = (TextView) view.findViewById(R.id.tv_name_socialDetail);
        mContentTv = (TextView) view.findViewById(R.id.tv_content_socialDetail);
        mTimeTv = (TextView) view.findViewById(R.id.tv_time_socialDetail);
        mLocationTv = (TextView) view.findViewById(R.id.tv_location_socialDetail);
        mBrowseCountTv = (TextView) view.findViewById(R.id.tv_browse_socialDetail);
    }

}
