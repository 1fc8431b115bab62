package com.torneren.dingdong.provider;

import android.database.DatabaseUtils;

/**
 * Builds a selection that ANDs conditions: a column equal to an escaped value, or a selection
 * given whole.
 */
public class ColumnEquals {

	private final StringBuilder selection = new StringBuilder();

	public ColumnEquals(String selection) {
		append(selection);
	}

	public ColumnEquals(String column, Object value) {
		append(column + "=" + (value instanceof Number ? value
				: DatabaseUtils.sqlEscapeString(String.valueOf(value))));
	}

	public ColumnEquals append(String condition) {
		if (selection.length() > 0) {
			selection.append(" AND ");
		}
		selection.append('(').append(condition).append(')');
		return this;
	}

	@Override
	public String toString() {
		return selection.toString();
	}
}
