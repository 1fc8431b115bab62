/*
 * Robolectric tests for the dashcam's media screens: the video list with its downloaded tab, the
 * moment list and its viewer, and the photo album. Each test places files on the device side with
 * `file(...)`, then starts the device with `startDevice` and joins it with `connect`. It then
 * drives an activity until a `waitFor` condition holds. Downloads are checked through the DAOs'
 * `complete=1` rows and the sizes of the files under the downloader directories. Deletes are
 * checked by files disappearing under `folder.getRoot()`. The shared helpers find a fragment, tap
 * a grid cell, confirm the latest dialog, select all items, and list the grid positions that hold
 * photos.
 */
package com.torneren.dingdong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.torneren.dingdong.DashcamAppTest;
import com.torneren.dingdong.R;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.dao.CddMomentDao;
import com.torneren.dingdong.dao.CddVideoDao;
import com.torneren.dingdong.download.MomentDownloader;
import com.torneren.dingdong.download.VideoDownloader;
import com.torneren.dingdong.fragment.CddDownloadedFragment;
import com.torneren.dingdong.fragment.CddMomentFragment;
import com.torneren.dingdong.fragment.CddVideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DashcamMediaTest extends DashcamAppTest {

    /**
     * A fixed file timestamp; `NOON - 60000` in the tests marks a file one minute older, which
     * gives the listed items a stable order.
     */
    private static final long NOON = 1767268800000L;

    /**
     * Returns the first attached support fragment of the given type, and fails the test with an
     * `AssertionError` when the screen holds none.
     */
    private static <T> T fragment(android.support.v4.app.FragmentActivity screen, Class<T> type) {
        for (Object fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the grid's cell of the list's item at index. */
    private static void tap(CddMomentFragment list, int index) {
        // The grid's positions need not match the fragment adapter's indexes, so the cell is found
        // by item rather than by index.
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) list.getView().findViewById(R.id.gv_list_cddMoment);
        for (int position = 0; position < grid.getAdapter().getCount(); position++) {
            // Reference equality: the grid's adapter and the fragment's adapter must hand out the
            // same item objects. Every matching position is clicked, not just the first.
            if (grid.getAdapter().getItem(position) == list.getAdapter().getItem(index)) {
                grid.performItemClick(null, position, 0);
            }
        }
    }

    /**
     * Clicks "ensure" on whichever dialog opened last, so it must follow the click that shows the
     * confirmation dialog.
     */
    private void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.id_ensure).performClick();
    }

    /** Edit, then select all, as a user picks every listed item. */
    private static void selectAll(Activity screen, int edit, int all) {
        screen.findViewById(edit).performClick();
        screen.findViewById(all).performClick();
    }

    /** V4: the device's video downloads to its file and is kept as downloaded; lock, unlock and delete act on the device. */
    @Test
    public void aDeviceVideoIsDownloadedLockedUnlockedAndDeleted() throws Exception {
        signIn("dashcam-v4", "CDD0005");
        // 5000 bytes at `NOON`; the size checked after the download must equal this.
        file("video/20260101_120000.mp4", 5000, NOON);
        startDevice("CDD0005");
        connect();
        CDDVideoActivity screen = Robolectric.buildActivity(CDDVideoActivity.class).setup().get();
        CddVideoFragment list = fragment(screen, CddVideoFragment.class);
        waitFor(() -> list.getCount() == 1);

        selectAll(screen, R.id.tv_rightText_cddVideo, R.id.tv_leftText_cddVideo);
        screen.findViewById(R.id.ib_download_cddVideo).performClick();
        // Robolectric records started services without running them, so the download service the
        // click started is run here.
        runStartedService();
        CddVideoDao dao = new CddVideoDao(context);
        // One row with `complete=1` means the download finished and was recorded.
        waitFor(() -> dao.findWhere("complete=?", new String[]{"1"}).size() == 1);
        assertEquals(5000, new File(VideoDownloader.videoDir, "20260101_120000.mp4").length());

        selectAll(screen, R.id.tv_rightText_cddVideo, R.id.tv_leftText_cddVideo);
        // Locking on the device renames the file with an `_impact` suffix, as the check below
        // shows.
        screen.findViewById(R.id.ib_lock_cddVideo).performClick();
        waitFor(() -> context.getString(R.string.tip_videoLockSuc).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(folder.getRoot(), "video/20260101_120000_impact.mp4").exists());
        // The selection is cleared after a lock, so each following step selects all again.
        assertTrue(list.getSelectedVideos().isEmpty());

        selectAll(screen, R.id.tv_rightText_cddVideo, R.id.tv_leftText_cddVideo);
        // The same button, pressed on the locked video, unlocks it and restores the plain name.
        screen.findViewById(R.id.ib_lock_cddVideo).performClick();
        waitFor(() -> context.getString(R.string.tip_videoUnlockSuc).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(folder.getRoot(), "video/20260101_120000.mp4").exists());

        selectAll(screen, R.id.tv_rightText_cddVideo, R.id.tv_leftText_cddVideo);
        screen.findViewById(R.id.ib_delete_cddVideo).performClick();
        confirm();
        waitFor(() -> context.getString(R.string.tip_deleteSuc).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder.getRoot(), "video/20260101_120000.mp4").exists());
        // Besides the list emptying, the device must have received exactly two `/media/videos`
        // requests.
        waitFor(() -> list.getCount() == 0 && Collections.frequency(device.requests, "/media/videos") == 2);
    }

    /** V5: a locked video downloaded from the device is listed in the second tab, plays from its file, and a delete removes file and record. */
    @Test
    public void aDownloadedVideoPlaysAndIsDeletedFromThePhone() throws Exception {
        signIn("dashcam-v5", "CDD0014");
        // The `_impact` name makes this a locked video, and it keeps that name when downloaded.
        file("video/20260105_070000_impact.mp4", 10, NOON);
        startDevice("CDD0014");
        connect();
        CDDVideoActivity first = Robolectric.buildActivity(CDDVideoActivity.class).setup().get();
        waitFor(() -> fragment(first, CddVideoFragment.class).getCount() == 1);
        selectAll(first, R.id.tv_rightText_cddVideo, R.id.tv_leftText_cddVideo);
        first.findViewById(R.id.ib_download_cddVideo).performClick();
        runStartedService();
        CddVideoDao dao = new CddVideoDao(context);
        waitFor(() -> dao.findWhere("complete=?", new String[]{"1"}).size() == 1);
        File mp4 = new File(VideoDownloader.videoDir, "20260105_070000_impact.mp4");
        assertEquals(10, mp4.length());

        // A second, fresh screen is opened so the downloaded tab loads the record written by the
        // first screen's download.
        CDDVideoActivity screen = Robolectric.buildActivity(CDDVideoActivity.class).setup().get();
        waitFor(() -> fragment(screen, CddVideoFragment.class).getCount() == 1);
        screen.findViewById(R.id.rb_downVideo).performClick();
        waitFor(() -> true);
        CddDownloadedFragment downloaded = fragment(screen, CddDownloadedFragment.class);
        assertEquals(1, downloaded.getCount());
        android.widget.ListView rows = (android.widget.ListView) downloaded.getView().findViewById(R.id.lv_info_cddVideo);
        // Tapping the first downloaded row must start an `ACTION_VIEW` intent whose data path is
        // the downloaded file.
        rows.performItemClick(null, 0, 0);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(mp4.getAbsolutePath(), play.getData().getPath());

        selectAll(screen, R.id.tv_rightText_cddVideo, R.id.tv_leftText_cddVideo);
        // No `confirm()` here, and the checks follow at once, so a delete on the downloaded tab
        // must remove the file and its DAO record without a dialog or a wait.
        screen.findViewById(R.id.ib_delete_cddVideo).performClick();
        assertFalse(mp4.exists());
        assertEquals(0, downloaded.getCount());
        assertTrue(dao.findAll().isEmpty());
    }

    /** V6: the device's clip and photo download to the phone, then a delete removes them from the device. */
    @Test
    public void momentsAreDownloadedThenDeletedOnTheDevice() throws Exception {
        signIn("dashcam-v6", "CDD0007");
        file("moment/min_0106.mp4", 3000, NOON);
        // The preview image belongs to the clip: the list shows two items for these three files.
        file("moment/preview/min_0106.jpg", 10, NOON);
        file("moment/shot_0106.jpg", 700, NOON - 60000);
        startDevice("CDD0007");
        connect();
        CDDMomentActivity screen = Robolectric.buildActivity(CDDMomentActivity.class).setup().get();
        CddMomentFragment list = fragment(screen, CddMomentFragment.class);
        waitFor(() -> list.getCount() == 2);

        // Each pass enters edit mode, taps one moment and downloads only it, giving two separate
        // download service runs.
        for (int index = 0; index < 2; index++) {
            screen.findViewById(R.id.tv_rightTopText_cddMedia).performClick();
            tap(list, index);
            screen.findViewById(R.id.ib_download).performClick();
            runStartedService();
        }
        CddMomentDao dao = new CddMomentDao(context);
        // Two complete rows, one for the clip and one for the photo.
        waitFor(() -> dao.findWhere("complete=?", new String[]{"1"}).size() == 2);
        assertEquals(3000, new File(MomentDownloader.downloadDir, "min_0106.mp4").length());
        assertEquals(700, new File(MomentDownloader.downloadDir, "shot_0106.jpg").length());

        selectAll(screen, R.id.tv_rightTopText_cddMedia, R.id.tv_leftText_cddMedia);
        screen.findViewById(R.id.ib_delete).performClick();
        confirm();
        waitFor(() -> context.getString(R.string.tip_deleteSuc).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder.getRoot(), "moment/min_0106.mp4").exists());
        assertFalse(new File(folder.getRoot(), "moment/shot_0106.jpg").exists());
    }

    /** V6's error path: a delete the device does not answer is reported, and its progress dialog closes. */
    @Test
    public void aMomentDeleteThatFailsIsReported() throws Exception {
        signIn("dashcam-v6-lost", "CDD0006");
        file("moment/shot_0206.jpg", 700, NOON);
        startDevice("CDD0006");
        connect();
        CDDMomentActivity screen = Robolectric.buildActivity(CDDMomentActivity.class).setup().get();
        CddMomentFragment list = fragment(screen, CddMomentFragment.class);
        waitFor(() -> list.getCount() == 1);
        // Stopping the device after the list has loaded makes the later delete request go
        // unanswered.
        device.stop();
        selectAll(screen, R.id.tv_rightTopText_cddMedia, R.id.tv_leftText_cddMedia);
        screen.findViewById(R.id.ib_delete).performClick();
        confirm();
        waitFor(() -> context.getString(R.string.tip_deleteFail).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog shown for the delete must be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** V7: the viewer downloads the device clip it shows, and deletes the device photo on the next page. */
    @Test
    public void theViewerDownloadsAClipAndDeletesAPhotoOnTheDevice() throws Exception {
        signIn("dashcam-v7", "CDD0008");
        file("moment/min_0107.mp4", 2000, NOON);
        file("moment/shot_0107.jpg", 800, NOON - 60000);
        startDevice("CDD0008");
        connect();
        CDDMomentActivity moments = Robolectric.buildActivity(CDDMomentActivity.class).setup().get();
        CddMomentFragment list = fragment(moments, CddMomentFragment.class);
        waitFor(() -> list.getCount() == 2);
        tap(list, 0);
        // The tap opens the viewer for a result, and its intent is used to build the viewer
        // directly.
        Intent intent = shadowOf(moments).getNextStartedActivityForResult().intent;
        PhotoExplorerActivity viewer = Robolectric.buildActivity(PhotoExplorerActivity.class, intent).setup().get();
        // The viewer starts on item 0, and the download of `min_0107.mp4` below shows that item is
        // the clip.
        viewer.findViewById(R.id.ib_download).performClick();
        runStartedService();
        CddMomentDao dao = new CddMomentDao(context);
        waitFor(() -> dao.findWhere("complete=?", new String[]{"1"}).size() == 1);
        assertEquals(2000, new File(MomentDownloader.downloadDir, "min_0107.mp4").length());

        ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.id_viewPager)).setCurrentItem(1, false);
        // This first delete, on page 1, removes the photo, and the viewer stays open.
        viewer.findViewById(R.id.ib_delete).performClick();
        confirm();
        waitFor(() -> !new File(folder.getRoot(), "moment/shot_0107.jpg").exists());
        // Deleting the last one closes the viewer.
        viewer.findViewById(R.id.ib_delete).performClick();
        confirm();
        waitFor(viewer::isFinishing);
        // The "delete" result lists both deleted moments, with the photo first because it was
        // deleted first.
        ArrayList<CddMoment> deleted = shadowOf(viewer).getResultIntent().getParcelableArrayListExtra("delete");
        assertEquals("shot_0107", deleted.get(0).getName());
        assertEquals(2, deleted.size());
    }

    /** V8: the device's photo album lists its photos, opens one in the album viewer, and deletes a chosen one on the device. */
    @Test
    public void theDevicePhotoAlbumOpensAndDeletesPhotos() throws Exception {
        signIn("dashcam-v8", "CDD0009");
        file("photo/p_0108a.jpg", 300, NOON);
        file("photo/p_0108b.jpg", 400, NOON - 60000);
        startDevice("CDD0009");
        connect();
        // The controller is kept so the album can be paused while the viewer is open and resumed
        // afterwards.
        org.robolectric.android.controller.ActivityController<CDDPhotoActivity> albumScreen =
                Robolectric.buildActivity(CDDPhotoActivity.class).setup();
        CDDPhotoActivity album = albumScreen.get();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) album.findViewById(R.id.gv_info_cddPhoto);
        // Only non-null grid items count as photo cells, so the wait is for two photos regardless
        // of other positions.
        waitFor(() -> photoCells(grid).size() == 2);

        // Opening the second photo cell must open the viewer on page 1.
        grid.performItemClick(null, photoCells(grid).get(1), 0);
        Intent open = shadowOf(album).getNextStartedActivity();
        albumScreen.pause();
        PhotoAlbumActivity viewer = Robolectric.buildActivity(PhotoAlbumActivity.class, open).setup().get();
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.id_viewPager)).getCurrentItem());
        viewer.finish();
        albumScreen.resume();

        // The right header text enters selection mode, and the left one deletes the chosen photo
        // after confirmation.
        album.findViewById(R.id.main_head_rightText).performClick();
        grid.performItemClick(null, photoCells(grid).get(1), 0);
        album.findViewById(R.id.main_head_leftText).performClick();
        confirm();
        waitFor(() -> photoCells(grid).size() == 1);
        // The second cell held `p_0108b`, so only that file goes and `p_0108a` remains on the
        // device.
        assertFalse(new File(folder.getRoot(), "photo/p_0108b.jpg").exists());
        assertTrue(new File(folder.getRoot(), "photo/p_0108a.jpg").exists());
    }

    /**
     * Collects the positions whose adapter item is non-null, and returns an empty list while the
     * grid has no adapter.
     */
    private static java.util.List<Integer> photoCells(android.widget.AdapterView<?> grid) {
        java.util.List<Integer> cells = new ArrayList<Integer>();
        for (int position = 0; grid.getAdapter() != null && position < grid.getAdapter().getCount(); position++) {
            if (grid.getAdapter().getItem(position) != null) {
                cells.add(position);
            }
        }
        return cells;
    }
}
