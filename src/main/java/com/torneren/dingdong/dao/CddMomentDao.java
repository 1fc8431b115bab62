/*
 * Maps moment rows to CddMoment objects for BaseDao, each row holding a file and name with urls,
 * dimensions, byte length, progress and location. Reads are ordered by _id while rows are keyed by
 * id, so findMatch returns the lowest-_id row sharing an id. Besides the generic queries, it
 * filters by file ending and deletes by file. It shares its lock with CddVideoDao.
 */
package com.torneren.dingdong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.dingdong.bean.CddMoment;
import com.torneren.dingdong.bean.CddVideo;
import com.torneren.dingdong.provider.ColumnEquals;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.util.StringUtils;

import java.util.List;

public class CddMomentDao extends BaseDao<CddMoment> implements CddContract.MomentColumns {

    @Override
    protected String[] getProjection() {
        return columns;
    }

    @Override
    protected String getSortOrder() {
        return "_id ASC";
    }

    @Override
    protected CddMoment readRow(Cursor cursor) {
        return readMoment(cursor);
    }

    @Override
    protected void updateRow(CddMoment item, CddMoment other) {
        onUpdate(item, other);
    }

    @Override
    protected String keySelection(CddMoment item) {
        return idSelection(item);
    }

    @Override
    protected ContentValues toContentValues(CddMoment item) {
        return toValues(item);
    }
    // Uses the same lock object as CddVideoDao.
    public CddMomentDao(Context context) {
        super(context, CddVideo.class);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Reached from BaseDao.upsertAll with the incoming moment and its stored copy; the empty body
     * leaves the incoming moment as given.
     */
    protected void onUpdate(CddMoment item, CddMoment other) {

    }

    /**
     * Matches rows whose file value ends in .mp4; the pattern is a literal selection with no
     * arguments.
     */
    public List<CddMoment> findVideoMoments() {
        return findWhere("file LIKE '%.mp4'", null);
    }

    /**
     * Same pattern for .jpg, so files with any other ending appear in neither list.
     */
    public List<CddMoment> findPhotoMoments() {
        return findWhere("file LIKE '%.jpg'", null);
    }

    /**
     * The selection text comes from ColumnEquals.toString and is passed with null arguments, so
     * matching depends on how that class renders the value.
     */
    public void deleteByFile(String file) {
        deleteWhere(new ColumnEquals("file", file).toString(),null);
    }

    /**
     * complete is stored as an int and read back as true only when it equals 1; loc_log carries
     * the value of getLocLng and setLocLng.
     */
    protected CddMoment readMoment(Cursor cursor) {
        CddMoment item = new CddMoment();
        item.setId(StringUtils.getCursorInt(cursor, "id"));
        item.setDuration(StringUtils.getCursorInt(cursor, "duration"));
        item.setHeight(StringUtils.getCursorInt(cursor, "height"));
        item.setWidth(StringUtils.getCursorInt(cursor, "width"));
        item.setUin(StringUtils.getCursorInt(cursor, "uin"));
        item.setDeviceId(StringUtils.getCursorInt(cursor, "device_id"));
        item.setPrvUrl(StringUtils.getCursorString(cursor, "prv_url"));
        item.setSrcUrl(StringUtils.getCursorString(cursor, "src_url"));
        item.setFile(StringUtils.getCursorString(cursor, "file"));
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
     * Writes the same sixteen columns readMoment reads, so a row read and rewritten keeps every
     * field.
     */
    protected ContentValues toValues(CddMoment item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("duration", item.getDuration());
        values.put("height", item.getHeight());
        values.put("width", item.getWidth());
        values.put("prv_url", item.getPrvUrl());
        values.put("src_url", item.getSrcUrl());
        values.put("file", item.getFile());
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

    protected String idSelection(CddMoment item) {
        // id is an int inlined without quotes: id 42 gives id=42.
        return "id=" + item.getId();
    }
}
