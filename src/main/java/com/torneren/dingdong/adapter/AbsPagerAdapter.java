package com.torneren.dingdong.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list of items. Subclasses build each page's view in {@link #createView(int)};
 * the live pages are kept by position so that callers can reach them with {@link #getCachedView(int)}.
 */
public abstract class AbsPagerAdapter<T> extends PagerAdapter {

    private List<T> dataList;
    private SparseArray<View> cachedViews = new SparseArray<View>();
    /** Pages at or after this position are rebuilt on the next data change; -1 keeps all. */
    private int invalidFrom = -1;

    public AbsPagerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    protected abstract View createView(int position);

    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    /**
     * The live page at this position, or null if the pager has not built it or has dropped it.
     */
    public View getCachedView(int position) {
        return cachedViews.get(position);
    }

    /**
     * Rebuilds the pages from this position on, e.g. after the item there was removed, so each
     * page shows the item that now stands at its position.
     */
    public void invalidateViews(int position) {
        invalidFrom = position;
        notifyDataSetChanged();
        invalidFrom = -1;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position);
        container.addView(view);
        cachedViews.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if (cachedViews.get(position) == object) {
            cachedViews.remove(position);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = cachedViews.indexOfValue((View) object);
        if (index < 0 || (invalidFrom >= 0 && cachedViews.keyAt(index) >= invalidFrom)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }
}
