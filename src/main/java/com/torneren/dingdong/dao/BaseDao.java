/*
 * Generic content-provider access: subclasses supply the URI, projection, sort order, row reader,
 * value writer and key selection, and the methods here turn those into list queries, keyed
 * lookups, batch inserts, replacements and deletes. Queries pass through queryCursor and toList,
 * which reads each row with readRow; the cursor is then closed. Writes are queued in a
 * ProviderBatch and applied together. Every public operation synchronizes on the lock from the
 * constructor, so DAOs sharing that object never interleave their reads and batches.
 */
package com.torneren.dingdong.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.torneren.dingdong.provider.ProviderBatch;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> {

    protected final Context mContext;

    protected final ContentResolver contentResolver;

    /**
     * Subclasses pass their bean class here, so all instances for one table contend on one object.
     * Java monitors are reentrant, so a method holding it may call queryCursor or findMatch, which
     * lock it again.
     */
    protected final Object mLock;

    protected abstract String[] getProjection();

    protected abstract String getSortOrder();

    protected abstract T readRow(Cursor cursor);

    protected abstract void updateRow(T item, T other);

    protected abstract String keySelection(T item);

    protected abstract ContentValues toContentValues(T item);

    public abstract Uri getContentUri();

    public BaseDao(Context context, Object lock) {
        mContext = context;
        contentResolver = mContext.getContentResolver();
        mLock = lock;
    }

    /**
     * A null selection asks the provider for every row, in getSortOrder order.
     */
    public List<T> findAll() {
        return findWhere(null, null);
    }

    public List<T> findWhere(String selection, String[] selectionArgs) {
        return queryList(selection, selectionArgs, getSortOrder());
    }

    private List<T> queryList(String selection, String[] selectionArgs, String sortOrder) {
        synchronized (mLock) {
            Cursor cursor = queryCursor(selection, selectionArgs, sortOrder);
            try {
                List<T> list = toList(cursor);
                return list;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
    /**
     * Returns an empty list, never null, when the cursor is null or has no rows.
     */
    private List<T> toList(Cursor cursor) {
        List<T> list = new ArrayList<T>();

        if (cursor == null || cursor.getCount() <= 0) {
            return list;
        }

        // Rewinds before the first row so the loop's first moveToNext lands on row 0 even if the
        // cursor was moved earlier.
        cursor.moveToPosition(-1);

        T row;
        while (cursor.moveToNext()) {
            row = readRow(cursor);
            list.add(row);
        }

        return list;
    }

    protected Cursor queryCursor(String selection, String[] selectionArgs, String sortOrder) {
        synchronized (mLock) {
            return contentResolver.query(getContentUri(), getProjection(), selection, selectionArgs, sortOrder);
        }
    }

    protected Cursor queryCursorSorted(String selection, String[] selectionArgs) {
        return queryCursor(selection, selectionArgs, getSortOrder());
    }

    public boolean insertAll(List<T> list) {
        return replaceWhere(list, false, null, null);
    }

    public boolean insertAllOrReplace(List<T> list, boolean deleteMissingValues) {
        return replaceWhere(list, deleteMissingValues, null, null);
    }

    /**
     * Returns false without touching storage for a null or empty list; otherwise returns what
     * ProviderBatch.applyAll reports.
     */
    public boolean replaceWhere(List<T> list, boolean deleteMissingValues, String selection, String[] selectionArgs) {

        if (list == null || list.size() < 1) {
            return false;
        }
        boolean applied;

        synchronized (mLock) {
            ProviderBatch batch = new ProviderBatch(getContentUri());
            // The delete is queued ahead of every insert, so the batch removes the selected rows
            // before writing the list.
            if (deleteMissingValues) {
                batch.addDelete(selection, selectionArgs);
            }
            for (T node : list) {
                // Null entries are skipped rather than written.
                if (node != null) {
                    batch.addInsert(toContentValues(node));
                }
            }
            applied = batch.applyAll(mContext);
        }

        return applied;
    }

    /**
     * With deleteMissingValues false, only the selection delete precedes the inserts; no per-row
     * key deletes are queued.
     */
    public boolean updateAll(List<T> rows, String selectionArg, String[] selectionArgsArgs) {
        return upsertAll(rows, false, selectionArg, selectionArgsArgs);
    }

    /**
     * Deletes the rows matching the selection and inserts the given rows in one batch,
     * optionally deleting each row by its key first. Rows already stored are passed to
     * {@link #updateRow} together with the stored copy.
     */
    public boolean upsertAll(List<T> list, boolean deleteMissingValues, String selectionArg, String[] selectionArgsArgs) {

        if (list == null || list.size() < 1) {
            return false;
        }

        boolean applied;

        synchronized (mLock) {
            ProviderBatch batch = new ProviderBatch(getContentUri());
            for (T row : list) {
                if (deleteMissingValues) {
                    batch.addDelete(keySelection(row), null);
                }
                // findMatch queries inside this lock, once per row, before any queued operation is
                // applied, so it sees the stored state from before this call.
                T stored = findMatch(row);
                if (stored != null) {
                    updateRow(row, stored);
                }
            }
            batch.addDelete(selectionArg, selectionArgsArgs);
            for (T row : list) {
                batch.addInsert(toContentValues(row));
            }
            applied = batch.applyAll(mContext);
        }

        return applied;
    }

    /**
     * Returns the count the provider reports for a delete with a null selection.
     */
    public int deleteAll() {
        return deleteWhere(null, null);
    }

    public int deleteWhere(String selection, String[] selectionArgs) {
        synchronized (mLock) {
            return contentResolver.delete(getContentUri(), selection, selectionArgs);
        }
    }

    /**
     * Looks up by keySelection with no arguments and reads only the first row under getSortOrder;
     * returns null when nothing matches or the query gives a null cursor.
     */
    public T findMatch(T item) {
        synchronized (mLock) {
            Cursor cursor = queryCursorSorted(keySelection(item), null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    T match = readRow(cursor);
                    return match;
                }
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
