/*
 * Home page data parsed from the main info reply. It holds the performance rates and summary, the
 * clock-in state and times, birId and the clock type, and counts of pending items. Only type has a
 * setter, so it is the one value that can change after parsing; the rest stay as received.
 */
package cn.welravia.sqxxh.gridinfo.om;

/**
 * 网格首页数据：履职评价、签到状态与待办数量
 */
public class HomeInfoOM {

	/**
	 * The rates are kept as text exactly as the reply sends them; nothing here formats them.
	 */
	private String logRate;
	private String checkRate;
	private String visitRate;
	private String closingRate;
	private String summary;
	/** 签到标签，以;分隔的8段 */
	private String inspectionRegisterLabelName;
	/** 当前是否在登记时间内 */
	private boolean mValidate;
	/** 0为上班时段，否则为下班时段 */
	private long startDate;
	private String startCheckTime;
	private String endCheckTime;
	/**
	 * birId is kept as received; nothing in this class reads or changes it.
	 */
	private String birId;
	/** 打卡类型：0签到，1签退 */
	private String type;
	/**
	 * Counts are primitive ints, so a count missing from the reply reads as 0.
	 */
	private int newFileNum;
	private int unFileNum;
	private int dbEventNum;
	private int duEventNum;
	private int visitStaffNum;
	private int onFireNum;

	public String getLogRate() {
		return logRate;
	}

	public String getCheckRate() {
		return checkRate;
	}

	public String getVisitRate() {
		return visitRate;
	}

	public String getClosingRate() {
		return closingRate;
	}

	public String getSummary() {
		return summary;
	}

	public String getInspectionRegisterLabelName() {
		return inspectionRegisterLabelName;
	}

	/**
	 * The getter name keeps the m prefix of the field.
	 */
	public boolean ismValidate() {
		return mValidate;
	}

	public long getStartDate() {
		return startDate;
	}

	public String getStartCheckTime() {
		return startCheckTime;
	}

	public String getEndCheckTime() {
		return endCheckTime;
	}

	public String getBirId() {
		return birId;
	}

	public String getType() {
		return type;
	}

	/**
	 * Lets a caller switch the stored clock type after parsing.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public int getNewFileNum() {
		return newFileNum;
	}

	public int getUnFileNum() {
		return unFileNum;
	}

	public int getDbEventNum() {
		return dbEventNum;
	}

	public int getDuEventNum() {
		return duEventNum;
	}

	public int getVisitStaffNum() {
		return visitStaffNum;
	}

	public int getOnFireNum() {
		return onFireNum;
	}
}
