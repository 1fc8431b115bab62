package com.torneren.dingdong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.torneren.dingdong.widget.swipelist.SwipeMenu;
import com.torneren.dingdong.widget.swipelist.SwipeMenuCreator;
import com.torneren.dingdong.widget.swipelist.SwipeMenuItem;
import com.torneren.dingdong.widget.swipelist.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    private final List<int[]> clicks = new ArrayList<>();

    private SwipeMenuListView showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // As the video screens build their delete menu.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setBackground(new ColorDrawable(Color.RED));
                delete.setWidth(90);
                menu.addMenuItem(delete);
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                clicks.add(new int[]{position, index});
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a.mp4", "b.mp4", "c.mp4")));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void swipeLeft(SwipeMenuListView list, int row) {
        View child = list.getChildAt(row);
        float y = (child.getTop() + child.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        for (int x = 380; x >= 200; x -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static View menuButton(SwipeMenuListView list, int row) {
        ViewGroup swipeRow = (ViewGroup) list.getChildAt(row);
        return ((ViewGroup) swipeRow.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void swipedRowOpensItsMenuAndTheClickNamesTheRow() {
        SwipeMenuListView list = showList();
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        swipeLeft(list, 1);

        assertEquals(-90f, row.getChildAt(0).getTranslationX(), 0.01f);
        assertEquals(0f, row.getChildAt(1).getTranslationX(), 0.01f);

        assertTrue(menuButton(list, 1).performClick());
        assertEquals(1, clicks.size());
        assertEquals(1, clicks.get(0)[0]);
        assertEquals(0, clicks.get(0)[1]);
        // The listener returned false, so the row closes again.
        assertEquals(0f, row.getChildAt(0).getTranslationX(), 0.01f);
    }

    @Test
    public void rowsStayClosedWhileNotSlidable() {
        SwipeMenuListView list = showList();
        list.setSlidable(false);
        swipeLeft(list, 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertEquals(0f, row.getChildAt(0).getTranslationX(), 0.01f);
        assertEquals(90f, row.getChildAt(1).getTranslationX(), 0.01f);
    }
}
