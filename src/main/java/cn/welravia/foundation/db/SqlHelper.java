/*
 * Builds a CREATE TABLE statement with an autoincrement _id key followed by the given columns.
 */
package cn.welravia.foundation.db;

import java.util.Map;

/**
 * SQL语句拼装
 */
public class SqlHelper {

	/**
	 * 建表语句，表已存在时不报错
	 */
	public static String formCreateTableSqlString(String table,
			Map<String, String> columns) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
				.append(table).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
		// Each entry adds a name then a type, in map order. For example {name=TEXT} on table t
		// gives CREATE TABLE IF NOT EXISTS t (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT).
		for (Map.Entry<String, String> column : columns.entrySet()) {
			sql.append(", ").append(column.getKey()).append(" ")
					.append(column.getValue());
		}
		return sql.append(")").toString();
	}
}
