/*
 * Maps car rows from the provider at CONTENT_URI to Car objects for BaseDao, which runs the
 * queries and batches. Several bean fields live under other column names, such as plate_no in
 * car_license, vin in identification and spec_name in model, so readCar and toValues must change
 * together. Keys are string car ids, quoted when inlined. findByCarId offers a bound-parameter
 * lookup that also logs the whole table.
 */
package com.torneren.dingdong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import com.torneren.dingdong.bean.Car;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.util.StringUtils;

import java.util.List;

public class CarDao extends BaseDao<Car> implements CddContract.CarColumns {
    @Override
    protected String[] getProjection() {
        return columns;
    }

    @Override
    protected String getSortOrder() {
        return "car_id ASC";
    }

    @Override
    protected Car readRow(Cursor cursor) {
        return readCar(cursor);
    }

    @Override
    protected void updateRow(Car item, Car other) {
        onUpdate(item, other);
    }

    @Override
    protected String keySelection(Car item) {
        return idSelection(item);
    }

    @Override
    protected ContentValues toContentValues(Car item) {
        return toValues(item);
    }

    public CarDao(Context context) {
        super(context, Car.class);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Reached from BaseDao.upsertAll with the incoming car and its stored copy; the empty body
     * leaves the incoming car as given.
     */
    protected void onUpdate(Car item, Car other) {

    }

    /**
     * Reads the same thirteen columns toValues writes; add_time is a long and status an int, the
     * rest strings.
     */
    protected Car readCar(Cursor cursor) {
        Car item = new Car();
        item.setCar_id(StringUtils.getCursorString(cursor, "car_id"));
        item.setAddtime(StringUtils.getCursorLong(cursor, "add_time"));
        item.setPlate_no(StringUtils.getCursorString(cursor, "car_license"));
        item.setStatus(StringUtils.getCursorInt(cursor, "status"));
        item.setDevice_no(StringUtils.getCursorString(cursor, "device_no"));
        item.setSeries_name(StringUtils.getCursorString(cursor, "series"));
        item.setVin(StringUtils.getCursorString(cursor, "identification"));
        item.setUin(StringUtils.getCursorString(cursor, "uin"));
        item.setCar_head_photo(StringUtils.getCursorString(cursor, "photo"));
        item.setBrand_name(StringUtils.getCursorString(cursor, "brand"));
        item.setEngine_no(StringUtils.getCursorString(cursor, "engine_no"));
        item.setDriving_license(StringUtils.getCursorString(cursor, "drive_license"));
        item.setSpec_name(StringUtils.getCursorString(cursor, "model"));
        return item;
    }

    /**
     * Queries twice: findAll only feeds the log with every stored car, then a bound car_id=? query
     * finds the match. The first result in car_id order is returned, or null when none match.
     */
    public Car findByCarId(String carId) {
        Log.e("car request param : ", "car_id | " + carId);
        List<Car> allList = findAll();
        for (Car node : allList) {
            Log.e("car : ", node.toString());
        }
        List<Car> carList = findWhere("car_id=?", new String[]{carId});
        for (Car node : carList) {
            Log.e("car result : ", node.toString());
        }
        return carList.size() > 0 ? carList.get(0) : null;
    }

    protected ContentValues toValues(Car item) {
        ContentValues values = new ContentValues();
        values.put("car_id", item.getCar_id());
        values.put("add_time", item.getAddtime());
        values.put("car_license", item.getPlate_no());
        values.put("status", item.getStatus());
        values.put("device_no", item.getDevice_no());
        values.put("series", item.getSeries_name());
        values.put("identification", item.getVin());
        values.put("uin", item.getUin());
        values.put("photo", item.getCar_head_photo());
        values.put("brand", item.getBrand_name());
        values.put("engine_no", item.getEngine_no());
        values.put("drive_license", item.getDriving_license());
        values.put("model", item.getSpec_name());

        return values;
    }

    protected String idSelection(Car item) {
        String carId = item.getCar_id();
        // Escaping wraps the id in single quotes and doubles any inner quote, so abc gives
        // car_id='abc' and O'x gives car_id='O''x'. A null id gives car_id=NULL, which SQL
        // equality never satisfies, so findMatch finds nothing for such a car.
        return "car_id=" + (carId == null ? "NULL" : DatabaseUtils.sqlEscapeString(carId));
    }
}
