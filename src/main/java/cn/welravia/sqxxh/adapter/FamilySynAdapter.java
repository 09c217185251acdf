/*
 * A tap reports the family number and id to the optional listener. The dialog is then dismissed
 * only when the adapter was built with the Dialog constructor.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.FamilySnResp;
import cn.welravia.sqxxh.zz.FamilySnDialog;

import java.util.List;

/**
 * 家庭列表：户号、户主及地址；点击一户交给选择监听并关闭所在对话框
 */
public class FamilySynAdapter extends BaseAdapter {

	private Context mContext;
	private Dialog mDialog;
	private List<FamilySnResp.FamilySncModel> data;
	private FamilySnDialog.OnSelectListener listener;

	public FamilySynAdapter(Dialog dialog, List<FamilySnResp.FamilySncModel> data,
			FamilySnDialog.OnSelectListener listener) {
		// Takes its inflating context from the dialog and keeps the dialog, so a selection closes
		// it.
		this(dialog.getContext(), data, listener);
		this.mDialog = dialog;
	}

	public FamilySynAdapter(Context context, List<FamilySnResp.FamilySncModel> data,
			FamilySnDialog.OnSelectListener listener) {
		// This constructor leaves mDialog null, so selecting a family closes nothing.
		this.mContext = context;
		this.data = data;
		this.listener = listener;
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
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		final FamilySnResp.FamilySncModel family = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(family.getFamilySn()
				+ "  户主：" + family.getFamilyName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(family.getFamilyAddress());
		// The listener is rebuilt on every bind, so a recycled view reports its current family; a
		// null listener only skips the report.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelect(family.getFamilySn(), family.getFamilyId());
				}
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		return convertView;
	}
}
