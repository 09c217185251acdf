/*
 * Keeps one shared helper and writable database and hands out table wrappers bound to it.
 * getInstance creates the single instance lazily and calls initDb on every call. initDb builds the
 * helper once and reopens the database whenever it is null or closed. getTable then maps a table
 * name to a new wrapper and returns null for names it does not recognise.
 */
package cn.welravia.sqxxh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.welravia.foundation.db.ITable;

/** 
 * 数据库表工厂类。所有数据库表的访问均需要该类获取。
 */

public class TableFactory {

	/**定义所有的数据库相关的*/
	public  static final String TABLE_FAVINFO = FavInfoTable.TABLE_NAME;

	public static final String TABLE_CHKTABLE = ChkTable.TABLE_NAME;
	
	public static final String TABLE_USERNAME = UsernameTable.TABLE_NAME;

	private static TableFactory instance = null;

	private SQLiteDatabase db;

	private SQDBhelper dbHelper;

	private String DB_NAME = "sqxxh.db";

	private int DB_VERSION = 1;

	public static TableFactory getInstance(Context context) {
		if (instance == null) {
			instance = new TableFactory();
		}
		instance.initDb(context);
		return instance;
	}

	/**
	 * 初始化数据库..
	 * 
	 * @param context
	 */
	public void initDb(Context context) {
		if (dbHelper == null) {
			dbHelper = new SQDBhelper(context, DB_NAME, null, DB_VERSION);
		}
		if (db == null || (!db.isOpen())) {
			db = dbHelper.getWritableDatabase();
		}
	}

	/**
	 * Each call builds a fresh wrapper over the shared database, so getInstance must have run
	 * first or db is still null.
	 */
	public ITable getTable(String name) {
		ITable myTable = null;
		if (TABLE_FAVINFO.equals(name)) {
			myTable = new FavInfoTable(db);
		}
		if (TABLE_CHKTABLE.equals(name)) {
			myTable = new ChkTable(db);
		}
		if (TABLE_USERNAME.equals(name)) {
			myTable = new UsernameTable(db);
		}
		if (WZGSTable.TABLE_NAME.equals(name)) {
			db.execSQL(new WZGSTable(db).createTable()); // 先执行建表语句
			myTable = new WZGSTable(db);
		}
		return myTable;
	}
}
