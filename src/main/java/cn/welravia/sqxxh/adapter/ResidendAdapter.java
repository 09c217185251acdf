/*
 * Rows show name and house source. The selection is not per instance, so every adapter sees and
 * changes the same selection, and the getters return those live lists.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 当事人选择列表：点击行勾选或取消；所选当事人及其ID保存在静态列表中，对话框再次打开时仍为选中
 */
public class ResidendAdapter extends BaseAdapter {

	/**
	 * Index-aligned with selectedIds: entry i here is the party whose ciRsId is entry i there.
	 * This holds because both lists are always added to and removed from together.
	 */
	public static List<PartyMan> selectedData = new ArrayList<PartyMan>();
	public static List<String> selectedIds = new ArrayList<String>();

	private Dialog mDialog;
	private List<PartyMan> data;

	public ResidendAdapter(Dialog dialog, List<PartyMan> data) {
		this.mDialog = dialog;
		this.data = data;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mDialog.getContext()).inflate(
					R.layout.adapter_resident, parent, false);
		}
		final PartyMan man = data.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(man.getIName());
		((TextView) convertView.findViewById(R.id.address)).setText(man.getIHouseSource());
		final CheckBox chk = (CheckBox) convertView.findViewById(R.id.chk);
		// Ticked from the ids on each bind, so recycled views show the right state.
		chk.setChecked(selectedIds.contains(man.getCiRsId()));
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With ids ["a","b"], tapping b finds 1 and removes index 1 from both lists.
				// Tapping c finds -1, appends to both, and ticks the box since i < 0.
				int i = selectedIds.indexOf(man.getCiRsId());
				if (i >= 0) {
					selectedIds.remove(i);
					selectedData.remove(i);
				} else {
					selectedIds.add(man.getCiRsId());
					selectedData.add(man);
				}
				chk.setChecked(i < 0);
			}
		});
		return convertView;
	}

	public List<PartyMan> getSelectedData() {
		return selectedData;
	}

	public List<String> getSelectedIds() {
		return selectedIds;
	}
}
