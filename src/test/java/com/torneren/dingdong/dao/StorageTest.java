/*
 * Exercises the DAO classes against Robolectric's SQLite. The first test replaces car and device
 * lists, the second marks videos and moments complete and then deletes them, and the third
 * upgrades a version-1 database. After each test the static CddDatabaseHelper instance is cleared
 * through reflection, so the next test builds its own helper.
 */
package com.torneren.dingdong.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.alibaba.fastjson.JSON;
import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.bean.Device;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.provider.CddDatabaseHelper;
import com.torneren.dingdong.provider.SqlDatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Without this reset the static helper from an earlier test would be reused by the next test's
     * DAOs.
     */
    @After
    public void forgetSharedHelper() throws Exception {
        Field instance = CddDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void loginListsReplaceTheStoredCarsAndDevices() {
        CarDao carDao = new CarDao(context);
        DeviceDao deviceDao = new DeviceDao(context);
        // fastjson maps the snake_case keys onto Car's fields. The second car has no vin or
        // brand_name, so those fields stay unset.
        List<Car> cars = JSON.parseArray("[{\"car_id\":\"7\",\"plate_no\":\"京A12345\",\"vin\":\"LV1\",\"brand_name\":\"大众\"},"
                + "{\"car_id\":\"9\",\"plate_no\":\"沪B0000\"}]", Car.class);
        List<Device> devices = JSON.parseArray("[{\"device_id\":\"3\",\"device_no\":\"CDD001\",\"car_id\":\"7\",\"bind_status\":1}]",
                Device.class);

        // With the flag set to true, the stored list is replaced. Storing cars 7 and 9 and then
        // only car 7 leaves one row, as the findAll and findByCarId("9") checks show.
        assertTrue(carDao.insertAllOrReplace(cars, true));
        assertTrue(deviceDao.insertAllOrReplace(devices, true));
        assertTrue(carDao.insertAllOrReplace(cars.subList(0, 1), true));

        List<Car> stored = carDao.findAll();
        assertEquals(1, stored.size());
        Car car = carDao.findByCarId("7");
        assertEquals("京A12345", car.getPlate_no());
        assertEquals("LV1", car.getVin());
        assertEquals("大众", car.getBrand_name());
        assertNull(carDao.findByCarId("9"));
        Device device = deviceDao.findAll().get(0);
        assertEquals("CDD001", device.getDevice_no());
        assertEquals(1, device.getBind_status());
        // An empty list returns false and leaves the stored car untouched, so findAll still
        // returns one row.
        assertTrue(!carDao.insertAllOrReplace(Collections.<Car>emptyList(), true));
        assertEquals(1, carDao.findAll().size());
    }

    @Test
    public void finishedDownloadsAreListedAsComplete() {
        CddVideoDao videoDao = new CddVideoDao(context);
        CddVideo video = new CddVideo();
        video.setId(41);
        video.setName("20261216_101010");
        video.setByteLength(2048);
        List<CddVideo> videos = Collections.singletonList(video);
        // A freshly inserted video is not complete, so the query on complete=1 finds nothing.
        videoDao.insertAll(videos);
        assertTrue(videoDao.findWhere("complete=?", new String[]{"1"}).isEmpty());

        video.setProgressLength(2048);
        video.setComplete(true);
        // upsertAll with false and an id where-clause updates the existing row instead of adding
        // one, which findAll's size of 1 confirms.
        videoDao.upsertAll(videos, false, "id=?", new String[]{String.valueOf(video.getId())});
        List<CddVideo> done = videoDao.findWhere("complete=?", new String[]{"1"});
        assertEquals(1, done.size());
        assertEquals(2048, done.get(0).getProgressLength());
        assertEquals(1, videoDao.findAll().size());

        videoDao.deleteByName("20261216_101010");
        assertTrue(videoDao.findAll().isEmpty());

        CddMomentDao momentDao = new CddMomentDao(context);
        CddMoment moment = new CddMoment();
        moment.setId(5);
        // The apostrophe in the file name checks that deleteByFile still matches a name containing
        // a quote character.
        moment.setFile("it's.mp4");
        List<CddMoment> moments = Collections.singletonList(moment);
        momentDao.insertAll(moments);
        moment.setComplete(true);
        momentDao.upsertAll(moments, false, "id=?", new String[]{"5"});
        assertEquals(1, momentDao.findWhere("complete=?", new String[]{"1"}).size());
        // A moment whose file ends in .mp4 is counted among the video moments and not among the
        // photo moments.
        assertEquals(1, momentDao.findVideoMoments().size());
        assertTrue(momentDao.findPhotoMoments().isEmpty());
        momentDao.deleteByFile("it's.mp4");
        assertTrue(momentDao.findAll().isEmpty());
    }

    @Test
    public void upgradeFromVersionOneKeepsTheRowsAndAddsMoments() throws Exception {
        // Builds the old database by hand at the path the DAOs open, using the same statements
        // file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(CddContract.CDD_DB), null);
        for (String statement : SqlDatabaseHelper.readStatements(CddContract.SQL_FILE)) {
            old.execSQL(statement);
        }
        ContentValues row = new ContentValues();
        row.put("car_id", "7");
        // The row is written under the old column car_license. Once upgraded, the same value must
        // read back through getPlate_no.
        row.put("car_license", "京A12345");
        old.insert("car_list", null, row);
        // Marking the file as version 1 makes the next helper open run the upgrade. The upgrade
        // must keep this row and make the moments table usable.
        old.setVersion(1);
        old.close();

        assertEquals("京A12345", new CarDao(context).findByCarId("7").getPlate_no());
        CddMoment moment = new CddMoment();
        moment.setId(1);
        moment.setName("min_1");
        new CddMomentDao(context).insertAll(Collections.singletonList(moment));
        assertEquals(1, new CddMomentDao(context).findAll().size());
    }
}
