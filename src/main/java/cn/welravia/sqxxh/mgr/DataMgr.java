package cn.welravia.sqxxh.mgr;

import cn.welravia.sqxxh.resp.ZdqyResp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 各界面共用的数据：列表是否需要刷新，列表接口带回的字典
 */
public class DataMgr {

	private static DataMgr instance = new DataMgr();

	/** 新增、修改后回到列表时重新加载 */
	private boolean refreshList;

	/** 重点单位类型 */
	private List<ZdqyResp.UnitType> unitTypes;

	public static DataMgr getInstance() {
		return instance;
	}

	public boolean isRefreshList() {
		return refreshList;
	}

	public void setRefreshList(boolean refreshList) {
		this.refreshList = refreshList;
	}

	public List<ZdqyResp.UnitType> getUnitTypes() {
		return unitTypes;
	}

	public void setUnitTypes(List<ZdqyResp.UnitType> unitTypes) {
		this.unitTypes = unitTypes;
	}

	/** 公文紧急程度：名称 → 取值，公文列表加载 */
	private Map<String, String> docLevels = new LinkedHashMap<String, String>();

	/** 公文新增、修改、转发后回到列表时重新加载 */
	private boolean gwlz_refesh;

	public Map<String, String> getDocLevels() {
		return docLevels;
	}

	public void setDocLevels(Map<String, String> docLevels) {
		this.docLevels = docLevels;
	}

	public boolean isGwlz_refesh() {
		return gwlz_refesh;
	}

	public void setGwlz_refesh(boolean gwlz_refesh) {
		this.gwlz_refesh = gwlz_refesh;
	}
}
