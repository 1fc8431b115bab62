/*
 * Contract that a moment list fragment fulfils so a host can switch selection mode, select or
 * clear all, read the count and drop moments listed by the caller.
 */
package com.torneren.dingdong.fragment;

import android.support.v4.app.Fragment;

import com.torneren.dingdong.adapter.MomentAdapter;
import com.torneren.dingdong.bean.CddMoment;

import java.util.List;

public abstract class SelectableMomentFragment extends Fragment {

    /**
     * Sets or clears every item's selection and returns how many items are selected afterwards.
     */
    public abstract int selectAll(boolean select);

    public abstract MomentAdapter getAdapter();

    public abstract boolean isSelectable();

    public abstract void setSelectable(boolean selectable);

    public abstract int getCount();

    public abstract void updateMoments(List<CddMoment> momentList);
}
