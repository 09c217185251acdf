/*
 * Rows are raw maps read by the keys id, name, gender, rqType and address.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ZdrqDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * 重点人群列表（行为接口返回的Map）：点击查看详情；删除模式下点击勾选
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ImportantCrowdAdapter extends CrudListAdapter<Map> {

	public ImportantCrowdAdapter(Activity activity, List data) {
		super(activity, data, R.layout.adapter_crud_list);
	}

	protected String id(Map row) {
		// A row without an id gives the string "null", and that string also goes into getIdsList.
		return String.valueOf(row.get("id"));
	}

	// Gender "F" shows 女; any other value, including a missing one, shows 男. The shared layout's
	// update button is hidden, so this list has no edit action.
	protected void bind(View view, Map row, int position) {
		view.findViewById(R.id.updateBtn).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.itemName)).setText(row.get("name") + " ("
				+ ("F".equals(row.get("gender")) ? "女" : "男") + ")");
		((TextView) view.findViewById(R.id.itemDesc)).setText("[" + row.get("rqType")
				+ "] " + row.get("address"));
	}

	// Passes only the id, as importId, not the whole map.
	protected void open(Map row) {
		mActivity.startActivity(new Intent(mActivity, ZdrqDetailActivity.class)
				.putExtra("importId", String.valueOf(row.get("id"))));
	}

	/**
	 * 勾选行的id，以逗号分隔
	 */
	public String getHasCheckIds() {
		return getIdsList();
	}
}
