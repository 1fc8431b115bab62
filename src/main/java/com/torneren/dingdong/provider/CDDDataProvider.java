/*
 * Serves six SQLite tables through content URIs, each reachable as a whole-table URI and as a
 * single-row URI ending in a numeric id. A static block registers the tables with UriTable, which
 * maps matcher codes back to a table and tells whole-table matches from single-row ones. query,
 * update and delete narrow single-row requests to that row's _id before reaching the database.
 * insert, update and delete notify observers when rows change. All work goes through one lazily
 * opened writable database, so applyBatch can wrap every operation of a batch in one transaction.
 */
package com.torneren.dingdong.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.torneren.dingdong.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CDDDataProvider extends ContentProvider {
	

	public static final String TAG = CDDDataProvider.class.getSimpleName();

	private CddDatabaseHelper databaseHelper;
	/**
	 * volatile together with the synchronized getDatabase gives every caller the same lazily
	 * opened connection; applyBatch relies on that so the operations it dispatches join its
	 * transaction.
	 */
	private volatile SQLiteDatabase database;

	// 注册所有表的Uri，注册顺序决定匹配码
	static {
		// Codes start at 1 and each table takes two: car_list gets 1 and 2, device_list 3 and 4,
		// and so on up to cdd_moment with 11 and 12.
		new UriTable("car_list", CddContract.CarColumns.dirMimeType,
				CddContract.CarColumns.itemMimeType);
		new UriTable("device_list", CddContract.DeviceColumns.dirMimeType,
				CddContract.DeviceColumns.itemMimeType);
		new UriTable("ad_list", CddContract.AdColumns.dirMimeType,
				CddContract.AdColumns.itemMimeType);
		new UriTable("service_list", CddContract.ServiceColumns.dirMimeType,
				CddContract.ServiceColumns.itemMimeType);
		new UriTable("cdd_video", CddContract.VideoColumns.dirMimeType,
				CddContract.VideoColumns.itemMimeType);
		new UriTable("cdd_moment", CddContract.MomentColumns.dirMimeType,
				CddContract.MomentColumns.itemMimeType);
	}

	@Override
	public boolean onCreate() {
		databaseHelper = CddDatabaseHelper.getInstance(getContext());
		return true;
	}

	private synchronized SQLiteDatabase getDatabase() {
		if (database == null) {
			database = databaseHelper.getWritableDatabase();
		}

		return database;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// The base applyBatch routes each operation back to insert, update or delete on this
		// provider, so they all run inside this transaction; if any throws, endTransaction runs
		// without setTransactionSuccessful and every change of the batch is rolled back.
		SQLiteDatabase database = getDatabase();
		database.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			database.setTransactionSuccessful();
			return results;
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public String getType(Uri uri) {
		// An unknown URI gives null; a known one gives its table's dir or item MIME type from
		// CddContract.
		UriTable table = UriTable.match(uri);
		return table != null ? table.getType(uri) : null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		UriTable table = UriTable.match(uri);
		String tableName = table.tableName;
		return insertRow(uri, tableName, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		UriTable table = UriTable.match(uri);
		String tableName = table.tableName;
		String realSelection = table.matchTypeOf(uri) == UriTable.MATCH_ITEM ? appendIdSelection(
				uri, selection) : selection;
		return getDatabase().query(tableName, projection, realSelection,
				selectionArgs, null, null, sortOrder);

	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		UriTable table = UriTable.match(uri);
		String tableName = table.tableName;
		String realSelection = table.matchTypeOf(uri) == UriTable.MATCH_ITEM ? appendIdSelection(
				uri, selection) : selection;
		return updateRows(uri, tableName, values, realSelection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		UriTable table = UriTable.match(uri);
		String tableName = table.tableName;
		String realSelection = table.matchTypeOf(uri) == UriTable.MATCH_ITEM ? appendIdSelection(
				uri, selection) : selection;
		return deleteRows(uri, tableName, realSelection, selectionArgs);
	}

	private Uri insertRow(Uri uri, String tableName, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, and then null is returned.
		long id = getDatabase().insert(tableName, null, values);
		if (id == -1) {
			return null;
		}
		// Observers are notified on the new row's URI, such as car_list/15, while update and
		// delete notify on the request URI.
		Uri itemUri = ContentUris.withAppendedId(uri, id);
		if (itemUri != null) {
			getContext().getContentResolver().notifyChange(itemUri, null);
		}
		return itemUri;
	}

	private int updateRows(Uri uri, String tableName, ContentValues values,
			String selection, String[] selectionArgs) {
		int count = getDatabase().update(tableName, values, selection,
				selectionArgs);
		if (count > 0) {
			notifyChanged(uri);
		}

		return count;
	}

	private int deleteRows(Uri uri, String tableName, String selection,
			String[] selectionArgs) {
		int count = getDatabase().delete(tableName, selection, selectionArgs);
		if (count > 0) {
			notifyChanged(uri);
		}

		return count;
	}

	private void notifyChanged(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	/**
	 * parseId reads the last path segment, so a URI ending in /7 yields _id=7. A non-empty caller
	 * selection is passed to ColumnEquals together with that clause, and its toString gives the
	 * final selection.
	 */
	private String appendIdSelection(Uri uri, String selection) {
		String realSelection;
		long id = ContentUris.parseId(uri);
		String primarySelection = "_id=" + id;
		if (StringUtils.isEmpty(selection)) {
			realSelection = primarySelection;
		} else {
			ColumnEquals ce = new ColumnEquals(selection);
			ce.append(primarySelection);
			realSelection = ce.toString();
		}
		return realSelection;
	}

	/**
	 * Each instance registers itself while being constructed, so creating one is all it takes to
	 * make a table routable; instances are only created in the provider's static block.
	 */
	private static class UriTable {
		public static final int MATCH_ALL = 1;
		public static final int MATCH_ITEM = 2;
		private final String tableName;
		private final String dirType;
		private final String itemType;
		private final int dirCode;
		private final int itemCode;
		/**
		 * Both codes of a table map to the same instance, so match finds it for either URI form.
		 */
		private static final HashMap<Integer, UriTable> uriMap = new HashMap<Integer, UriTable>();
		private static final AtomicInteger codeCounter = new AtomicInteger(1);

		private static final UriMatcher matcher = new UriMatcher(
				UriMatcher.NO_MATCH);

		public String getType(Uri uri) {
			String type = null;
			switch (matchTypeOf(uri)) {
			case MATCH_ALL:
				type = dirType;
				break;
			case MATCH_ITEM:
				type = itemType;
				break;
			}

			return type;
		}

		/**
		 * Compares the matcher code with this table's own two codes; any other code, including
		 * NO_MATCH, yields 0, which getType turns into null.
		 */
		private int matchTypeOf(Uri uri) {
			int code = matcher.match(uri);
			return code == dirCode ? MATCH_ALL : code == itemCode ? MATCH_ITEM : 0;
		}

		/**
		 * Callers take their own URI's type from matchTypeOf(). NO_MATCH (-1) is never a key in
		 * uriMap, so an unknown URI returns null.
		 */
		public static UriTable match(Uri uri) {
			return uriMap.get(matcher.match(uri));
		}

		private UriTable(String tableName, String dirType, String itemType) {
			this.tableName = tableName;
			this.dirType = dirType;
			// Codes are taken in pairs, dir first, so each table's itemCode is its dirCode plus
			// one.
			this.dirCode = codeCounter.getAndIncrement();
			this.itemType = itemType;
			this.itemCode = codeCounter.getAndIncrement();

			UriTable.register(this);
		}

		private static void register(UriTable table) {
			uriMap.put(table.dirCode, table);
			uriMap.put(table.itemCode, table);
			addUris(matcher, CddContract.AUTHORITY, table.tableName,
					table.dirCode, table.itemCode);
		}

		private static void addUris(UriMatcher matcher, String authority,
				String name, int dirCode, int itemCode) {
			matcher.addURI(authority, name, dirCode);
			// The # wildcard matches only a numeric segment, so car_list/abc matches neither
			// pattern.
			matcher.addURI(authority, name + "/#", itemCode);
		}
	};

}
