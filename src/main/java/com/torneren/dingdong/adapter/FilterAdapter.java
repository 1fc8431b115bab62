/*
 * Shows a row of filter choices in a RecyclerView, each with a position-based icon, the
 * FilterItem's title and a cover image that marks the selected entry. Callers store a selected
 * position per type string through setFilterIndex, then restore it with selectFilter or read it
 * with getFilterIndex. Both selection setters refresh every row, so only the row at selectedIndex
 * shows its cover. Row clicks go to the inherited dispatchItemClick with the row's layout
 * position.
 */
package com.torneren.dingdong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.gpuimage.filter.FilterItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends ItemClickRecyclerAdapter {

    private final static String TAG = FilterAdapter.class.getSimpleName();
    List<FilterItem> items;
    private Context mContext;
    private Map<String, Integer> filterIndexMap;
    /**
     * Position of the highlighted row; 0 highlights the first filter until something else is
     * chosen.
     */
    private int selectedIndex = 0;
    /**
     * Icons are chosen by row position, not by the FilterItem, so icon i pairs with item i in list
     * order; rows past the last icon reuse the first.
     */
    private int[] filterIcons = new int[]{
            R.drawable.social_ic_filter_yuanshi,
            R.drawable.social_ic_filter_zengqiang,
            R.drawable.social_ic_filter_qingxin,
            R.drawable.social_ic_filter_nuanxin,
            R.drawable.social_ic_filter_aimei,
            R.drawable.social_ic_filter_gaoleng,
            R.drawable.social_ic_filter_danlan,
            R.drawable.social_ic_filter_gehuang,
            R.drawable.social_ic_filter_fugu,
            R.drawable.social_ic_filter_jiaopian,
            R.drawable.social_ic_filter_rixi
    };

    public FilterAdapter(Context context, List<FilterItem> items) {
        this.items = items;
        this.mContext = context;
    }

    /**
     * Falls back to index 0 when no map exists yet or the type was never stored, for example
     * before any setFilterIndex call.
     */
    public void selectFilter(String type) {
        selectedIndex = 0;
        if (filterIndexMap != null && filterIndexMap.containsKey(type)) {
            selectedIndex = filterIndexMap.get(type);
        }
        notifyDataSetChanged();
    }

    /**
     * Read-only lookup with the same fallback of 0 as selectFilter; it does not change the
     * highlight.
     */
    public int getFilterIndex(String type) {
        return filterIndexMap != null && filterIndexMap.containsKey(type)
                ? filterIndexMap.get(type) : 0;
    }

    /**
     * Creates the map on first use, so selectFilter and getFilterIndex find no stored types until
     * this has run once; storing the same type again overwrites its earlier index.
     */
    public void setFilterIndex(String type, int index) {
        if (filterIndexMap == null) {
            filterIndexMap = new HashMap<>();
        }
        filterIndexMap.put(type, index);
        selectedIndex = index;
        // A full refresh makes the previously highlighted row rebind too, so it hides its cover.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFilterViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((FilterViewHolder) holder, position);
    }

    public FilterViewHolder createFilterViewHolder(ViewGroup parent, int viewType) {
        Log.i(TAG, "onCreateViewHolder");
        return new FilterViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_filter, parent, false));
    }

    public void bindViewHolder(FilterViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView coverView;
        private ImageView photoView;
        private TextView titleView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.item_photo);
            coverView = (ImageView) itemView.findViewById(R.id.item_cover);
            titleView = (TextView) itemView.findViewById(R.id.item_text);
            rootView = itemView.findViewById(R.id.item_root);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchItemClick(v, getLayoutPosition());
                }
            });
        }
        private void updateIcon() {
            // Positions 0 to 10 get their own icon; position 11 and beyond show filterIcons[0].
            if (getLayoutPosition() < filterIcons.length) {
                photoView.setImageResource(filterIcons[getLayoutPosition()]);
            } else {
                photoView.setImageResource(filterIcons[0]);
            }
        }

        public void bind(FilterItem item) {
            updateIcon();
            titleView.setText(item.getTitle());
            // Reset first because a recycled holder may still show the cover from an earlier row.
            coverView.setVisibility(View.INVISIBLE);
            if (selectedIndex == getLayoutPosition()) {
                coverView.setVisibility(View.VISIBLE);
            }
        }
    }

}
