/*
 * Holds the data of an event being reported. Callers fill it through setters only; with no
 * getters, the values are read only through the field names. Every field is a String, so counts,
 * ages and times are passed already formatted, and no setter checks its value. Any field that is
 * not set stays null.
 */
package cn.welravia.sqxxh.gridinfo.om;

/**
 * 上报的事件，属性名即提交的参数名
 */
public class EventInfoOm {

	/**
	 * type and status are stored as given; nothing here limits them to a set of codes.
	 */
	private String type;
	private String status;
	/**
	 * Like rentStartToStr and rentEndToStr, holds a time already turned into text; no format is
	 * enforced here.
	 */
	private String happenTimeToStr;
	private String buildingId;
	private String reporter;
	/**
	 * involvedNum is a count held as text, so the caller converts the number before setting it.
	 */
	private String involvedNum;
	private String urgencyDegree;
	private String influenceDegree;
	private String cause;
	private String source;
	private String content;
	/**
	 * occurred, results and remarks are free-text descriptions of what happened and how it ended.
	 */
	private String occurred;
	private String results;
	private String remarks;
	/**
	 * depName and depAddr describe the department concerned, and personName, liveAddr and
	 * phoneNumber the person concerned.
	 */
	private String depName;
	private String depAddr;
	private String personName;
	private String liveAddr;
	private String phoneNumber;
	private String handleDate;
	/**
	 * firstImg and videoFile hold references to attached media as plain strings.
	 */
	private String firstImg;
	private String videoFile;
	/**
	 * Rental fields: the two parties, the period as text, and the count and staff of the rental.
	 */
	private String lessor;
	private String lessee;
	private String rentStartToStr;
	private String rentEndToStr;
	private String rentNum;
	private String rentalStaff;
	/**
	 * Fields for an individual: name, sex, age and idnumber, all as text.
	 */
	private String peopleName;
	private String sex;
	private String age;
	private String idnumber;
	/**
	 * Visit-record fields: the kind, date, time, reason, form and effect of a visit.
	 */
	private String visitType;
	private String visitDate;
	private String visitTime;
	private String visitReason;
	private String visitShape;
	private String visitEffect;
	/**
	 * crimeDescription, recentAct, chatsContent and takeMeasures describe the person's record,
	 * recent acts, the talk held and the measures taken.
	 */
	private String crimeDescription;
	private String recentAct;
	private String chatsContent;
	private String takeMeasures;

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setHappenTimeToStr(String happenTimeToStr) {
		this.happenTimeToStr = happenTimeToStr;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}

	public void setInvolvedNum(String involvedNum) {
		this.involvedNum = involvedNum;
	}

	public void setUrgencyDegree(String urgencyDegree) {
		this.urgencyDegree = urgencyDegree;
	}

	public void setInfluenceDegree(String influenceDegree) {
		this.influenceDegree = influenceDegree;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOccurred(String occurred) {
		this.occurred = occurred;
	}

	public void setResults(String results) {
		this.results = results;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setDepName(String depName) {
		this.depName = depName;
	}

	public void setDepAddr(String depAddr) {
		this.depAddr = depAddr;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public void setLiveAddr(String liveAddr) {
		this.liveAddr = liveAddr;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setHandleDate(String handleDate) {
		this.handleDate = handleDate;
	}

	public void setFirstImg(String firstImg) {
		this.firstImg = firstImg;
	}

	public void setVideoFile(String videoFile) {
		this.videoFile = videoFile;
	}

	public void setLessor(String lessor) {
		this.lessor = lessor;
	}

	public void setLessee(String lessee) {
		this.lessee = lessee;
	}

	public void setRentStartToStr(String rentStartToStr) {
		this.rentStartToStr = rentStartToStr;
	}

	public void setRentEndToStr(String rentEndToStr) {
		this.rentEndToStr = rentEndToStr;
	}

	public void setRentNum(String rentNum) {
		this.rentNum = rentNum;
	}

	public void setRentalStaff(String rentalStaff) {
		this.rentalStaff = rentalStaff;
	}

	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}

	public void setVisitDate(String visitDate) {
		this.visitDate = visitDate;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public void setVisitReason(String visitReason) {
		this.visitReason = visitReason;
	}

	public void setVisitShape(String visitShape) {
		this.visitShape = visitShape;
	}

	public void setVisitEffect(String visitEffect) {
		this.visitEffect = visitEffect;
	}

	public void setCrimeDescription(String crimeDescription) {
		this.crimeDescription = crimeDescription;
	}

	public void setRecentAct(String recentAct) {
		this.recentAct = recentAct;
	}

	public void setChatsContent(String chatsContent) {
		this.chatsContent = chatsContent;
	}

	public void setTakeMeasures(String takeMeasures) {
		this.takeMeasures = takeMeasures;
	}
}
