/*
 * Eagerly created singleton through which screens share state: flags that tell a list screen to
 * reload after an add or edit, dictionaries cached from list replies for later screens, and the
 * last image taken or picked. Getters return the stored lists and map themselves, not copies, so a
 * caller that edits one changes it for every screen.
 */
package cn.welravia.sqxxh.mgr;

import cn.welravia.sqxxh.resp.FxpgResp;
import cn.welravia.sqxxh.resp.ZdcsResp;
import cn.welravia.sqxxh.resp.ZdqyResp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 各界面共用的数据：列表是否需要刷新，列表接口带回的字典
 */
public class DataMgr {

	/**
	 * Created when the class loads; getInstance always returns this one object.
	 */
	private static DataMgr instance = new DataMgr();

	/** 新增、修改后回到列表时重新加载 */
	private boolean refreshList;

	/** 重点单位类型 */
	private List<ZdqyResp.UnitType> unitTypes;

	/** 重点场所级别、分类、事件类型；列表未加载时为空 */
	private List<ZdcsResp.BlackLevel> blackLevels = new ArrayList<ZdcsResp.BlackLevel>();
	/**
	 * These start as empty lists, not null, so readers can iterate before any list has loaded.
	 * unitTypes, the risk lists and subOrgList start null.
	 */
	private List<ZdcsResp.BlackType> blackTypes = new ArrayList<ZdcsResp.BlackType>();
	private List<ZdcsResp.EventType> eventTypes = new ArrayList<ZdcsResp.EventType>();

	public static DataMgr getInstance() {
		return instance;
	}

	public boolean isRefreshList() {
		return refreshList;
	}

	/**
	 * Stays set until some caller sets it false; nothing in this class resets it.
	 */
	public void setRefreshList(boolean refreshList) {
		this.refreshList = refreshList;
	}

	public List<ZdqyResp.UnitType> getUnitTypes() {
		return unitTypes;
	}

	/**
	 * Stores the given reference; it may be null, and getUnitTypes then returns null.
	 */
	public void setUnitTypes(List<ZdqyResp.UnitType> unitTypes) {
		this.unitTypes = unitTypes;
	}

	/** 公文紧急程度：名称 → 取值，公文列表加载 */
	private Map<String, String> docLevels = new LinkedHashMap<String, String>();

	/** 公文新增、修改、转发后回到列表时重新加载 */
	private boolean gwlz_refesh;

	/**
	 * The default LinkedHashMap keeps the order in which levels were put in; setDocLevels may swap
	 * in a map of another kind.
	 */
	public Map<String, String> getDocLevels() {
		return docLevels;
	}

	public void setDocLevels(Map<String, String> docLevels) {
		this.docLevels = docLevels;
	}

	public boolean isGwlz_refesh() {
		return gwlz_refesh;
	}

	/**
	 * Like refreshList, it stays set until a caller clears it.
	 */
	public void setGwlz_refesh(boolean gwlz_refesh) {
		this.gwlz_refesh = gwlz_refesh;
	}

	/** 风险评估：项目等级、风险等级、评估结果，下辖单位 */
	private List<FxpgResp.FxpgLevel> projectLevelDc;
	/**
	 * riskLevelDc and projectResultDc, like projectLevelDc, are null until their setters are
	 * called.
	 */
	private List<FxpgResp.FxpgLevel> riskLevelDc;
	private List<FxpgResp.FxpgLevel> projectResultDc;
	private List<Object> subOrgList;

	/** 最近拍摄或选取的图片 */
	private File mqrz_img;

	public List<FxpgResp.FxpgLevel> getProjectLevelDc() {
		return projectLevelDc;
	}

	public void setProjectLevelDc(List<FxpgResp.FxpgLevel> projectLevelDc) {
		this.projectLevelDc = projectLevelDc;
	}

	public List<FxpgResp.FxpgLevel> getRiskLevelDc() {
		return riskLevelDc;
	}

	public void setRiskLevelDc(List<FxpgResp.FxpgLevel> riskLevelDc) {
		this.riskLevelDc = riskLevelDc;
	}

	public List<FxpgResp.FxpgLevel> getProjectResultDc() {
		return projectResultDc;
	}

	public void setProjectResultDc(List<FxpgResp.FxpgLevel> projectResultDc) {
		this.projectResultDc = projectResultDc;
	}

	/**
	 * subOrgList and mqrz_img have setters only, so this class hands them out to no one.
	 */
	public void setSubOrgList(List<Object> subOrgList) {
		this.subOrgList = subOrgList;
	}

	public void setMqrz_img(File mqrz_img) {
		this.mqrz_img = mqrz_img;
	}

	public List<ZdcsResp.BlackLevel> getBlackLevels() {
		return blackLevels;
	}

	/**
	 * Setting null here replaces the empty default list, and getBlackLevels then returns null.
	 */
	public void setBlackLevels(List<ZdcsResp.BlackLevel> blackLevels) {
		this.blackLevels = blackLevels;
	}

	public List<ZdcsResp.BlackType> getBlackTypes() {
		return blackTypes;
	}

	public void setBlackTypes(List<ZdcsResp.BlackType> blackTypes) {
		this.blackTypes = blackTypes;
	}

	public List<ZdcsResp.EventType> getEventTypes() {
		return eventTypes;
	}

	public void setEventTypes(List<ZdcsResp.EventType> eventTypes) {
		this.eventTypes = eventTypes;
	}
}
