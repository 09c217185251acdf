/*
 * Returns the user's menu tree as top-level MobileMenuBo nodes, reporting the outcome through
 * resultcode and msg rather than BaseResponse.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 用户菜单
 */
public class Menu2Resp {

	private String resultcode;
	private String msg;
	private List<MobileMenuBo> result;

	public String getResultcode() {
		return resultcode;
	}

	public String getMsg() {
		return msg;
	}

	public List<MobileMenuBo> getResult() {
		return result;
	}
}
