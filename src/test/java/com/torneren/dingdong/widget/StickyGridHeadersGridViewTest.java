package com.torneren.dingdong.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torneren.dingdong.R;
import com.torneren.dingdong.adapter.MomentAdapter;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.widget.stickygridheaders.StickyGridHeadersGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickyGridHeadersGridViewTest {

    private static CddMoment moment(int id, String name, int section, String ymd) {
        CddMoment moment = new CddMoment();
        moment.setId(id);
        moment.setName(name);
        moment.setPrvUrl("/" + name);
        moment.setSection(section);
        moment.setYmd(ymd);
        return moment;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void momentsOfADayShareOneHeaderRowAndClicksNameTheMoment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        List<CddMoment> moments = new ArrayList<>();
        moments.add(moment(1, "a.jpg", 1, "2016年03月07日"));
        moments.add(moment(2, "b_min.mp4", 1, "2016年03月07日"));
        moments.add(moment(3, "c.jpg", 2, "2016年03月08日"));
        MomentAdapter adapter = new MomentAdapter(activity, moments, "file:///nonexistent");
        StickyGridHeadersGridView grid = new StickyGridHeadersGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        final List<Integer> clicked = new ArrayList<>();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked.add(position);
            }
        });
        adapter.setSelectable(true);
        moments.get(2).setSelect(true);
        adapter.notifyDataSetChanged();
        layout(grid);
        layout(grid);

        // Each day: a header row, then its moments, then empty cells to the row's end.
        assertEquals(12, grid.getCount());
        assertEquals("2016年03月07日", ((TextView) grid.getChildAt(0).findViewById(R.id.id_text)).getText().toString());
        assertEquals("2016年03月08日", ((TextView) grid.getChildAt(6).findViewById(R.id.id_text)).getText().toString());
        assertEquals(480, grid.getChildAt(6).getWidth());
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.id_videoTag).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(4).findViewById(R.id.id_videoTag).getVisibility());

        // While selecting, every cell shows its mark, and the selected one another mark.
        ImageView unselected = (ImageView) grid.getChildAt(3).findViewById(R.id.id_selector);
        ImageView selected = (ImageView) grid.getChildAt(9).findViewById(R.id.id_selector);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals(R.drawable.cdd_photo_check, shadowOf(selected.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.cdd_photo_normal, shadowOf(unselected.getDrawable()).getCreatedFromResId());

        grid.performItemClick(grid.getChildAt(9), 9, 0);
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        assertEquals(2, clicked.size());
        assertEquals(2, (int) clicked.get(0));
        assertEquals(1, (int) clicked.get(1));

        adapter.setSelectable(false);
        layout(grid);
        assertEquals(View.GONE, grid.getChildAt(9).findViewById(R.id.id_selector).getVisibility());
    }
}
