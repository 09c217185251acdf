/*
 * Extends BaseResponse with one MdjfResp.Dispute, its trace as MdjftjAddResp.InsFlowList steps,
 * and Dict option lists.
 */
package cn.welravia.sqxxh.resp;

import java.util.List;

/**
 * 矛盾纠纷详情及类型、级别选项（新增时只有选项）
 */
public class MdjfDetailResp extends BaseResponse {

	private MdjfResp.Dispute dispute;
	private List<MdjftjAddResp.InsFlowList> insFlowArray;
	private List<Dict> kinds;
	/**
	 * Dispute has disputeKindLabel but no label for disputeLevel, so a level's name can only be
	 * found by matching its value against these entries.
	 */
	private List<Dict> levels;

	public MdjfResp.Dispute getDispute() {
		return dispute;
	}

	public List<MdjftjAddResp.InsFlowList> getInsFlowArray() {
		return insFlowArray;
	}

	public List<Dict> getKinds() {
		return kinds;
	}

	public List<Dict> getLevels() {
		return levels;
	}

	/** 选项：名称 → 取值 */
	public static class Dict {
		private String name;
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
	}
}
