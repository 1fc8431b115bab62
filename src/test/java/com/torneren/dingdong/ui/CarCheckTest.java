/*
 * Runs the dashcam's car check from Car condition's check button through CarCheckActivity, with a
 * device from DashcamAppTest that answers from an obd.json written into the test folder. One test
 * reads the screen halfway through and then the result intent handed back on finish; the other
 * sends an empty systems list and expects the screen to close with no result.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torneren.dingdong.DashcamAppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CarCheckItem;
import com.torneren.dingdong.bean.CarCheckSystem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/** C3: the car check the dashcam runs over its /obd channel, from Car condition's check button to the result handed back. */
public class CarCheckTest extends DashcamAppTest {

    /**
     * The check reports two systems, so the first one's single row shows progress "50" while the
     * status still reads checking. On finish the ids are 1 and 3 for the two systems, set by the
     * app rather than by the JSON. A system whose item has ret 0 gets isRet true, one with ret 1
     * gets false, and the error codes are joined with commas.
     */
    @Test
    public void theDashcamsCheckFillsTheScreenAndComesBackAsTheResult() throws Exception {
        CarCheckActivity check = startCheck("{\"systems\":["
                + "{\"name\":\"怠速系统\",\"items\":[{\"mean\":\"怠速转速\",\"value\":\"800\",\"ret\":0}]},"
                + "{\"name\":\"冷却系统\",\"items\":[{\"mean\":\"冷却液温度\",\"value\":\"112\",\"ret\":1}]}],"
                + "\"errcodes\":[\"P0101\",\"P0217\"]}");
        ListView list = (ListView) check.findViewById(R.id.lv_data_carCheck);
        // One adapter row means the first system has arrived and the second has not yet.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(check.getString(R.string.checking), CarJobsTest.text(check, R.id.tv_status_carCheck));
        assertEquals("50", CarJobsTest.text(check, R.id.tv_progress_carCheck));
        assertEquals("怠速转速", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_name_carCheckItem)).getText().toString());

        waitFor(check::isFinishing);
        assertEquals(2, list.getAdapter().getCount());
        Intent result = shadowOf(check).getResultIntent();
        ArrayList<CarCheckItem> items = result.getParcelableArrayListExtra("data");
        assertEquals("[怠速转速 800 0 1, 冷却液温度 112 1 3]", describe(items));
        ArrayList<CarCheckSystem> systems = result.getParcelableArrayListExtra("statistics");
        assertEquals(1, systems.get(0).getId());
        assertEquals(true, systems.get(0).isRet());
        assertEquals(3, systems.get(1).getId());
        assertEquals(false, systems.get(1).isRet());
        assertEquals("P0101,P0217", result.getStringExtra("error_code"));
    }

    /** A dashcam with nothing to check answers feedback code 1: the screen tells so and closes, handing back no result. */
    @Test
    public void aCheckTheDashcamRefusesClosesWithNoResult() throws Exception {
        CarCheckActivity check = startCheck("{\"systems\":[]}");
        waitFor(check::isFinishing);
        assertEquals(check.getString(R.string.tip_carCheckFail), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getResultIntent());
    }

    /** Car condition's check button, with the dashcam found and its card holding the check obd.json describes. */
    private CarCheckActivity startCheck(String obd) throws Exception {
        // The file goes into the folder root before startDevice and connect run.
        Files.write(new File(folder.getRoot(), "obd.json").toPath(), obd.getBytes(StandardCharsets.UTF_8));
        startDevice("CDD930301");
        connect();
        CarStateActivity state = Robolectric.buildActivity(CarStateActivity.class).setup().get();
        state.findViewById(R.id.btn_check_car).performClick();
        // Builds the check screen from the intent the button started, so it gets the same extras
        // the app would pass.
        return Robolectric.buildActivity(CarCheckActivity.class, shadowOf(state).getNextStartedActivity()).setup().get();
    }

    /**
     * Writes each item as mean, value, ret and id separated by spaces; the list's toString wraps
     * them in brackets with ", " between.
     */
    private static String describe(ArrayList<CarCheckItem> items) {
        ArrayList<String> parts = new ArrayList<String>();
        for (CarCheckItem item : items) {
            parts.add(item.getMean() + " " + item.getValue() + " " + item.getRet() + " " + item.getId());
        }
        return parts.toString();
    }
}
