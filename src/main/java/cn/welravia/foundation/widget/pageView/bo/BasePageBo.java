/*
 * dataList holds every loaded row, and the list view clears it on page 1 and appends to it;
 * subclasses parse one page.
 */
package cn.welravia.foundation.widget.pageView.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的数据：dataList为已加载的全部行（适配器持有同一对象），paraseJson解析一页的结果
 */
public abstract class BasePageBo<T> {

	public List<T> dataList = new ArrayList<T>();

	/**
	 * 解析一页数据，返回该页的行
	 */
	public abstract List<T> paraseJson(String json);
}
