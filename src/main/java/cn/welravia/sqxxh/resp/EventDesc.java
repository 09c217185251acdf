/*
 * Holds one group of pending items as plain strings, the count included; each getter and setter
 * reads or writes its field with no check or conversion.
 */
package cn.welravia.sqxxh.resp;

/**
 * 一类待办事项：类别（0公文，1业务事件）、事项类型、名称、件数
 */
public class EventDesc {

	private String eventType;
	private String eventName;
	/**
	 * The count is kept as text, so any caller needing a number must parse it.
	 */
	private String count;
	private String category;

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
}
