/*
 * Maps video rows to CddVideo objects for BaseDao, which runs the queries and batches; each row
 * holds cover and source urls, dimensions, byte length, progress and location. Reads are ordered
 * by _id while keys use id. Two helpers delete by id or by name. The lock is CddVideo.class, the
 * same object CddMomentDao locks on, so the locked operations of the two DAOs never run at once.
 */
package com.torneren.dingdong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.provider.ColumnEquals;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.util.StringUtils;

public class CddVideoDao extends BaseDao<CddVideo> implements CddContract.VideoColumns {

    @Override
    protected String[] getProjection() {
        return columns;
    }

    @Override
    protected String getSortOrder() {
        return "_id ASC";
    }

    @Override
    protected CddVideo readRow(Cursor cursor) {
        return readVideo(cursor);
    }

    @Override
    protected void updateRow(CddVideo item, CddVideo other) {
        onUpdate(item, other);
    }

    @Override
    protected String keySelection(CddVideo item) {
        return idSelection(item);
    }

    @Override
    protected ContentValues toContentValues(CddVideo item) {
        return toValues(item);
    }
    public CddVideoDao(Context context) {
        super(context, CddVideo.class);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Reached from BaseDao.upsertAll with the incoming video and its stored copy; the empty body
     * leaves the incoming video as given.
     */
    protected void onUpdate(CddVideo item, CddVideo other) {

    }

    /**
     * ColumnEquals builds the selection from the id column and the int, and it is passed with no
     * arguments; the delete count is discarded.
     */
    public void deleteById(int id_backup) {
        deleteWhere(new ColumnEquals("id", id_backup).toString(),null);
    }

    /**
     * Same as deleteById but matching the name column.
     */
    public void deleteByName(String id_name) {
        deleteWhere(new ColumnEquals("name", id_name).toString(),null);
    }

    /**
     * There is no file column here. complete is true only for a stored 1, and loc_log carries the
     * value of getLocLng and setLocLng.
     */
    protected CddVideo readVideo(Cursor cursor) {
        CddVideo item = new CddVideo();
        item.setId(StringUtils.getCursorInt(cursor, "id"));
        item.setDuration(StringUtils.getCursorInt(cursor, "duration"));
        item.setHeight(StringUtils.getCursorInt(cursor, "height"));
        item.setWidth(StringUtils.getCursorInt(cursor, "width"));
        item.setUin(StringUtils.getCursorInt(cursor, "uin"));
        item.setDeviceId(StringUtils.getCursorInt(cursor, "device_id"));
        item.setCoverUrl(StringUtils.getCursorString(cursor, "cover_url"));
        item.setSrcUrl(StringUtils.getCursorString(cursor, "src_url"));
        item.setName(StringUtils.getCursorString(cursor, "name"));
        item.setByteLength(StringUtils.getCursorLong(cursor, "byte_length"));
        item.setProgressLength(StringUtils.getCursorLong(cursor, "progress"));
        item.setComplete(StringUtils.getCursorInt(cursor, "complete") == 1);
        item.setCreateAt(StringUtils.getCursorLong(cursor, "create_time"));
        item.setLocLng(StringUtils.getCursorDouble(cursor, "loc_log"));
        item.setLocLat(StringUtils.getCursorDouble(cursor, "loc_lat"));
        return item;
    }

    /**
     * Writes the same fifteen columns readVideo reads, so the keys in both methods must stay in
     * step.
     */
    protected ContentValues toValues(CddVideo item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("duration", item.getDuration());
        values.put("height", item.getHeight());
        values.put("width", item.getWidth());
        values.put("cover_url", item.getCoverUrl());
        values.put("src_url", item.getSrcUrl());
        values.put("name", item.getName());
        values.put("byte_length", item.getByteLength());
        values.put("progress", item.getProgressLength());
        values.put("create_time", item.getCreateAt());
        values.put("loc_log", item.getLocLng());
        values.put("loc_lat", item.getLocLat());
        values.put("complete", item.getComplete());
        values.put("uin", item.getUin());
        values.put("device_id", item.getDeviceId());
        return values;
    }

    protected String idSelection(CddVideo item) {
        // id 42 gives the unquoted selection id=42.
        return "id=" + item.getId();
    }
}
