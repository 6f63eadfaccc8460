/*
 * toString gives the SQL, and getArgs gives the one value bound to its single placeholder.
 */
package com.lidroid.xutils.db.sqlite;

// Stands in for the xUtils library's Selector (a small replacement written for this app):
// a SELECT on the table of one entity class, its where value bound as a parameter.
public class Selector {
	private final Class<?> entityType;
	private String where = "";
	private String[] args = null;
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where = " WHERE " + column + " " + op + " ?";
		args = new String[] { String.valueOf(value) };
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = " ORDER BY " + column + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String[] getArgs() {
		return args;
	}

	@Override
	public String toString() {
		return "SELECT * FROM " + entityType.getName().replace('.', '_') + where + orderBy;
	}
}
