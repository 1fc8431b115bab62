// Working replacement for the StickyGridHeaders (stickygridheaders 1.0.1) library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.stickygridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter for {@link StickyGridHeadersGridView}: neighbouring items with the same header id form
 * one group, shown under one header row.
 */
public interface StickyGridHeadersSimpleAdapter extends ListAdapter {

    long getHeaderId(int position);

    /**
     * The header of the group that the item at this position belongs to.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
