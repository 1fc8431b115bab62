// Working replacement for the SwipeMenuListView (swipemenulistview 1.3.0) library, which no registry serves: only the members
// that the app calls, written from its callers.
package com.torneren.dingdong.widget.swipelist;

/**
 * Fills the swipe menu of each row of a {@link SwipeMenuListView}.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
