/*
 * Maps advertisement rows from the provider at CONTENT_URI to Advertisement objects and back,
 * plugging column hooks into BaseDao, which runs every query, batch and delete. Rows are read in
 * ascending b_id order and keyed by b_id alone. All instances lock on Advertisement.class.
 */
package com.torneren.dingdong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.dingdong.bean.Advertisement;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.util.StringUtils;

public class AdvertisementDao extends BaseDao<Advertisement> implements CddContract.AdColumns {

    @Override
    protected String[] getProjection() {
        return columns;
    }

    @Override
    protected String getSortOrder() {
        return "b_id ASC";
    }
    @Override
    protected Advertisement readRow(Cursor cursor) {
        return readAdvertisement(cursor);
    }

    @Override
    protected void updateRow(Advertisement item, Advertisement other) {
        onUpdate(item, other);
    }

    @Override
    protected String keySelection(Advertisement item) {
        return idSelection(item);
    }

    @Override
    protected ContentValues toContentValues(Advertisement item) {
        return toValues(item);
    }
    public AdvertisementDao(Context context) {
        super(context, Advertisement.class);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Reached from BaseDao.upsertAll with the incoming row and its stored copy; the empty body
     * leaves the incoming row as given before it is reinserted.
     */
    protected void onUpdate(Advertisement item, Advertisement other) {

    }

    /**
     * Column names here must match the keys toValues writes, so a row read back rebuilds the same
     * four fields.
     */
    protected Advertisement readAdvertisement(Cursor cursor) {
        Advertisement item = new Advertisement();
        item.setB_id(StringUtils.getCursorInt(cursor, "b_id"));
        item.setB_image(StringUtils.getCursorString(cursor, "b_image"));
        item.setB_link(StringUtils.getCursorString(cursor, "b_link"));
        item.setB_title(StringUtils.getCursorString(cursor, "b_title"));

        return item;
    }

    protected ContentValues toValues(Advertisement item) {
        ContentValues values = new ContentValues();
        values.put("b_id", item.getB_id());
        values.put("b_link", item.getB_link());
        values.put("b_image", item.getB_image());
        values.put("b_title", item.getB_title());
        return values;
    }

    protected String idSelection(Advertisement item) {
        // The id is an int, so it is inlined without quotes: b_id 7 gives the selection b_id=7,
        // which findMatch and upsertAll use with no selection arguments.
        return "b_id=" + item.getB_id();
    }
}
