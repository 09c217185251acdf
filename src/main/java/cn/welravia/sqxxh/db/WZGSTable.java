/*
 * Stores text entries in a single text column and reads them back. createTable only builds the
 * create statement from a one-column map; the caller executes it. insert, queryAll and isExist all
 * work on the database passed to the constructor.
 */
package cn.welravia.sqxxh.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.welravia.foundation.db.AbstractTable;
import cn.welravia.foundation.db.SqlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WZGSTable extends AbstractTable {

	public static final String TABLE_NAME = "WzgsTable";

	private final String ITEM_WZGS = "item_wzgs";

	/**
	 * @param mdb
	 *            数据库对象
	 */
	public WZGSTable(SQLiteDatabase mdb) {
		super(mdb);
	}

	@Override
	public String createTable() {
		Map<String, String> map = new HashMap<String, String>();
		map.put(ITEM_WZGS, "text");
		String sql = SqlHelper.formCreateTableSqlString(TABLE_NAME, map);
		return sql;
	}

	@Override
	public String deleteTable() {
		return null;
	}

	/**
	 * The insert runs inside a transaction that is marked successful only when the row id is not
	 * -1, so a failed insert is rolled back. The row id, or -1 on failure, is returned.
	 */
	public long insert(String item) {
		ContentValues values = new ContentValues();
		values.put(ITEM_WZGS, item);
		mdb.beginTransaction();
		long result = mdb.insert(TABLE_NAME, null, values);
		if (result != -1) {
			mdb.setTransactionSuccessful();
		}
		mdb.endTransaction();
		return result;
	}

	public List<String> queryAll() {
		// distinct collapses repeats, so inserting "a" twice still yields a single "a"; a table
		// with no rows gives an empty list.
		String sql = "select distinct " + ITEM_WZGS + " from " + TABLE_NAME;
		List<String> items = new ArrayList<String>();
		Cursor cursor = mdb.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				int itemIndex = cursor.getColumnIndex(ITEM_WZGS);
				String item = cursor.getString(itemIndex);
				items.add(item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return items;
	}

	/**
	 * 查询数据库中是否有该条数据
	 * 
	 * @param item
	 *            查询条件
	 * @return true返回有，false返回没有
	 */
	public boolean isExist(String item) {
		boolean exist = false;
		String sql = "select * from " + TABLE_NAME + " where " + ITEM_WZGS
				+ " = ?";
		Cursor c = null;
		try {
			// The value is bound as a query argument rather than pasted into the SQL; any matching
			// row makes the result true.
			c = mdb.rawQuery(sql, new String[] { item });
			if (c == null) {
				return exist;
			}
			if (c.moveToFirst()) {
				exist = true;
			}
		} finally {
			if (c != null) {
				c.close(); // 关闭Cursor（释放资源）
			}
		}
		return exist;
	}
}
