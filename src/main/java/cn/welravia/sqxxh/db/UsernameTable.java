/*
 * Keeps the usernames in a one-column table: insert appends a row, isExist checks for a name, and
 * queryAll returns the distinct names.
 */
package cn.welravia.sqxxh.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.welravia.foundation.db.AbstractTable;
import cn.welravia.foundation.db.SqlHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 登录过的用户名
 */
public class UsernameTable extends AbstractTable {

	public static final String TABLE_NAME = "table_username";

	private static final String USERNAME = "username";

	public UsernameTable(SQLiteDatabase mdb) {
		super(mdb);
	}

	@Override
	public String createTable() {
		return SqlHelper.formCreateTableSqlString(TABLE_NAME,
				Collections.singletonMap(USERNAME, "text"));
	}

	@Override
	public String deleteTable() {
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}

	/**
	 * Duplicates are not rejected here; queryAll hides them by reading with DISTINCT.
	 */
	public long insert(String username) {
		ContentValues values = new ContentValues();
		values.put(USERNAME, username);
		return mdb.insert(TABLE_NAME, null, values);
	}

	public List<String> queryAll() {
		List<String> usernames = new ArrayList<String>();
		// The leading true makes the query DISTINCT; no order is given, so names come in whatever
		// order SQLite returns.
		Cursor cursor = mdb.query(true, TABLE_NAME, new String[] { USERNAME },
				null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			usernames.add(cursor.getString(0));
		}
		cursor.close();
		return usernames;
	}

	public boolean isExist(String username) {
		Cursor cursor = mdb.query(TABLE_NAME, new String[] { USERNAME },
				USERNAME + " = ?", new String[] { username }, null, null, null);
		boolean exist = cursor.moveToFirst();
		cursor.close();
		return exist;
	}
}
