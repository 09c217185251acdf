/*
 * Binds resident search rows with name, gender and housing source, and keeps at most one selected
 * resident, shown by a visible checkbox.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.adapter.RowListAdapter;
import cn.welravia.sqxxh.resp.PartyMan;

import java.util.List;

/**
 * 居民查询结果：点击选中一位居民（再点取消）
 */
public class ReasidentSearchAdapter extends RowListAdapter<PartyMan> {

	private PartyMan selected;

	public ReasidentSearchAdapter(Activity activity, List<PartyMan> data) {
		super(activity, data, R.layout.adapter_crud_list);
	}

	protected void bind(View view, PartyMan man, int position) {
		view.findViewById(R.id.updateBtn).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.itemName)).setText(man.getIName() + " ("
				+ ("F".equals(man.getIGender()) ? "女" : "男") + ")");
		((TextView) view.findViewById(R.id.itemDesc)).setText(man.getIHouseSource());
		CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
		chk.setVisibility(View.VISIBLE);
		// Rows are recycled, so every bind sets the checkbox; only the row holding the selected
		// instance, compared by reference, is checked.
		chk.setChecked(man == selected);
	}

	protected void click(View view, PartyMan man) {
		// Clicking the selected resident clears the selection and clicking another replaces it;
		// all rows are then rebound to redraw the checkboxes.
		selected = man == selected ? null : man;
		notifyDataSetChanged();
	}

	/** 选中的居民，未选时为null */
	public PartyMan getSelected() {
		return selected;
	}
}
