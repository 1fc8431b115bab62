/*
 * Opens cdd.db at CddContract.VERSION using the SQL_FILE creation script, shared as one lazily
 * created instance so every caller uses the same helper.
 */
package com.torneren.dingdong.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class CddDatabaseHelper extends SqlDatabaseHelper {

	private static CddDatabaseHelper instance;

	/**
	 * synchronized stops two threads from each building a helper on first use.
	 */
	public static synchronized CddDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CddDatabaseHelper(context);
		}

		return instance;
	}

   //初始化数据库
	public CddDatabaseHelper(Context context) {
		super(context, CddContract.CDD_DB, CddContract.VERSION,
				CddContract.SQL_FILE);
	}

	@Override
	protected void onMigrate(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onMigrate(db, oldVersion, newVersion);
	}

	@Override
	protected void onPostMigrate(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		super.onPostMigrate(db, oldVersion, newVersion);
	}
}
