/*
 * Shows a feed of social posts in a RecyclerView, followed by one footer row that reports the
 * loading state and drives paging. Each post row binds author, time, title, counts, like state,
 * head photo and cover. Clicks on the cover, title area or bottom tool record selectedPosition and
 * forward it to OnSocialActionListener. Binding the footer calls OnLoadMoreListener.onLoadMore
 * while hasMore is true and no failure is flagged, and clicking the footer after a failure calls
 * onLoadRetry. Callers report results through setHasMore and setLoadFailed, and each refreshes all
 * rows so the footer text follows.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.social.Social;
import com.torneren.dingdong.bean.social.SocialCover;
import com.torneren.dingdong.util.ImageOptions;
import com.torneren.dingdong.util.StringUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.torneren.dingdong.widget.SocialBottomTool;
import com.torneren.dingdong.widget.SocialImageView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SocialAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SocialAdapter.class.getSimpleName();
    private Context mContext;
    private List<Social> items;

    private OnSocialActionListener actionListener;
    private OnLoadMoreListener loadMoreListener;

    private SimpleDateFormat dateFormat;
    /**
     * Layout position of the last clicked post, set just before each listener call so callers can
     * read it back through getSelectedPosition.
     */
    private int selectedPosition;
    /**
     * Starts true so the first footer bind asks for more data.
     */
    private boolean hasMore = true;
    /**
     * While true, footer binds stop calling onLoadMore and a footer click calls onLoadRetry
     * instead.
     */
    private boolean mLoadFail = false;

    public SocialAdapter(Context mContext, List<Social> items) {
        this.mContext = mContext;
        this.items = items;
        // Localized month and day words sit between the date fields, followed by a 24-hour time.
        dateFormat = new SimpleDateFormat("M" + getString(R.string.month) + "d" +
                getString(R.string.day) + " HH:mm");
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void setLoadFailed(boolean loadFailed) {
        this.mLoadFail = loadFailed;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setActionListener(OnSocialActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are posts (type 0); the single position equal to the size
        // is the footer (type 1).
        return position < items.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == 0 ? new SocialViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_social, parent, false)) :
                new LoadMoreViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_load_more, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SocialViewHolder) {
            final SocialViewHolder viewHolder = (SocialViewHolder) holder;
            Social item = items.get(position);
            viewHolder.setLiked(item.isMyLike());
            viewHolder.setCounts(item.getLookup_count(), item.getLike_count(),
                    item.getComment_count());
            viewHolder.bindText(item.getUser().getNick(), item.getCreate_time(), item.getTitle());
            int photoCount = item.getPreview() == null ? 0 : item.getPreview().length;
            viewHolder.bindImages(item.getUser().getHead_photo(), item.getCover(), photoCount);
            // Only category 2 shows the video stamp; every other category hides it.
            viewHolder.setVideoStampVisible(item.getCategory() == 2);
            // Listeners are attached only when an action listener exists at bind time; a listener
            // set later reaches a row only after that row rebinds.
            if (actionListener != null) {
                viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at click time, not captured at
                        // bind, so it stays correct if rows have shifted since.
                        selectedPosition = holder.getLayoutPosition();
                        actionListener.onItemClick(selectedPosition);
                    }
                });
                viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holder.getLayoutPosition();
                        actionListener.onItemClick(selectedPosition);
                    }
                });

                viewHolder.bottomTool.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = holder.getLayoutPosition();
                        // One listener on the bottom tool switches on the id of the view passed to
                        // onClick; ids other than share, like and comment are ignored.
                        switch (v.getId()) {
                            case R.id.click_share:
                                actionListener.onShareClick(selectedPosition);
                                break;
                            case R.id.click_like:
                                actionListener.onLikeClick(selectedPosition);
                                break;
                            case R.id.click_comment:
                                actionListener.onCommentClick(selectedPosition);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        } else if (holder instanceof LoadMoreViewHolder) {
            ((LoadMoreViewHolder) holder).updateState();
            // Each footer bind may start a load, so onLoadMore is called again whenever the footer
            // rebinds while more data is expected and no failure is flagged.
            if (loadMoreListener != null && !mLoadFail && hasMore) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list shows no footer either, so paging only begins once the first posts are
        // present; for example, 10 posts give 11 rows.
        return items.size() == 0 ? 0 : items.size() + 1;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();

        public void onLoadRetry();
    }

    public interface OnSocialActionListener {
        public void onItemClick(int position);

        public void onLikeClick(int position);

        public void onCommentClick(int position);

        public void onShareClick(int position);
    }

    class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ProgressWheel progress;
        private TextView tipView;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the failed state turns the footer into a retry button; clicks while
                    // loading or after everything has loaded do nothing.
                    if (loadMoreListener != null && mLoadFail) {
                        loadMoreListener.onLoadRetry();
                    }
                }
            });
            rootView = itemView.findViewById(R.id.item_root);
            progress = (ProgressWheel) itemView.findViewById(R.id.item_progress);
            tipView = (TextView) itemView.findViewById(R.id.item_tip);
        }

        public void updateState() {
            // Failure takes priority over the end-of-list state, so a failed load shows the retry
            // tip even when hasMore is false.
            if (mLoadFail) {
                progress.setVisibility(View.GONE);
                tipView.setText(R.string.tip_loadDateFailClickRetry);
            } else if (!hasMore) {
                progress.setVisibility(View.GONE);
                tipView.setText(R.string.list_hadLoadAll);
            } else {
                progress.setVisibility(View.VISIBLE);
                tipView.setText(R.string.list_loading);
            }
        }
    }

    class SocialViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView headView;
        private SocialImageView photoView;
        private RelativeLayout titleLayout;
        private ImageView videoStamp;
        private TextView nameView;
        private TextView timeView;
        private TextView titleView;
        private TextView browseCountView;
        private TextView photoCountView;
        private SocialBottomTool bottomTool;

        public SocialViewHolder(View itemView) {
            super(itemView);
            browseCountView = (TextView) itemView.findViewById(R.id.count_browse);
            bottomTool = (SocialBottomTool) itemView.findViewById(R.id.id_shareTool);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            titleView = (TextView) itemView.findViewById(R.id.item_title);
            videoStamp = (ImageView) itemView.findViewById(R.id.item_videoStamp);
            headView = (CircleImageView) itemView.findViewById(R.id.item_head);
            photoView = (SocialImageView) itemView.findViewById(R.id.item_photo);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.item_titleLayout);
            photoCountView = (TextView) itemView.findViewById(R.id.item_photoCount);
        }

        public void setLiked(boolean isLike) {
            bottomTool.setLikeState(isLike);
        }

        public void setCounts(int brows, int likeCount, int commentCount) {
            browseCountView.setText(String.valueOf(brows));
            bottomTool.setCount(likeCount, commentCount);
        }

        public void bindText(String name, long time, String title) {
            nameView.setText(name);
            timeView.setText(dateFormat.format
                    (new Date(time * 1000)));
            titleView.setText(title);
        }

        public void bindImages(String headUrl, SocialCover socialCover, int photoCount) {
            // Counts of 0 and 1 hide the count label; for example, 3 previews show it with the
            // text formatted from the photoCount resource.
            setPhotoCountVisible(photoCount <= 1);
            if (photoCount != 0) {
                // The text is set only for a non-zero count, so at count 1 it is written but stays
                // hidden.
                photoCountView.setText(String.format(getString(R.string.photoCount), photoCount));
            }
            // An empty head URL cancels any pending load for this recycled view before showing the
            // default head, so a late image cannot replace it.
            if (!StringUtils.isEmpty(headUrl)) {
                ImageLoader.getInstance().displayImage(headUrl, headView, ImageOptions.getHeadOptions());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(headView);
                headView.setImageResource(R.drawable.social_head_default);
            }
            // A missing cover or an empty URL falls back to the default 16:9 placeholder, using
            // the same cancel-then-set order.
            if (socialCover != null && !StringUtils.isEmpty(socialCover.getUrl())) {
                ImageLoader.getInstance().displayImage(socialCover.getUrl(), photoView, ImageOptions.getPhotoOptions());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(photoView);
                photoView.setImageResource(R.drawable.photo_default_16_9);
            }
        }

        public void setVideoStampVisible(boolean visible) {
            videoStamp.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        // hides the photo count when true
        public void setPhotoCountVisible(boolean single) {
            photoCountView.setVisibility(single ? View.GONE : View.VISIBLE);
        }

    }

}
