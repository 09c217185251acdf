/*
 * Builds and holds the company tree. wrapData wraps each flat node from the server, links it to
 * its parent by id, and collects the nodes that have no parent in the list; TreeNodeAdapter then
 * walks the result through getNodes. The refresh flag is only stored here.
 */
package cn.welravia.sqxxh.mgr;

import cn.welravia.sqxxh.resp.cb.GsglResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司信息树的数据：服务器返回的节点按parentId组成树
 */
public class GsglTreeDataMgr {

	private static GsglTreeDataMgr instance = new GsglTreeDataMgr();

	/** 顶层节点 */
	private List<Node> nodes;

	/** 保存后置位，树需要重新加载 */
	private boolean refresh;

	public static GsglTreeDataMgr getInstance() {
		return instance;
	}

	/**
	 * 把节点列表组成树，上级不在列表中的节点为顶层节点
	 */
	public void wrapData(List<GsglResp.Node> result) {
		// Two passes: every node is indexed first, so a child listed before its parent still finds
		// it.
		Map<String, Node> byId = new HashMap<String, Node>();
		List<Node> all = new ArrayList<Node>();
		for (GsglResp.Node data : result) {
			Node node = new Node(data);
			// With a duplicate id, the later node wins the index, so children attach to it; both
			// nodes still appear in the tree.
			byId.put(data.getId(), node);
			all.add(node);
		}
		nodes = new ArrayList<Node>();
		for (Node node : all) {
			// A parentId that is missing from the list, or null, gives no parent, and the node
			// becomes top-level.
			node.parent = byId.get(node.data.getParentId());
			(node.parent == null ? nodes : node.parent.children).add(node);
		}
	}

	public List<Node> getNodes() {
		return nodes;
	}

	public void setNodes(List<Node> nodes) {
		this.nodes = nodes;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public static class Node {
		public final GsglResp.Node data;
		public Node parent;
		/**
		 * Children keep the order of the input list.
		 */
		public final List<Node> children = new ArrayList<Node>();
		/**
		 * Starts false, so a freshly built tree shows only its top-level nodes.
		 */
		public boolean expanded;

		Node(GsglResp.Node data) {
			this.data = data;
		}

		/** 层级，顶层为0 */
		public int level() {
			// Computed by walking up the parents on each call; for example, a person under a
			// department under a top company gives 2.
			return parent == null ? 0 : parent.level() + 1;
		}
	}
}
