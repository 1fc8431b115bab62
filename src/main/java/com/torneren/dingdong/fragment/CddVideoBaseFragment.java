/*
 * Declares the list operations shared by the shown video fragments, so a host can use the adapter,
 * the count, select-all, selection mode and the selected items without knowing which fragment it
 * holds.
 */
package com.torneren.dingdong.fragment;

import android.support.v4.app.Fragment;

import com.torneren.dingdong.adapter.CddVideoAdapter;
import com.torneren.dingdong.bean.CddVideo;

import java.util.List;

public abstract class CddVideoBaseFragment extends Fragment {

	public abstract CddVideoAdapter getAdapter();

	public abstract int getCount();

	public abstract int selectAll(boolean isSelect);

	public abstract boolean isSelectable();

	public abstract void setSelectable(boolean selectable);

	public abstract List<CddVideo> getSelectedVideos();
}
