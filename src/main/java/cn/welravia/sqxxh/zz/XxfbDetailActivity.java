/*
 * Fills a read-only detail screen for an information release from the inherited doc and view
 * fields, taking its header title from the launching intent. That same title later picks the
 * document type id returned to the base class.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import cn.welravia.sqxxh.Constant;

public class XxfbDetailActivity extends BaseGwlzActivity {

	private String title;

	@Override
	public int getContentView() {
		return R.layout.xxfb_detail;
	}

	@Override
	public void initData() {
		
		header.setTitle("信息发布");
		title = (String) getIntent().getExtras().getSerializable("title");
		
		// Replaces the fixed title set just above; getExtras() is used without a null check, so
		// the launching intent must carry a "title" extra.
		header.setTitle(title);
		
		// A non-empty related-document title wins; otherwise a non-empty flow-instance title is
		// used and the person and group rows are hidden. If both are empty, doc_title keeps its
		// layout value.
		if(doc.getRelaDocBean().getDoc_title() != null && !"".equals(doc.getRelaDocBean().getDoc_title())) {
			doc_title.setValue(doc.getRelaDocBean().getDoc_title());
		} else if(doc.getFlowIns().getDocTitle() != null && !"".equals(doc.getFlowIns().getDocTitle())) {
			doc_title.setValue(doc.getFlowIns().getDocTitle());
			userNamesText.setVisibility(View.GONE);
			groupNamesText.setVisibility(View.GONE);
		}

		partyName.setValue(doc.getFlowIns().getSendStaffOrgName());
		sendStaffName.setValue(doc.getFlowIns().getSendStaffName());
		// 档案密级
		docLevel.setValue(doc.getFlowIns().getDocLevelLabel());

		// 档案类型
		docTypeName.setValue(doc.getFlowIns().getDocTypeName());

		// 档案内容
		content.setValue(doc.getRelaDocBean().getContent());
		
		doneStaffNameList.setValue(doc.getFlowIns().getDoneStaffNameList());
		todoStaffNameList.setValue(doc.getFlowIns().getTodoStaffNameList());

	}
	
	@Override
	public String getDocTypeId() {
		// Only an exact match with the fifth type label selects the fifth type value; any other
		// title, null included, falls back to the first value.
		return Constant.GWLZ_TYPE[4].equals(title) ? Constant.GWLZ_TYPE_VALUE[4] : Constant.GWLZ_TYPE_VALUE[0];
	}

}
