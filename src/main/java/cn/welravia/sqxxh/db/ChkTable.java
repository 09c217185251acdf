/*
 * Supplies the create and drop SQL for a table with the single text column item_chk. The table
 * name is public; this class itself neither reads nor writes rows.
 */
package cn.welravia.sqxxh.db;

import android.database.sqlite.SQLiteDatabase;

import cn.welravia.foundation.db.AbstractTable;
import cn.welravia.foundation.db.SqlHelper;

import java.util.Collections;

/**
 * 勾选记录表
 */
public class ChkTable extends AbstractTable {

	public static final String TABLE_NAME = "table_chk";

	public ChkTable(SQLiteDatabase mdb) {
		super(mdb);
	}

	@Override
	public String createTable() {
		return SqlHelper.formCreateTableSqlString(TABLE_NAME,
				Collections.singletonMap("item_chk", "text"));
	}

	@Override
	public String deleteTable() {
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}
}
