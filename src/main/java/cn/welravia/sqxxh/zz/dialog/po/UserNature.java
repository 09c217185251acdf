/*
 * Code table entry: columnValue is the stored value and columnValueRemark is its description.
 */
package cn.welravia.sqxxh.zz.dialog.po;

/**
 * 楼宇类型（代码表项：取值及其说明）
 */
public class UserNature {

	private String columnValue;
	private String columnValueRemark;

	public String getColumnValue() {
		return columnValue;
	}

	public String getColumnValueRemark() {
		return columnValueRemark;
	}
}
