/*
 * Gson target for the generic-event service, adding to the FlowResp fields. A list response fills
 * result. An add or detail response fills event, parties, attachList and orgList. There are no
 * setters: Gson fills the fields by reflection, and any key missing from the JSON leaves its field
 * null.
 */
package cn.welravia.sqxxh.zz.tysj.pt.resp;

import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.resp.FlowResp;
import cn.welravia.sqxxh.resp.PartyMan;

import java.io.Serializable;
import java.util.List;

/**
 * 通用事件：列表（result），新增或详情时的事件、当事人、附件、流程、下一步及可选的组织
 */
public class TysjResp extends FlowResp {

	private List<TysjItem> result;
	private TysjItem event;
	private List<PartyMan> parties;
	private List<Document.Attachment> attachList;
	/**
	 * Read by TysjBo.getOrgMap, which iterates it without a null check.
	 */
	private List<Org> orgList;

	public List<TysjItem> getResult() {
		return result;
	}

	public TysjItem getEvent() {
		return event;
	}

	public List<PartyMan> getParties() {
		return parties;
	}

	public List<Document.Attachment> getAttachList() {
		return attachList;
	}

	public List<Org> getOrgList() {
		return orgList;
	}

	/** 通用事件 */
	public static class TysjItem implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String eventName;
		private String happenTime;
		private String occurred;
		private String content;
		private String progress;
		private String progressName;

		public String getId() {
			return id;
		}

		public String getEventName() {
			return eventName;
		}

		public String getHappenTime() {
			return happenTime;
		}

		public String getOccurred() {
			return occurred;
		}

		public String getContent() {
			return content;
		}

		public String getProgress() {
			return progress;
		}

		public String getProgressName() {
			return progressName;
		}
	}

	/** 当事人可属的组织 */
	public static class Org {
		private String orgName;
		private String orgCode;

		public String getOrgName() {
			return orgName;
		}

		public String getOrgCode() {
			return orgCode;
		}
	}
}
