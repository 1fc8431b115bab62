/*
 * Pages through a list of views that the caller builds and keeps: instantiateItem attaches the
 * list's own view to the pager and returns it as the page key, destroyItem detaches it, and
 * getItemPosition looks the key up in the current list.
 */
package com.torneren.dingdong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

/**
 * Pages through a list of ready-made NetworkImageViews, such as banners. After the list is
 * refilled, notifyDataSetChanged drops the views that are no longer in it.
 */
public class NetworkImagePagerAdapter extends PagerAdapter {

    private List<NetworkImageView> views;

    public NetworkImagePagerAdapter(List<NetworkImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so comparing references is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view still attached elsewhere is detached first, since addView refuses a child that
        // already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        // A view that was moved reports its new index, for example 0 after moving from 2.
        return index < 0 ? POSITION_NONE : index;
    }
}
