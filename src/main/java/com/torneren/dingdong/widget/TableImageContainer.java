/*
 * A ViewGroup that shows image or video thumbnails in a grid of widthCount columns separated by
 * strokeWidth gaps. setImageUrls and setMinVideo each clear the children and add NetworkImageViews
 * that load through one ImageLoader built on the HttpManager queue and the shared BitmapCache.
 * onMeasure computes the height from the child count and onLayout places the children by index, or
 * in video mode places only the first child as a single wider cell. Only children added by
 * setMinVideo report clicks, by list index, to the OnItemClickListener.
 */
package com.torneren.dingdong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.DriveImage;
import com.torneren.dingdong.bean.MinVideo;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.util.BitmapCache;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * 以表格形式排列图片和视频缩略图的容器
 *
 */
public class TableImageContainer extends ViewGroup{
    /**
     * Both sizes are in dp and are scaled by scale_dp before use.
     */
    private static final int EMPTY_HEIGHT = 50;
    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final int DEFAULT_WIDTH_COUNT = 3;
    private int strokeWidth;
    private int widthCount;
    private Context context;
    /**
     * Requests append "i=<name>&w=<px>" to this host: the image host from client_info once it is set.
     */
    private String imageHost = "http://p.dev.example/attach?";
    private OnItemClickListener mItemListener;
    private ImageLoader imageLoader;
    private float scale_dp;
    /**
     * Set by setImageUrls and setMinVideo; it picks the single-cell layout in onLayout.
     */
    private boolean isVideo;

    public TableImageContainer(Context context) {
        super(context);
        init(context);
    }

    public TableImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TableImageContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scale_dp = context.getResources().getDisplayMetrics().density;
        strokeWidth = (int) (DEFAULT_STROKE_WIDTH * scale_dp + 0.5f);
        widthCount = DEFAULT_WIDTH_COUNT;
        this.context = context;
        // A non-empty "image_down" preference replaces the default host, with "?" appended so the
        // parameters can follow.
        if (!StringUtils.isEmpty(Preferences.getString(context, "image_down"))) {
            imageHost = Preferences.getString(context, "image_down") + "?";
        }
        RequestQueue queue = HttpManager.getRequestQueue(context);
        BitmapCache cache = BitmapCache.getInstance();
        imageLoader = new ImageLoader(queue, cache);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemListener = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Without an exact height: 50 dp when empty, otherwise one cell width plus one gap per
        // row as in onLayout, with rows = ceil(count / widthCount). For example, 7 children at 3
        // per row give 3 rows.
        if (heightMode != MeasureSpec.EXACTLY) {
            // E.g. width 1000 px and strokeWidth 20 (density 2): (1000 - 80) / 3 = 306, plus 20
            // gives 326 per row, so 7 children need 978 px.
            int childHeight = (width - (widthCount + 1) * strokeWidth) / widthCount + strokeWidth;
            int childCount = getChildCount();
            if (childCount == 0) {
                height = (int) (EMPTY_HEIGHT * scale_dp + 0.5);
            } else {
                int row = (childCount - 1) / widthCount + 1;
                height = childHeight * row;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 检测是否有子元素
        int childCount = getChildCount();
        if (childCount > 0) {
            // Cell side in px; the grid below uses 1-based column and row numbers.
            int width = (getWidth() - (widthCount + 1) * strokeWidth) / widthCount;
            if (isVideo) {
                // Video mode: one cell high and 1.5 cells wide, offset by one gap from the
                // top-left corner.
                getChildAt(0).layout(strokeWidth, strokeWidth, (int)(strokeWidth + width * 1.5f), strokeWidth + width);
            } else {
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    int columnIndex = i % widthCount + 1;
                    int rowIndex = i / widthCount + 1;
                    // E.g. child 4 with 3 columns and the numbers above: column 2, row 2, left
                    // 326, right 632, top 346, bottom 652; the first column starts at x 0.
                    int left = (columnIndex - 1) * strokeWidth + (columnIndex - 1) * width;
                    int right = columnIndex * width + (columnIndex - 1) * strokeWidth;
                    int top = strokeWidth * rowIndex + (rowIndex - 1) * width;
                    // The last row's bottom equals the height computed in onMeasure.
                    int bottom = rowIndex * (strokeWidth + width);
                    child.layout(left, top, right, bottom);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get MarginLayoutParams, but onLayout does not read the margins.
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void setImageUrls(List<DriveImage> images) {
        // 只按第一项的类型处理，类型混合不予考虑
        removeAllViews();
        // An empty list leaves the container empty, measured at 50 dp, and isVideo keeps its old
        // value.
        if (images.size() > 0) {
            if (images.get(0).getType().equals("image")) {
                isVideo = false;
                setImageScreenShot(images);
            } else {
                isVideo = true;
                setVideoScreenShot(images.get(0).getImage_name());
            }
        }
    }

    public void setMinVideo(List<MinVideo> videos) {
        removeAllViews();
        // Video entries are still laid out in the grid here; only setImageUrls turns on video
        // mode.
        isVideo = false;
        if (videos.size() > 0) {
            setMinVideoScreenShot(videos);
        }
    }

    private void setImageScreenShot(List<DriveImage> images) {
        for (DriveImage image : images) {
            NetworkImageView imageView = new NetworkImageView(context);
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Names containing "test" are looked up as drawable resource names in this app's
            // package and set as the background instead of being loaded.
            if (image.getImage_name().contains("test")) {
                int id =  getResources().getIdentifier(image.getImage_name(), "drawable", getContext().getPackageName());
                imageView.setBackgroundResource(id);
            } else {
                imageView.setDefaultImageResId(R.drawable.icon_diary);
                imageView.setErrorImageResId(R.drawable.icon_diary);
                // The width parameter is 100 dp in px, e.g. w=200 at density 2.
                imageView.setImageUrl(imageHost + "i=" + image.getImage_name()
                        + "&w=" + (int)(100 * scale_dp), imageLoader);
            }
            addView(imageView);
        }
    }

    private void setMinVideoScreenShot(List<MinVideo> videos) {
        // One params object is shared by all children added here.
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < videos.size(); i++) {
            MinVideo video = videos.get(i);
            NetworkImageView imageView;
            // Entries flagged as video get a VideoImageView; both kinds load the entry's own URL,
            // not imageHost.
            if (!video.isVideo()) {
                imageView = new NetworkImageView(context);
            } else {
                imageView = new VideoImageView(context);
            }
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setDefaultImageResId(R.drawable.icon_diary);
            imageView.setErrorImageResId(R.drawable.icon_diary);
            imageView.setImageUrl(video.getUrl(), imageLoader);
            // The index matches the entry's position in the list and the child's position in this
            // container.
            imageView.setOnClickListener(new ItemClickListener(i));
            addView(imageView);
        }
    }

    private void setVideoScreenShot(String url) {
        VideoImageView imageView = new VideoImageView(context);
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        imageView.setDefaultImageResId(R.drawable.icon_diary);
        imageView.setErrorImageResId(R.drawable.icon_diary);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageUrl(imageHost + "i=" + url + "&w="
                + (int)(100 * scale_dp), imageLoader);
        addView(imageView);
    }

    /**
     * Interface definition for a callback to be invoked when a item in the
     * image container is clicked.
     *
     */
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when a item in this image container has
         * been clicked.
         *
         * @param position
         *            The position of the view int this container
         */
        void onItemClick(int position);
    }

    /**
     * Holds a fixed position and reads mItemListener only at click time, so a listener set after
     * the items are added still gets clicks.
     */
    private class ItemClickListener implements OnClickListener {
        private int itemIndex;

        public ItemClickListener(int index) {
            itemIndex = index;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onClick(View v) {
            if (mItemListener != null) {
                mItemListener.onItemClick(itemIndex);
            }
        }
    }
}
