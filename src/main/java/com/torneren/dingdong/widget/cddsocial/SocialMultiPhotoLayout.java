/*
 * Shows several photos of a social post in a grid and opens MediaSelectActivity when one is
 * tapped. setPhoto fills two shared lists, thumbnail URLs and full-size URLs, and each list falls
 * back to the other when its input is null. It then installs a fresh GridAdapter that reads the
 * thumbnail list, plus a click listener that sends the full-size list with the tapped position.
 * The grid shows nothing until setPhoto runs, because the adapter is only set there.
 */
package com.torneren.dingdong.widget.cddsocial;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torneren.dingdong.R;
import com.torneren.dingdong.ui.MediaSelectActivity;
import com.torneren.dingdong.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区中多图片管理类
 */
public class SocialMultiPhotoLayout extends RelativeLayout {
    private static final String TAG = SocialMultiPhotoLayout.class.getSimpleName();

    private GridView mGridView;

    /**
     * Thumbnail URLs. The adapter reads this list directly, so its size is the grid's cell count.
     */
    private ArrayList<String> mPhotoCoverPaths;
    /**
     * Full-size URLs sent to the viewer. Both lists are created on the first setPhoto, then
     * cleared and refilled on later calls.
     */
    private ArrayList<String> mPhotoSourcePaths;

    public SocialMultiPhotoLayout(Context context) {
        this(context, null);
    }

    public SocialMultiPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = View.inflate(context, R.layout.fragment_layout_grid, this);
        initView(view);
    }

    private void initView(View view) {
        mGridView = (GridView) view.findViewById(R.id.id_grid);
    }

    public void setPhoto(List<String> coverUrls, List<String> sourceUrls) {
        if (mPhotoCoverPaths == null) {
            mPhotoCoverPaths = new ArrayList<>();
        }
        mPhotoCoverPaths.clear();
        if (mPhotoSourcePaths == null) {
            mPhotoSourcePaths = new ArrayList<>();
        }
        mPhotoSourcePaths.clear();

        // Example: null covers with sources [a, b] put [a, b] in both lists. If both inputs are
        // null, both lists stay empty and the grid has no cells.
        if (coverUrls != null) {
            mPhotoCoverPaths.addAll(coverUrls);
        } else if (sourceUrls != null) {
            mPhotoCoverPaths.addAll(sourceUrls);
        }

        if (sourceUrls != null) {
            mPhotoSourcePaths.addAll(sourceUrls);
        } else if (coverUrls != null) {
            mPhotoSourcePaths.addAll(coverUrls);
        }

        GridAdapter adapter = new GridAdapter();
        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), MediaSelectActivity.class);
                // ArrayList<String> is Serializable, so this overload carries the list. The
                // position is the tapped cell's index in the thumbnail list.
                intent.putExtra("source", SocialMultiPhotoLayout.this.mPhotoSourcePaths);
                intent.putExtra("position", position);
                getContext().startActivity(intent);
            }
        });
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPhotoCoverPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return mPhotoCoverPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell when one is given and takes its ImageView from the tag set at
         * inflation, so findViewById runs only for new cells.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_photo, parent, false);
                holder.mPhoto = (ImageView) convertView.findViewById(R.id.id_photo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ImageLoader.getInstance().displayImage(mPhotoCoverPaths.get(position), holder.mPhoto, ImageOptions.getPhotoOptions());
            return convertView;
        }

        private class ViewHolder {
            private ImageView mPhoto;
        }
    }
}
