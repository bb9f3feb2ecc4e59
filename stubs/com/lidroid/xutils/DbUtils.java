// Stand-in for xUtils 2's DbUtils (own code): a small ORM over SQLiteDatabase. A model class maps to
// the table of its @Table name (else its simple name); its instance fields of type String, int, long,
// boolean, double or float (boxed too) are the columns, named by @Column (else the field name).
// The key is the @Id field, else a field named id or _id; an int/long key is auto-increment.
// Tables are created when a class is first used; values are always bound as parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {

	public static class DaoConfig {
		private final Context context;
		private String dbName = "xUtils.db";
		private int dbVersion = 1;

		public DaoConfig(Context context) {
			this.context = context.getApplicationContext();
		}

		public void setDbName(String dbName) {
			this.dbName = dbName;
		}

		public void setDbVersion(int dbVersion) {
			this.dbVersion = dbVersion;
		}
	}

	/** One instance per database file, shared by every create() for it. */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

	private final SQLiteDatabase database;
	private final Set<Class<?>> created = Collections.synchronizedSet(new HashSet<Class<?>>());

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(DaoConfig config) {
		String path = config.context.getDatabasePath(config.dbName).getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.database.isOpen()) {
			SQLiteDatabase database = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
			// A changed version is only recorded here, and all tables and rows stay as they are;
			// xUtils 2 instead calls the DaoConfig's upgrade listener or, when none is set, drops
			// the tables.
			if (database.getVersion() != config.dbVersion) {
				database.setVersion(config.dbVersion);
			}
			dbUtils = new DbUtils(database);
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void createTableIfNotExist(Class<?> entityType) throws DbException {
		table(entityType);
	}

	public void save(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		try {
			if (table.autoIncrement && isUnset(table.id.get(entity))) {
				long rowId = database.insertOrThrow(table.quotedName, null, values(table, entity, false));
				if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
					// Here save() writes the new row id back into the entity; in xUtils 2 only
					// saveBindingId() does that, and save() leaves the id unset.
					table.id.set(entity, (int) rowId);
				} else {
					table.id.set(entity, rowId);
				}
			} else {
				database.insertOrThrow(table.quotedName, null, values(table, entity, true));
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdate(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		try {
			if (table.autoIncrement && isUnset(table.id.get(entity))) {
				save(entity);
			} else {
				database.replaceOrThrow(table.quotedName, null, values(table, entity, true));
			}
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void saveOrUpdateAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			saveOrUpdate(entity);
		}
	}

	public void delete(Object entity) throws DbException {
		TableInfo table = table(entity.getClass());
		try {
			Object key = table.id.get(entity);
			if (key == null) {
				throw new DbException("the id of " + entity + " is null");
			}
			database.delete(table.quotedName, "\"" + table.idColumn + "\" = ?", new String[] { key.toString() });
		} catch (DbException e) {
			throw e;
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void deleteAll(List<?> entities) throws DbException {
		for (Object entity : entities) {
			delete(entity);
		}
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = table(entityType);
		try {
			database.delete(table.quotedName, null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, null);
	}

	public <T> T findFirst(Class<T> entityType) throws DbException {
		return findFirst(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<Object> list = query(selector, "1");
		return list.isEmpty() ? null : (T) list.get(0);
	}

	private List<Object> query(Selector selector, String limit) throws DbException {
		TableInfo table = table(selector.getEntityType());
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = selector.query(database, table.name, limit);
			Constructor<?> constructor = selector.getEntityType().getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				Object entity = constructor.newInstance();
				for (int i = 0; i < table.fields.size(); i++) {
					read(cursor, cursor.getColumnIndex(table.columns.get(i)), table.fields.get(i), entity);
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/** The class's table, created in the database on first use. */
	private TableInfo table(Class<?> entityType) throws DbException {
		TableInfo table;
		synchronized (TABLES) {
			table = TABLES.get(entityType);
			if (table == null) {
				table = new TableInfo(entityType);
				TABLES.put(entityType, table);
			}
		}
		if (!created.contains(entityType)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.quotedName + " (");
			for (int i = 0; i < table.fields.size(); i++) {
				Field field = table.fields.get(i);
				sql.append(i == 0 ? "" : ", ").append('"').append(table.columns.get(i)).append("\" ")
						.append(sqlType(field.getType()));
				if (field == table.id) {
					sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				} else if (field.isAnnotationPresent(NotNull.class)) {
					sql.append(" NOT NULL");
				}
			}
			try {
				database.execSQL(sql.append(")").toString());
			} catch (Exception e) {
				throw new DbException(e);
			}
			created.add(entityType);
		}
		return table;
	}

	private static class TableInfo {
		final String name;
		final String quotedName;
		final List<Field> fields = new ArrayList<Field>();
		final List<String> columns = new ArrayList<String>();
		Field id;
		String idColumn;
		final boolean autoIncrement;

		TableInfo(Class<?> entityType) throws DbException {
			Table table = entityType.getAnnotation(Table.class);
			name = table != null ? table.name() : entityType.getSimpleName();
			quotedName = "\"" + name + "\"";
			Field named = null;
			for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					// Static fields, fields with the Java transient modifier, and fields of any
					// other type (Date, byte[], short, char and so on) are left out here. xUtils 2
					// instead skips only fields marked with its own @Transient annotation, and it
					// maps more types through its column converters.
					if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())
							|| sqlType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					Column column = field.getAnnotation(Column.class);
					fields.add(field);
					columns.add(column != null ? column.column() : field.getName());
					if (field.isAnnotationPresent(Id.class)) {
						id = field;
					} else if (named == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
						named = field;
					}
				}
			}
			if (id == null) {
				id = named;
			}
			if (id == null) {
				throw new DbException(entityType.getName() + " has no @Id field nor a field named id or _id");
			}
			idColumn = columns.get(fields.indexOf(id));
			// An int or long key is always auto-increment here, because no @NoAutoIncrement
			// annotation is read, unlike xUtils 2.
			autoIncrement = "INTEGER".equals(sqlType(id.getType()))
					&& id.getType() != boolean.class && id.getType() != Boolean.class;
		}
	}

	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		}
		return null;
	}

	private static boolean isUnset(Object key) {
		return key == null || (key instanceof Number && ((Number) key).longValue() == 0);
	}

	private static ContentValues values(TableInfo table, Object entity, boolean withId) throws IllegalAccessException {
		ContentValues values = new ContentValues();
		for (int i = 0; i < table.fields.size(); i++) {
			Field field = table.fields.get(i);
			if (field == table.id && !withId) {
				continue;
			}
			String column = table.columns.get(i);
			Object value = field.get(entity);
			if (value == null) {
				values.putNull(column);
			} else if (value instanceof Boolean) {
				values.put(column, (Boolean) value ? 1 : 0);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(column, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(column, ((Number) value).longValue());
			} else {
				values.put(column, value.toString());
			}
		}
		return values;
	}

	private static void read(Cursor cursor, int index, Field field, Object entity) throws IllegalAccessException {
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(index));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(entity, cursor.getInt(index) != 0);
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(index));
		} else {
			field.set(entity, cursor.getFloat(index));
		}
	}
}
