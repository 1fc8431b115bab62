/*
 * Shows two comment lists in one list view as sections: an optional "hot" header followed by the
 * hot comments, then an optional "new" header followed by the new comments, with a header only for
 * a list that is not empty. getCount, getItemViewType, getItem and the header branch of getView
 * all rely on the same position layout, so changing one means changing all of them. Header rows
 * have no backing object and getItem returns null for them. A like tap notifies the listener
 * first, then plays an animation, and only when the animation ends flips the comment's own like
 * state and redraws the count.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.anim.AnimationListenerAdapter;
import com.torneren.dingdong.bean.social.Comment;
import com.torneren.dingdong.bean.social.SocialUserData;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.util.RichTextHelper;
import com.torneren.dingdong.util.StringUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {

    private Context mContext;
    private SimpleDateFormat dateFormat;
    private List<Comment> hotComments;
    private List<Comment> newComments;
    private OnCommentActionListener listener;
    /**
     * View type ids must lie in 0..getViewTypeCount()-1 for the list view's recycler.
     */
    private final int TYPE_HEAD = 0;
    private final int TYPE_ITEM = 1;
    /**
     * Renders each comment's content into its TextView.
     */
    private RichTextHelper mEditor;

    public interface OnCommentActionListener {
        void onUserClick(SocialUserData user, int commentId);

        void onLikeClick(int commentId, int action);
    }

    public CommentListAdapter(Context context, List<Comment> hotComments, List<Comment> newComments) {
        this.mContext = context;
        this.newComments = newComments;
        this.hotComments = hotComments;
        mEditor = new RichTextHelper(mContext);
    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the list view recycle header and comment rows separately, so the getTag
        // casts in getView always get the matching holder class.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // For example, with 2 hot and 3 new comments, positions 0 and 3 are headers, 1–2 are hot
        // comments and 4–6 are new comments, for 7 rows in all.
        if (hotComments.size() > 0 && (position == 0 || position == hotComments.size() + 1)) {
            type = TYPE_HEAD;
        } else if (hotComments.size() <= 0 && newComments.size() > 0 && position == 0) {
            type = TYPE_HEAD;
        }
        return type;
    }

    @Override
    public int getCount() {
        // Adds one header row for each list that is not empty; with both lists empty the count is
        // 0.
        int count = 0;
        if (hotComments.size() > 0) {
            count++;
        }
        if (newComments.size() > 0) {
            count++;
        }
        return count + hotComments.size() + newComments.size();
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        // With no hot comments the layout shifts by the single header: position n maps to
        // newComments index n-1.
        if (hotComments.size() == 0) {
            if (position == 0) {
                object = null;
            } else {
                object = newComments.get(position - 1);
            }
        } else if (position == 0 || position == hotComments.size() + 1) {
            object = null;
        } else if (position <= hotComments.size()) {
            object = hotComments.get(position - 1);
        } else {
            // This skips two headers and the hot block: with 2 hot, position 4 maps to newComments index 0.
            object = newComments.get(position - hotComments.size() - 2);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type is set; the other stays null.
        CommentViewHolder viewHolder = null;
        CommentTitleHolder titleHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case TYPE_HEAD:
                    // Inflating against the parent without attaching applies the parent's layout
                    // params to the row.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_social_comment_head, parent, false);
                    titleHolder = new CommentTitleHolder();

                    titleHolder.mTitleTv = (TextView) convertView.findViewById(R.id.id_text);
                    convertView.setTag(titleHolder);
                    break;
                case TYPE_ITEM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_social_comment, parent, false);
                    viewHolder = new CommentViewHolder();
                    viewHolder.headImage = (CircleImageView) convertView.findViewById(R.id.item_head);
                    viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                    viewHolder.mTime = (TextView) convertView.findViewById(R.id.item_time);
                    viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_content);
                    viewHolder.likeCountView = (TextView) convertView.findViewById(R.id.item_likeCount);
                    viewHolder.likeImage = (ImageView) convertView.findViewById(R.id.item_likeImage);
                    viewHolder.likeClick = (LinearLayout) convertView.findViewById(R.id.item_likeClick);
                    viewHolder.clickArea = (RelativeLayout) convertView.findViewById(R.id.id_click);
                    convertView.setTag(viewHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_HEAD:
                    titleHolder = (CommentTitleHolder) convertView.getTag();
                    break;
                case TYPE_ITEM:
                    viewHolder = (CommentViewHolder) convertView.getTag();
                    break;
            }
        }


        switch (type) {
            case TYPE_HEAD:

                if (hotComments.size() > 0) {
                    if (position == 0) {
                        titleHolder.setText(mContext.getString(R.string.social_hotComment));
                    } else if (position == hotComments.size() + 1) {
                        titleHolder.setText(mContext.getString(R.string.social_newComment));
                    }
                } else if (newComments.size() > 0 && position == 0) {
                    titleHolder.setText(mContext.getString(R.string.social_newComment));
                }
                break;
            case TYPE_ITEM:
                final Comment comment = (Comment) getItem(position);
                // The default avatar is set first so that a recycled row doesn't keep the previous
                // user's photo when this user has none or while it loads.
                viewHolder.headImage.setImageResource(R.drawable.social_head_default);
                viewHolder.likeImage.setSelected(comment.isMyLike());
                final CommentViewHolder holder = viewHolder;
                viewHolder.likeClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The action is worked out from the state before the toggle: 1 when
                            // not yet liked, 0 when already liked. The local model itself flips
                            // only when the animation ends.
                            listener.onLikeClick(comment.getCid(), comment.isMyLike() ? 0 : 1);
                        }
                        final Animation animat = AnimationUtils.loadAnimation(mContext, R.anim.anmi_like);

                        animat.setAnimationListener(new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Disabling the tap area while the animation runs stops repeated
                                // taps from sending several like actions.
                                holder.likeClick.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.likeClick.setEnabled(true);
                                // The row is updated locally from the model rather than waiting
                                // for a server reply.
                                holder.applyLike(comment);
                            }
                        });
                        holder.likeImage.startAnimation(animat);
                    }
                });

                viewHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onUserClick(comment.getUser(), comment.getCid());
                        }
                    }
                });

                if (comment.getUser() != null) {
                    // Only a non-empty photo URL starts a load; otherwise the default avatar set
                    // above remains.
                    if (!StringUtils.isEmpty(comment.getUser().getHead_photo())) {
                        ImageLoader.getInstance().displayImage(comment.getUser().getHead_photo(), viewHolder.headImage, ImageOptions.getHeadOptions());
                    }

                    viewHolder.nameView.setText(comment.getUser().getNick());
                } else {
                    // A comment without a user clears the name left by a recycled row.
                    viewHolder.nameView.setText("");
                }
                // Created lazily on the first comment row and reused; no locale is given, so the
                // default one applies.
                if (dateFormat == null) {
                    dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                }
                viewHolder.mTime.setText(
                        dateFormat.format(new java.util.Date(comment.getCreate_time() * 1000L)));
                viewHolder.contentView.setText("");
                mEditor.setText(viewHolder.contentView, comment.getContent());
                // The count comes from the model, which applyLike later changes, so a rebind shows
                // the updated count.
                viewHolder.likeCountView.setText(String.valueOf(comment.getLike_count()));
                break;
        }

        return convertView;
    }

    private class CommentTitleHolder {
        private TextView mTitleTv;

        public void setText(String title) {
            // Wraps the title in bars, so "Hot" is shown as "| Hot |".
            title = "| " + title + " |";
            mTitleTv.setText(title);
        }
    }

    private class CommentViewHolder {
        CircleImageView headImage;
        TextView nameView;
        TextView mTime;
        TextView contentView;
        TextView likeCountView;
        ImageView likeImage;
        LinearLayout likeClick;
        RelativeLayout clickArea;

        /**
         * updateLike toggles the model, and the icon and count are then read back from it, so the
         * view always matches the model.
         */
        private void applyLike(Comment item) {
            item.updateLike();
            likeImage.setSelected(item.isMyLike());
            likeCountView.setText(String.valueOf(item.getLike_count()));
        }
    }
}
