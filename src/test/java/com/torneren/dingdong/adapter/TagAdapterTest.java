/*
 * Checks that TagAdapter passes a click on a row's item_name view to its ItemClickListener,
 * together with that row's adapter position.
 */
package com.torneren.dingdong.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torneren.dingdong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagAdapterTest {

    @Test
    public void clickOnATagReachesTheListenerWithItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TagAdapter adapter = new TagAdapter(activity, Arrays.asList("路况", "自驾游", "美食"));
        final List<Integer> clicked = new ArrayList<>();
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }
        });
        recyclerView.setAdapter(adapter);
        // The RecyclerView is not attached to the activity's window, so it is measured and laid
        // out by hand. Without this step no rows would be created and getChildAt would return
        // null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        // With the list unscrolled and starting at the top, the third child holds position 2.
        recyclerView.getChildAt(2).findViewById(R.id.item_name).performClick();

        assertEquals(Arrays.asList(2), clicked);
    }
}
