/*
 * Collects insert and delete operations for one table URI and submits them together through the
 * content resolver to the provider owning the URI's authority, where CDDDataProvider runs them in
 * one transaction.
 */
package com.torneren.dingdong.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

public class ProviderBatch {
	private final Uri mUri;

	private final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

	public ProviderBatch(Uri uri) {
		this.mUri = uri;
	}

	public void addDelete(String where, String[] args) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(mUri);
		builder.withSelection(where, args);
		operations.add(builder.build());
	}

	public void addInsert(ContentValues values) {
		// A null row is dropped, so no insert is queued for it.
		if (values == null) {
			return;
		}

		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(mUri);
		builder.withValues(values);
		operations.add(builder.build());
	}

	/**
	 * Returns false instead of throwing when the resolver call, an operation or SQLite fails. The
	 * queued operations stay in the list, so a second call submits them again.
	 */
	public boolean applyAll(Context context) {
		boolean success = false;
		ContentResolver resolver = context.getContentResolver();
		try {
			resolver.applyBatch(mUri.getAuthority(), operations);
			success = true;
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		return success;
	}
}
