/*
 * Maps entity objects to SQLite rows by reflection. fields() supplies the columns. createTable
 * runs before every save or update, but not before delete. query builds a new instance per row
 * through the no-argument constructor and fills fields whose column exists and is not NULL. Reads
 * against a missing table return nothing instead of failing.
 */
package com.lidroid.xutils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

// Stands in for the xUtils library's DbUtils (a small replacement written for this app) on Android's
// SQLite. Class a.b.C is stored in table a_b_C, one column per field, "id" the autoincrement key.
public class DbUtils {

	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** Opens (or creates) the database file dir/name; a changed version goes to the listener. */
	public static DbUtils create(Context context, String dir, String name, int version, DbUpgradeListener listener) {
		File file = new File(dir, name);
		file.getAbsoluteFile().getParentFile().mkdirs();
		DbUtils utils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
		int old = utils.db.getVersion();
		if (old != version) {
			// version 0 is a new file: nothing to upgrade
			if (old != 0 && listener != null) {
				listener.onUpgrade(utils, old, version);
			}
			// With a null listener the old tables stay as they are and only the version changes,
			// whereas xUtils drops every table then.
			utils.db.setVersion(version);
		}
		return utils;
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** An empty list while the table does not exist. */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	public <T> T findById(Class<T> entityType, Object id) throws DbException {
		return findFirst(Selector.from(entityType).where("id", "=", id));
	}

	/** Inserts the entity (creating its table if needed); its id is left to the autoincrement. */
	public void save(Object entity) throws DbException {
		createTable(entity.getClass());
		List<Object> values = new ArrayList<Object>();
		StringBuilder cols = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (Field f : fields(entity.getClass())) {
			if (!f.getName().equals("id")) {
				cols.append(cols.length() > 0 ? "," : "").append(f.getName());
				marks.append(marks.length() > 0 ? ",?" : "?");
				values.add(get(f, entity));
			}
		}
		exec("INSERT INTO " + table(entity.getClass()) + " (" + cols + ") VALUES (" + marks + ")", values);
	}

	/** Writes every field to the row with the entity's id. */
	public void update(Object entity) throws DbException {
		createTable(entity.getClass());
		List<Object> values = new ArrayList<Object>();
		StringBuilder sets = new StringBuilder();
		Object id = null;
		for (Field f : fields(entity.getClass())) {
			if (f.getName().equals("id")) {
				id = get(f, entity);
			} else {
				sets.append(sets.length() > 0 ? "," : "").append(f.getName()).append("=?");
				values.add(get(f, entity));
			}
		}
		values.add(id);
		exec("UPDATE " + table(entity.getClass()) + " SET " + sets + " WHERE id=?", values);
	}

	public void delete(Object entity) throws DbException {
		List<Object> values = new ArrayList<Object>();
		for (Field f : fields(entity.getClass())) {
			if (f.getName().equals("id")) {
				values.add(get(f, entity));
			}
		}
		exec("DELETE FROM " + table(entity.getClass()) + " WHERE id=?", values);
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table(entityType) })) {
			return c.moveToFirst();
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public Cursor execQuery(String sql) throws DbException {
		try {
			return db.rawQuery(sql, null);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	public void close() {
		db.close();
	}

	private <T> List<T> query(Selector selector, String limit) throws DbException {
		List<T> list = new ArrayList<T>();
		Class<?> type = selector.getEntityType();
		if (!tableIsExist(type)) {
			return list;
		}
		try (Cursor c = db.rawQuery(selector + limit, selector.getArgs())) {
			while (c.moveToNext()) {
				Object entity = type.getDeclaredConstructor().newInstance();
				for (Field f : fields(type)) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> t = f.getType();
					if (t == int.class || t == Integer.class) {
						f.set(entity, c.getInt(i));
					} else if (t == long.class || t == Long.class) {
						f.set(entity, c.getLong(i));
					} else if (t == boolean.class || t == Boolean.class) {
						f.set(entity, c.getInt(i) != 0);
					} else if (t == double.class || t == Double.class) {
						f.set(entity, c.getDouble(i));
					} else if (t == float.class || t == Float.class) {
						f.set(entity, c.getFloat(i));
					} else {
						f.set(entity, c.getString(i));
					}
				}
				list.add((T) entity);
			}
		} catch (SQLException | ReflectiveOperationException e) {
			throw new DbException(e);
		}
		return list;
	}

	private void createTable(Class<?> type) throws DbException {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type)
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(type)) {
			if (!f.getName().equals("id")) {
				Class<?> t = f.getType();
				boolean real = t == double.class || t == float.class || t == Double.class || t == Float.class;
				boolean text = !t.isPrimitive() && !Number.class.isAssignableFrom(t) && t != Boolean.class;
				sql.append(", ").append(f.getName()).append(real ? " REAL" : text ? " TEXT" : " INTEGER");
			}
		}
		execNonQuery(sql.append(")").toString());
	}

	private void exec(String sql, List<Object> values) throws DbException {
		try {
			db.execSQL(sql, values.toArray());
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static String table(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	/** The declared non-static fields: the columns. */
	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}
}
