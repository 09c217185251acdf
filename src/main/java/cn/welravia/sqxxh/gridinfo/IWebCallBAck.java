/*
 * Callback contract that adds update(sType, object) to the call method of ICallBack.
 */
package cn.welravia.sqxxh.gridinfo;

import cn.welravia.common.base.ICallBack;

public interface IWebCallBAck extends ICallBack {

	public void update(String sType, Object object);

}
