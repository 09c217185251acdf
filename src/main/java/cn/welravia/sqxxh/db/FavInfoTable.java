/*
 * Stores menu items keyed by menu name: each row holds the name and the whole item as Gson JSON.
 * query and delete match on the name, and queryAll rebuilds the items from the JSON ordered by
 * _id.
 */
package cn.welravia.sqxxh.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.welravia.foundation.db.AbstractTable;
import cn.welravia.foundation.db.SqlHelper;
import cn.welravia.sqxxh.resp.MobileMenuBo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏的菜单，按菜单名称区分
 */
public class FavInfoTable extends AbstractTable {

	public static final String TABLE_NAME = "table_favinfo";

	private static final String MENU_NAME = "menu_name";

	private static final String MENU_JSON = "menu_json";

	public FavInfoTable(SQLiteDatabase mdb) {
		super(mdb);
	}

	@Override
	public String createTable() {
		// LinkedHashMap keeps name before json when the columns are iterated.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(MENU_NAME, "text");
		map.put(MENU_JSON, "text");
		return SqlHelper.formCreateTableSqlString(TABLE_NAME, map);
	}

	@Override
	public String deleteTable() {
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}

	public boolean query(MobileMenuBo item) {
		Cursor cursor = mdb.query(TABLE_NAME, new String[] { MENU_NAME },
				MENU_NAME + " = ?", new String[] { item.getMenu().getMenuName() },
				null, null, null);
		// True when at least one row has the item's menu name.
		boolean exist = cursor.moveToFirst();
		cursor.close();
		return exist;
	}

	/**
	 * No check for an existing name is made, so a repeated insert adds a second row; delete
	 * removes every row with that name.
	 */
	public long insert(MobileMenuBo item) {
		ContentValues values = new ContentValues();
		values.put(MENU_NAME, item.getMenu().getMenuName());
		values.put(MENU_JSON, new Gson().toJson(item));
		return mdb.insert(TABLE_NAME, null, values);
	}

	public int delete(MobileMenuBo item) {
		return mdb.delete(TABLE_NAME, MENU_NAME + " = ?",
				new String[] { item.getMenu().getMenuName() });
	}

	public List<MobileMenuBo> queryAll() {
		List<MobileMenuBo> list = new ArrayList<MobileMenuBo>();
		Cursor cursor = mdb.query(TABLE_NAME, new String[] { MENU_JSON }, null,
				null, null, null, "_id");
		while (cursor.moveToNext()) {
			// Each row is parsed back into a MobileMenuBo; fields missing from the JSON keep their
			// defaults.
			list.add(new Gson().fromJson(cursor.getString(0), MobileMenuBo.class));
		}
		cursor.close();
		return list;
	}
}
