/*
 * Dialog that lists grid organisations from the server and lets the user pick one. Construction
 * loads the top level for orgId and positionId; a row's children button replaces the list with
 * that node's children, and the root header reloads the top level. Every request goes through
 * load(), which adds the token and swaps the shared nodes list on success. Clicking a row closes
 * the dialog and hands name, code and id to the TreeNodeListener.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.tree.TreeMetadata;
import cn.welravia.foundation.widget.tree.TreeNodeListener;
import cn.welravia.sqxxh.ServiceUrlConfig;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择网格：显示岗位可管辖的网格，可逐级展开下级，点击网格即选中
 */
public class SelectOrgDialog extends Dialog implements AdapterView.OnItemClickListener {

	private Activity activity;
	private String orgId;
	private String positionId;
	private TreeNodeListener listener;
	/**
	 * Replaced, never appended, by each successful load, so only one level is shown at a time; the
	 * adapter reads this field directly.
	 */
	private List<OrgNode> nodes = new ArrayList<OrgNode>();
	private NodeAdapter adapter = new NodeAdapter();

	public SelectOrgDialog(Activity activity, String orgId, String positionId,
			TreeNodeListener listener) {
		super(activity);
		this.activity = activity;
		this.orgId = orgId;
		this.positionId = positionId;
		this.listener = listener;
		setTitle("请选择网格");
		setContentView(R.layout.select_org_dialog);
		ListView treeView = (ListView) findViewById(R.id.treeView);
		treeView.setAdapter(adapter);
		treeView.setOnItemClickListener(this);
		findViewById(R.id.treeRoot).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadRoot();
			}
		});
		loadRoot();
	}

	private void loadRoot() {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_ORGENTITY_INFO, "get");
		request.addParam("orgId", orgId);
		request.addParam("positionId", positionId);
		load(request);
	}

	/**
	 * Only the parent's orgId is sent and no path is kept, so the only way back up is reloading
	 * the root.
	 */
	private void loadChildren(OrgNode parent) {
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_ORGENTITY_INFO_C, "get");
		request.addParam("parentId", parent.orgId);
		load(request);
	}

	private void load(HttpRequest request) {
		// The token is read from app storage on each request, so root and child loads both carry
		// the current value.
		request.addParam("tokenKey", AppContextUtil.getValue(activity, "tokenKey"));
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(activity) {
			@Override
			public void onSuccess(String json) {
				OrgTreeResp resp = new Gson().fromJson(json, OrgTreeResp.class);
				// Only resultcode "1" counts as success; anything else keeps the current list and
				// shows the server's msg, or a fixed text when parsing yields no object.
				if (resp != null && "1".equals(resp.resultcode)) {
					nodes = resp.result;
					adapter.notifyDataSetChanged();
				} else {
					TipUtils.showToast(activity, resp == null ? "获取网格失败" : resp.msg);
				}
			}
		}).execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrgNode node = nodes.get(position);
		dismiss();
		// The dialog is dismissed before the listener runs; TreeMetadata gets name, code and id in
		// that order.
		listener.listener(new TreeMetadata(node.orgName, node.orgCode, node.orgId));
	}

	private class NodeAdapter extends BaseAdapter {

		public int getCount() {
			return nodes.size();
		}

		public Object getItem(int position) {
			return nodes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : getLayoutInflater()
					.inflate(R.layout.tree, parent, false);
			final OrgNode node = nodes.get(position);
			((TextView) view.findViewById(R.id.treevalue)).setText(node.orgName);
			Button childrenBtn = (Button) view.findViewById(R.id.treeNode);
			// The children button is hidden only when leaf is exactly "1"; any other value, null
			// included, keeps it visible.
			childrenBtn.setVisibility("1".equals(node.leaf) ? View.GONE : View.VISIBLE);
			childrenBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					loadChildren(node);
				}
			});
			return view;
		}
	}

	/** 网格查询结果 */
	static class OrgTreeResp {
		String resultcode;
		String msg;
		List<OrgNode> result;
	}

	/** 网格，leaf为"1"时没有下级 */
	static class OrgNode {
		String orgId;
		String orgCode;
		String orgName;
		String leaf;
	}
}
