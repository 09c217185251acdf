/*
 * Immutable tree node value: text, desc and flag are set once in the constructor and only read
 * afterwards.
 */
package cn.welravia.foundation.widget.tree;

/**
 * 树节点：显示文字、描述（编码）、标识（id）
 */
public class TreeMetadata {

	private String text;
	private String desc;
	private String flag;

	public TreeMetadata(String text, String desc, String flag) {
		this.text = text;
		this.desc = desc;
		this.flag = flag;
	}

	public String getText() {
		return text;
	}

	public String getDesc() {
		return desc;
	}

	public String getFlag() {
		return flag;
	}
}
