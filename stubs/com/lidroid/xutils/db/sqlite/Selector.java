// Stand-in for xUtils 2's Selector (own code): from(Class).where(column, op, value) builds the
// query DbUtils.findAll/findFirst run; the value is always bound as a parameter.
package com.lidroid.xutils.db.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private String where;
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String columnName, String op, Object value) {
		if (value == null) {
			where = "\"" + columnName + "\"" + ("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
		} else {
			where = "\"" + columnName + "\" " + op + " ?";
			args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
		}
		return this;
	}

	/** Used by DbUtils: the entity class whose table is queried. */
	public Class<?> getEntityType() {
		return entityType;
	}

	/** Used by DbUtils: runs this selection on the given table. */
	public Cursor query(SQLiteDatabase database, String table, String limit) {
		return database.query("\"" + table + "\"", null, where, args.toArray(new String[0]), null, null, null, limit);
	}
}
