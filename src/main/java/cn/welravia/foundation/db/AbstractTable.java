/*
 * Table base that keeps the SQLiteDatabase it is given, for subclasses that supply the create and
 * drop statements.
 */
package cn.welravia.foundation.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 持有数据库对象的表基类
 */
public abstract class AbstractTable implements ITable {

	protected SQLiteDatabase mdb;

	public AbstractTable(SQLiteDatabase mdb) {
		this.mdb = mdb;
	}
}
