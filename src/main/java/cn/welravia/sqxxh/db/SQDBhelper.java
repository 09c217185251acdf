/*
 * Opens the SQLite database under the name, factory and version given by its caller. When the file
 * is first created, onCreate runs the create-table statement of each of four table classes in
 * turn, each built against the new database.
 */
package cn.welravia.sqxxh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQDBhelper extends SQLiteOpenHelper {

	private SQLiteDatabase mDb;

	public SQDBhelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDb = db;
		mDb.execSQL(new WZGSTable(mDb).createTable());
		mDb.execSQL(new FavInfoTable(mDb).createTable());
		mDb.execSQL(new ChkTable(mDb).createTable());
		mDb.execSQL(new UsernameTable(mDb).createTable());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
