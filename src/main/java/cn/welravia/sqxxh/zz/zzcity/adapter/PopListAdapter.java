/*
 * Shared list adapter for both population lists, built on the adapter_crud_list row layout. Each
 * row shows the name and identity card, and its edit button is hidden. Tapping a row opens the
 * detail class given to the constructor, with flag "2", the identity card and the whole row
 * attached. new_visibilit starts as GONE, so ticking stays off until something sets it to VISIBLE.
 */
package cn.welravia.sqxxh.zz.zzcity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.welravia.sqxxh.adapter.CrudListAdapter;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.zzcity.po.PopData;

import java.util.List;

/**
 * 人口列表：点击打开详情（flag为"2"基本信息、身份证号及该行数据）；勾选框显示时点击为勾选
 */
public abstract class PopListAdapter<T extends PopData> extends CrudListAdapter<T> {

	/** 勾选框的显示状态 */
	public int new_visibilit = View.GONE;

	/**
	 * The detail activity opened by open; each subclass fixes it.
	 */
	private Class<?> detail;

	public PopListAdapter(Activity activity, List<T> data, Class<?> detail) {
		super(activity, data, R.layout.adapter_crud_list);
		this.detail = detail;
	}

	protected String id(T row) {
		return row.getId();
	}

	protected boolean ticking() {
		// True only while new_visibilit equals View.VISIBLE.
		return new_visibilit == View.VISIBLE;
	}

	protected void bind(View view, T row, int position) {
		// Hidden on every row, so rows never show an edit button.
		view.findViewById(R.id.updateBtn).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.itemName)).setText(row.getName());
		((TextView) view.findViewById(R.id.itemDesc)).setText(row.getIdentityCard());
	}

	protected void open(T row) {
		// The row can travel as an extra because PopData implements Serializable.
		mActivity.startActivity(new Intent(mActivity, detail).putExtra("flag", "2")
				.putExtra("identityCard", row.getIdentityCard()).putExtra("data", row));
	}
}
