/*
 * List adapter that shows a GsglTreeDataMgr tree as an indented flat list. shown holds the visible
 * nodes in depth-first order, and refresh() rebuilds it whenever a node is toggled. Each row shows
 * an expand mark and the name, an update button that opens the edit screen for the node's type,
 * and an add button that asks which kind of child to create.
 */
package cn.welravia.sqxxh.mgr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.cb.DeaprtmentUpdateActivity;
import cn.welravia.sqxxh.zz.cb.GsglAddActivity;
import cn.welravia.sqxxh.zz.cb.ManUpdateActivity;
import cn.welravia.sqxxh.zz.cb.UpdateCompanyActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司信息树：点击节点展开或收起下级，“修改”进入该节点的修改界面，“新增”在该节点下新增公司、部门或人员
 */
public class TreeNodeAdapter extends BaseAdapter {

	/**
	 * Order must match the dialog options "公司", "部门", "人员", because the chosen index picks the
	 * type sent on.
	 */
	private static final String[] TYPES = { "company", "department", "man" };

	private Activity mActivity;
	private List<GsglTreeDataMgr.Node> roots;
	/** 当前显示的节点：顶层节点及已展开节点的下级 */
	private List<GsglTreeDataMgr.Node> shown = new ArrayList<GsglTreeDataMgr.Node>();

	public TreeNodeAdapter(Activity activity, List<GsglTreeDataMgr.Node> nodes) {
		this.mActivity = activity;
		// Keeps the caller's list itself, so the nodes' expanded flags are shared with it.
		this.roots = nodes;
		refresh();
	}

	private void refresh() {
		shown.clear();
		addShown(roots);
		notifyDataSetChanged();
	}

	private void addShown(List<GsglTreeDataMgr.Node> nodes) {
		// Depth-first: a node is followed by its visible descendants before its next sibling; for
		// example, an expanded root A with children B and C gives A, B, C, then the next root.
		for (GsglTreeDataMgr.Node node : nodes) {
			shown.add(node);
			if (node.expanded) {
				addShown(node.children);
			}
		}
	}

	public int getCount() {
		return shown.size();
	}

	public Object getItem(int position) {
		return shown.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when nodes expand or collapse.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.adapter_tree, parent, false);
		}
		// Listeners are set again on every call, because a recycled row still carries the
		// listeners of the node it last showed.
		final GsglTreeDataMgr.Node node = shown.get(position);
		// Leaves get no mark, an expanded node gets "－" and a collapsed one "＋".
		String mark = node.children.isEmpty() ? "" : node.expanded ? "－ " : "＋ ";
		TextView name = (TextView) convertView.findViewById(R.id.nodeName);
		name.setText(mark + node.data.getName());
		// Indents 40 pixels per level; for example, level 2 is padded by 80.
		name.setPadding(node.level() * 40, 0, 0, 0);
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Collapsing hides the children but keeps their own expanded flags, so they
				// reappear expanded when the parent opens again.
				node.expanded = !node.expanded;
				refresh();
			}
		});
		convertView.findViewById(R.id.updateBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any type other than "company" or "department" opens the person screen.
				Class<?> screen = "company".equals(node.data.getType()) ? UpdateCompanyActivity.class
						: "department".equals(node.data.getType()) ? DeaprtmentUpdateActivity.class
								: ManUpdateActivity.class;
				Intent intent = new Intent(mActivity, screen);
				intent.putExtra("id", node.data.getId());
				// The edit screen gets both the node's own id and its parent's id.
				intent.putExtra("pid", node.data.getParentId());
				mActivity.startActivity(intent);
			}
		});
		View addBtn = convertView.findViewById(R.id.addBtn);
		// 人员下不能再挂节点
		addBtn.setVisibility("man".equals(node.data.getType()) ? View.GONE : View.VISIBLE);
		addBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TipUtils.showAlertDialog(mActivity, "在“" + node.data.getName() + "”下新增",
						new String[] { "公司", "部门", "人员" }, new TipUtils.AlertDialogListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(mActivity, GsglAddActivity.class);
								intent.putExtra("type", TYPES[which]);
								// The new node's parent is the node whose add button was pressed.
								intent.putExtra("pid", node.data.getId());
								mActivity.startActivity(intent);
							}
						});
			}
		});
		return convertView;
	}
}
