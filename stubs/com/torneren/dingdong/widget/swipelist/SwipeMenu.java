// Working replacement for the SwipeMenuListView (swipemenulistview 1.3.0) library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.swipelist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a row shows when it is swiped to the left, in order from left to right.
 */
public class SwipeMenu {
    private Context mContext;
    private List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
