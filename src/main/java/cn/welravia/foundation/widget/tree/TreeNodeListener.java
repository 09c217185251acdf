/*
 * Callback that receives the TreeMetadata of the selected node.
 */
package cn.welravia.foundation.widget.tree;

/**
 * 树节点选中
 */
public interface TreeNodeListener {
	public void listener(TreeMetadata data);
}
