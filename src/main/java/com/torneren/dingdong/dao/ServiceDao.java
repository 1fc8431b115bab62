/*
 * Maps service entries, each a name, icon and link under an order_id, to Service objects for
 * BaseDao, which runs the queries and batches. order_id is both the sort column and the key, so
 * findAll returns services in order_id order and upsertAll matches rows by it. All instances lock
 * on Service.class.
 */
package com.torneren.dingdong.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.dingdong.bean.Service;
import com.torneren.dingdong.provider.CddContract;
import com.torneren.dingdong.util.StringUtils;

public class ServiceDao extends BaseDao<Service> implements CddContract.ServiceColumns {

    @Override
    protected String[] getProjection() {
        return columns;
    }

    @Override
    protected String getSortOrder() {
        return "order_id ASC";
    }

    @Override
    protected Service readRow(Cursor cursor) {
        return readService(cursor);
    }

    @Override
    protected void updateRow(Service item, Service other) {
        onUpdate(item, other);
    }

    @Override
    protected String keySelection(Service item) {
        return idSelection(item);
    }

    @Override
    protected ContentValues toContentValues(Service item) {
        return toValues(item);
    }

    public ServiceDao(Context context) {
        super(context, Service.class);
    }

    @Override
    public Uri getContentUri() {
        return CONTENT_URI;
    }

    /**
     * Reached from BaseDao.upsertAll with the incoming service and its stored copy; the empty body
     * leaves the incoming service as given.
     */
    protected void onUpdate(Service item, Service other) {

    }

    protected Service readService(Cursor cursor) {
        Service item = new Service();
        item.setOrder(StringUtils.getCursorInt(cursor, "order_id"));
        item.setS_name(StringUtils.getCursorString(cursor, "s_name"));
        item.setS_icon(StringUtils.getCursorString(cursor, "s_icon"));
        item.setS_link(StringUtils.getCursorString(cursor, "s_link"));

        return item;
    }

    protected ContentValues toValues(Service item) {
        ContentValues values = new ContentValues();
        values.put("order_id", item.getOrder());
        values.put("s_name", item.getS_name());
        values.put("s_icon", item.getS_icon());
        values.put("s_link", item.getS_link());
        return values;
    }

    protected String idSelection(Service item) {
        // order_id is an int inlined without quotes: order 3 gives order_id=3.
        return "order_id=" + item.getOrder();
    }
}
