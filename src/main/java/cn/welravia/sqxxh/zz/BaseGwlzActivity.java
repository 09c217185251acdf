/*
 * Base for official document flow detail screens. It reads the document and user info from the
 * intent, binds the shared read-only fields and the reply and forwarding controls, then fetches
 * the full document through BaseGwlzBo. When that fetch calls back, doc is replaced and the
 * subclass's initData fills the fields. getDocTypeId supplies the type id used when forwarding and
 * when opening the operations screen. The state label, compared with Constant.GWLZ_STATE, decides
 * what is visible: index 2 hides the reply bar and marks the document editable, and indices 1 or 3
 * show the reply text, the pickers and the forward button.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.BaseGwlzBo;
import cn.welravia.sqxxh.bo.SelectContactBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 描述：公文流转detail基类
 */
public abstract class BaseGwlzActivity extends BaseActivity implements OnBtnClickListener, View.OnClickListener {

	/**
	 * Starts as the "entity" extra and is replaced by the fully loaded document when
	 * getDetailDocument calls back.
	 */
	protected Document doc;

	protected Document.UserInfo userInfo;

	protected ExtHeaderView header;

	/**
	 * 是否是已发件
	 */
	protected boolean isSended = true;

	/**
	 * True only when the state label matches GWLZ_STATE[2]. It is used only as the "isEdit" extra
	 * for GwlzOperaActivity.
	 */
	private boolean isEdit = false;

	protected OutputLable partyName;

	protected OutputLable sendStaffName;

	protected OutputLable docLevel;

	protected OutputLable docTypeName;

	protected OutputLable doc_title;

	protected OutputLable gridName;

	protected OutputLable appoint;

	protected OutputLable anaTimeStr;

	protected OutputLable relaPerson;

	protected OutputLable matterReason;

	protected OutputLable submit;

	protected OutputLable currentState;

	protected OutputLable nextDealOpinion;

	protected OutputLable content;

	protected OutputLable doneStaffNameList;

	protected OutputLable todoStaffNameList;

	protected OutputLable oaDocTransLogList;

	protected BaseGwlzBo baseGwlzBo;

	private LinearLayout replyLayout;

	private InputField replayContent;

	private SelectContactBo bo;

	private SelectUserDialog dialog;

	private SelectGroupDialog gDialog;

	private Button addBtn;

	/**
	 * Set by the SelectUserDialog callback and null until a person is chosen. It is passed to
	 * submitGw and to the "more" screen.
	 */
	private String selectPersonIds;

	private String selectGroupIds;

	protected Button replyBtn;

	protected EditText replyEdit;

	protected OutputLable userNamesText;

	protected OutputLable groupNamesText;

	@Override
	public void initComponent() {
		
		doc = (Document) getIntent().getExtras().getSerializable("entity");
		userInfo = (Document.UserInfo) getIntent().getExtras().getSerializable("userInfo");
		
		header = (ExtHeaderView) findViewById(R.id.header);
		
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("更多", this);
		
		// Every other state keeps the defaults, isSended true and isEdit false.
		if (Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
			isSended = false;
			isEdit = true;
		}

		replyEdit = (EditText) findViewById(R.id.replyEdit);
		replyEdit.setOnClickListener(this);

		replyBtn = (Button) findViewById(R.id.replyBtn);
		replyBtn.setOnClickListener(this);
		
		partyName = (OutputLable) findViewById(R.id.partyName);
		sendStaffName = (OutputLable) findViewById(R.id.sendStaffName);
		docLevel = (OutputLable) findViewById(R.id.docLevel);
		docTypeName = (OutputLable) findViewById(R.id.docTypeName);
		doc_title = (OutputLable) findViewById(R.id.doc_title);
		gridName = (OutputLable) findViewById(R.id.gridName);
		appoint = (OutputLable) findViewById(R.id.appoint);
		anaTimeStr = (OutputLable) findViewById(R.id.anaTimeStr);
		relaPerson = (OutputLable) findViewById(R.id.relaPerson);
		matterReason = (OutputLable) findViewById(R.id.matterReason);
		submit = (OutputLable) findViewById(R.id.submit);
		currentState = (OutputLable) findViewById(R.id.currentState);
		nextDealOpinion = (OutputLable) findViewById(R.id.nextDealOpinion);
		content = (OutputLable) findViewById(R.id.content);

		replyLayout = (LinearLayout) findViewById(R.id.replyLayout);

		replayContent = (InputField) findViewById(R.id.replayContent);
		// Preset to "已阅！" and hidden. Its value is still sent to GwlzOperaActivity as
		// "replayContent" even while hidden.
		replayContent.setValue("已阅！");
		replayContent.setVisibility(View.GONE);

		doneStaffNameList = (OutputLable) findViewById(R.id.doneStaffNameList);
		todoStaffNameList = (OutputLable) findViewById(R.id.todoStaffNameList);

		bo = new SelectContactBo(this);
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getDocTypeId is resolved at click time. The group or person ids are still null
				// if the matching dialog was never used.
				bo.submitGw(doc, getDocTypeId(), null, selectGroupIds, selectPersonIds, replayContent.getValue());
			}
		});
		addBtn.setVisibility(View.GONE);

		userNamesText = (OutputLable) findViewById(R.id.userNamesText);

		userNamesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each dialog is created on the first tap and reused. Later choices overwrite both
				// the shown names and the stored ids.
				if (dialog == null) {
					dialog = new SelectUserDialog(BaseGwlzActivity.this, new SelectUserDialog.OnSelectPersonListener() {

						@Override
						public void onSelect(String names, String ids) {
							userNamesText.setValue(names);
							selectPersonIds = ids;
						}
					});
				}
				dialog.show();
			}
		});

		groupNamesText = (OutputLable) findViewById(R.id.groupNamesText);
		groupNamesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gDialog == null) {
					gDialog = new SelectGroupDialog(BaseGwlzActivity.this, new SelectGroupDialog.OnSelectGroupListener() {

						@Override
						public void onSelect(String names, String ids) {
							groupNamesText.setValue(names);
							selectGroupIds = ids;
						}
					});
				}
				gDialog.show();
			}
		});

		// The pickers start hidden and are shown again only by the state check below, for
		// GWLZ_STATE[1] or [3].
		userNamesText.setVisibility(View.GONE);
		groupNamesText.setVisibility(View.GONE);

		if (!isSended) {
			replyLayout.setVisibility(View.GONE);
		}
		if (Constant.GWLZ_STATE[1].equals(doc.getFlowIns().getStateLabel()) || Constant.GWLZ_STATE[3].equals(doc.getFlowIns().getStateLabel())) {
			replayContent.setVisibility(View.VISIBLE);
			userNamesText.setVisibility(View.VISIBLE);
			groupNamesText.setVisibility(View.VISIBLE);
			addBtn.setVisibility(View.VISIBLE);
		}

		baseGwlzBo = new BaseGwlzBo(this);
		
		// Runs after every view is bound, so initData can write into them. In this class initData
		// is called only from this callback.
		baseGwlzBo.getDetailDocument(doc, new BaseGwlzBo.GwlzCallBack() {

			@Override
			public void callBack(Document mdoc) {
				doc = mdoc;
				initData();
			}
		});

	}

	public abstract void initData();

	public abstract String getDocTypeId();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn2:// 更多
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("entity", doc);
				bundle.putString("docTypeId", getDocTypeId());
				bundle.putBoolean("isSended", isSended);
				bundle.putBoolean("isEdit", isEdit);
				bundle.putSerializable("userInfo",userInfo);
				
				bundle.putString("selectPersonIds", selectPersonIds);
				bundle.putString("selectGroupIds", selectGroupIds);
				bundle.putString("replayContent", replayContent.getValue());
				intent.putExtras(bundle);
				intent.setClass(this, GwlzOperaActivity.class);
				startActivity(intent);
				break;
			case R.id.replyBtn:
				// Only the exact empty string is rejected; whitespace such as "  " passes and is
				// sent as the reply.
				if ("".equals(replyEdit.getText().toString())) {
					TipUtils.showToast(this, "请输入回复内容");
				} else {
					// The ids come from the current doc's flow instance, which is the loaded
					// document once the detail callback has run.
					baseGwlzBo.reply(replyEdit.getText().toString(), doc.getFlowIns().getInsFlowId(), doc.getFlowIns().getInputGroupId(), doc.getFlowIns().getParentInsFlowKeyId());
				}
				break;
		}
	}
}
