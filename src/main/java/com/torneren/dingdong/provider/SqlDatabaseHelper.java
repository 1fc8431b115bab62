/*
 * Builds and migrates an SQLite schema from SQL scripts stored as classpath resources. onCreate,
 * onUpgrade and onDowngrade all go through runUpgradeScripts, which picks the scripts from the old
 * version and wraps each with the onMigrate and onPostMigrate hooks for subclasses. Each script is
 * split into statements and run in its own transaction.
 */
package com.torneren.dingdong.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.torneren.dingdong.util.FileUtils;
import com.torneren.dingdong.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SqlDatabaseHelper extends SQLiteOpenHelper {

	private final String assetPath;

	private final int version;

	public SqlDatabaseHelper(Context context, String dbName, int version,
			String assetPath) {
		super(context, dbName, null, version);
		this.assetPath = assetPath;
		this.version = version;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		runUpgradeScripts(db, version, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		runUpgradeScripts(db, oldVersion, newVersion);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		runUpgradeScripts(db, oldVersion, newVersion);
	}

	private void runUpgradeScripts(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		System.out.println("init data base , oldVersion=" + oldVersion
				+ ",newVersion=" + newVersion);
		// 版本相同视为全新建库，从头执行所有脚本
		if (oldVersion == newVersion) {
			oldVersion = 0;
		}
		// Cases fall through: from 0 the assetPath script runs and then the second script, from 1
		// only the second runs. Any other old version, such as a downgrade from 3, matches no case
		// and runs nothing.
		switch (oldVersion) {
		case 0:
			onMigrate(db, oldVersion, newVersion);
			executeScript(db, assetPath);
			onPostMigrate(db, oldVersion, newVersion);
		case 1:
			onMigrate(db, oldVersion, newVersion);
			executeScript(db, "/assets/sql_minvideo_10102.txt");
			onPostMigrate(db, oldVersion, newVersion);

		}
	}

	protected void onMigrate(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	protected void onPostMigrate(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	/**
	 * A missing or empty script raises SQLiteException; a failing statement leaves the transaction
	 * unmarked, so the earlier statements of that script roll back.
	 */
	private static void executeScript(SQLiteDatabase db, String assetPath) {
		List<String> statements;

		try {
			statements = readStatements(assetPath);
		} catch (IOException e) {
			throw new SQLiteException();
		}

		if (statements == null || statements.size() < 1) {
			throw new SQLiteException();
		}

		db.beginTransaction();
		try {
			for (String statement : statements) {
				db.execSQL(statement);
			}

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static List<String> readStatements(String sqlFile) throws IOException {
		InputStream is = SqlDatabaseHelper.class.getResourceAsStream(sqlFile);
		List<String> statements;
		try {
			String content = FileUtils.convertStreamToString(is);
			statements = new ArrayList<String>();
			// Example: "CREATE TABLE a(x);\n ;CREATE TABLE b(y)" yields "CREATE TABLE a(x);" and
			// "CREATE TABLE b(y);", with the blank piece dropped and each kept piece given back
			// its semicolon.
			String[] parts = content.split(";");
			for (String statement : parts) {
				if (statement != null) {
					statement = statement.trim();
				}

				if (!StringUtils.isEmpty(statement)) {
					statements.add(statement + ";");
				}
			}
		} finally {
			// Closed in finally so the stream is released even when reading fails.
			is.close();
		}

		return statements;
	}
}
