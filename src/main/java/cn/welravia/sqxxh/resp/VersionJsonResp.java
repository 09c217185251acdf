/*
 * The older version-check reply. It holds only the needupdate flag, as text.
 */
package cn.welravia.sqxxh.resp;

/**
 * 旧版版本检查
 */
public class VersionJsonResp {

	private String needupdate;

	public String getNeedupdate() {
		return needupdate;
	}
}
