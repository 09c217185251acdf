/*
 * RowListAdapter with a delete mode. The row layout must hold a CheckBox with id chk, which shows
 * only while ticking() is true. In that mode a tap toggles the row in delObjs; otherwise it calls
 * open(row). getIdsList turns the selection into a comma list for the caller.
 */
package cn.welravia.sqxxh.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.welravia.sqxxh.zz.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 可删除的列表：删除模式下点击勾选，否则点击打开该行
 */
public abstract class CrudListAdapter<T> extends RowListAdapter<T> {

	/** 删除模式下勾选的行 */
	private List<T> delObjs = new ArrayList<T>();
	private boolean delMask;

	protected CrudListAdapter(Activity activity, List<T> data, int layout) {
		super(activity, data, layout);
	}

	/** 该行的id */
	protected abstract String id(T row);

	/** 非删除模式下点击该行 */
	protected abstract void open(T row);

	/** 是否在删除模式（勾选框显示） */
	protected boolean ticking() {
		return delMask;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CheckBox chk = (CheckBox) view.findViewById(R.id.chk);
		chk.setVisibility(ticking() ? View.VISIBLE : View.GONE);
		// The checked state is read from delObjs on every bind, so a recycled view never keeps
		// another row's tick.
		chk.setChecked(delObjs.contains(getItem(position)));
		return view;
	}

	protected void click(View view, T row) {
		if (ticking()) {
			// remove returns false when the row was not selected, so one call both unticks and
			// decides whether to add; membership is by equals.
			if (!delObjs.remove(row)) {
				delObjs.add(row);
			}
			((CheckBox) view.findViewById(R.id.chk)).setChecked(delObjs.contains(row));
		} else {
			open(row);
		}
	}

	/** 行内按钮打开页面，带上该行 */
	protected void button(View view, int id, final Class<?> screen, final Serializable row) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				open(screen, row);
			}
		});
	}

	/** 进入删除模式 */
	public void showDelMask() {
		delMask = true;
		notifyDataSetChanged();
	}

	/** 退出删除模式 */
	public void hideMask() {
		delMask = false;
		clearObjs();
		notifyDataSetChanged();
	}

	/** 勾选行的id，以逗号分隔 */
	public String getIdsList() {
		StringBuilder ids = new StringBuilder();
		for (T row : delObjs) {
			// For selected ids 3 and 7 this yields "3,7"; with nothing selected it yields an empty
			// string.
			ids.append(ids.length() > 0 ? "," : "").append(id(row));
		}
		return ids.toString();
	}

	public List<T> getDelObjs() {
		return delObjs;
	}

	public void clearObjs() {
		delObjs.clear();
	}
}
