package cn.welravia.sqxxh.mgr;

import cn.welravia.sqxxh.resp.ZdqyResp;

import java.io.File;
import java.util.List;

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

	/** 最近拍摄或选取的照片 */
	private File mqrz_img;

	public void setMqrz_img(File mqrz_img) {
		this.mqrz_img = mqrz_img;
	}
}
