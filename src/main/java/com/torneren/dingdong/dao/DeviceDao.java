/*
 * Maps device rows to Device objects for BaseDao, which runs the queries and batches, ordered and
 * keyed by the string column device_id. The bean's bind_plate_no lives in the column
 * bind_car_license, so readDevice and toValues must rename it the same way. All instances lock on
 * Device.class.
 */
package com.torneren.dingdong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.torneren.dingdong.bean.Device;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.util.StringUtils;

public class DeviceDao extends BaseDao<Device> implements CddContract.DeviceColumns {
    @Override
    protected String[] getProjection() {
        return columns;
    }

    @Override
    protected String getSortOrder() {
        return "device_id ASC";
    }

    @Override
    protected Device readRow(Cursor cursor) {
        return readDevice(cursor);
    }

    @Override
    protected void updateRow(Device item, Device other) {
        onUpdate(item, other);
    }

    @Override
    protected String keySelection(Device item) {
        return idSelection(item);
    }

    @Override
    protected ContentValues toContentValues(Device item) {
        return toValues(item);
    }

    public DeviceDao(Context context) {
        super(context, Device.class);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Reached from BaseDao.upsertAll with the incoming device and its stored copy; the empty body
     * leaves the incoming device as given.
     */
    protected void onUpdate(Device item, Device other) {

    }

    /**
     * Reads the twelve columns toValues writes; add_time, bind_time and prod_time are longs, model
     * and bind_status are ints, and the rest are strings.
     */
    protected Device readDevice(Cursor cursor) {
        Device item = new Device();
        item.setDevice_id(StringUtils.getCursorString(cursor, "device_id"));
        item.setCar_id(StringUtils.getCursorString(cursor, "car_id"));
        item.setAddtime(StringUtils.getCursorLong(cursor, "add_time"));
        item.setModel(StringUtils.getCursorInt(cursor, "model"));
        item.setDevice_no(StringUtils.getCursorString(cursor, "device_no"));
        item.setRom_version(StringUtils.getCursorString(cursor, "rom_version"));
        item.setBind_time(StringUtils.getCursorLong(cursor, "bind_time"));
        item.setProd_time(StringUtils.getCursorLong(cursor, "prod_time"));
        item.setDevice_status(StringUtils.getCursorString(cursor, "device_status"));
        item.setBind_plate_no(StringUtils.getCursorString(cursor, "bind_car_license"));
        item.setBind_uin(StringUtils.getCursorString(cursor, "bind_uin"));
        item.setBind_status(StringUtils.getCursorInt(cursor, "bind_status"));
        return item;
    }

    protected ContentValues toValues(Device item) {
        ContentValues values = new ContentValues();
        values.put("device_id", item.getDevice_id());
        values.put("car_id", item.getCar_id());
        values.put("add_time", item.getAddtime());
        values.put("model", item.getModel());
        values.put("device_no", item.getDevice_no());
        values.put("rom_version", item.getRom_version());
        values.put("bind_time", item.getBind_time());
        values.put("prod_time", item.getProd_time());
        values.put("device_status", item.getDevice_status());
        values.put("bind_car_license", item.getBind_plate_no());
        values.put("bind_uin", item.getBind_uin());
        values.put("bind_status", item.getBind_status());
        return values;
    }

    protected String idSelection(Device item) {
        String deviceId = item.getDevice_id();
        // Escaping quotes the id and doubles inner quotes, so d1 gives device_id='d1' and a'b
        // gives device_id='a''b'. A null id gives device_id=NULL, which SQL equality never
        // satisfies, so findMatch finds nothing for such a device.
        return "device_id=" + (deviceId == null ? "NULL" : DatabaseUtils.sqlEscapeString(deviceId));
    }
}
