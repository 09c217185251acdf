/*
 * Lets the user edit an existing information release, passed in as a Document under the "entity"
 * extra, and resubmit it through XxfbBo. The document seeds the person and group id strings; the
 * two selection dialogs overwrite them, and the submit handlers pass them to updateXxfb. Tapping
 * the content field opens a separate editor layout, and each edit there is copied back into the
 * field. The header button and the bottom button both validate with checkForm and then update,
 * differing only in the status string they send.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.XxfbBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.Timer;
import java.util.TimerTask;

public class XxfbUpdateActivity extends BaseActivity implements
		View.OnClickListener, OnBtnClickListener {

	private ExtHeaderView header;
	private SelectOne docLevel;

	// 提交、保存按钮
	private Button addBtn;

	private XxfbBo xxfbBo;
	// 主题
	private InputField xxfb_content;

	private ExtEditTextView textView;
	private FrameLayout mainLayout, subjectLayout;
	private Button subjectBtn;

	private Document doc;

	private String selectPersonIds;
	private OutputLable userNamesText;
	private String selectGroupIds;
	private OutputLable groupNamesText;

	private SelectUserDialog dialog;

	private SelectGroupDialog gDialog;

	@Override
	public int getContentView() {
		return R.layout.xxfb;
	}

	@Override
	public void initComponent() {

		// getExtras() is dereferenced without a check, so the launching intent must supply the
		// document under "entity".
		doc = (Document) getIntent().getExtras().getSerializable("entity");
		
		// Starting from the flow instance's ids means a submit without opening either dialog keeps
		// the existing recipients.
		selectPersonIds = doc.getFlowIns().getStaffIds();
		selectGroupIds = doc.getFlowIns().getGroupIds();

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改信息发布");

		// 确定按钮
		header.setBtn2Visible(View.VISIBLE);
		// Clicks on this header button reach onClick with the id R.id.btn2.
		header.registBtn2("提交", this);

		// 档案密级
		docLevel = (SelectOne) findViewById(R.id.docLevel);
		docLevel.setKeyValues(DataMgr.getInstance().getDocLevels());

		// 提交、保存按钮
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		// 主题
		xxfb_content = (InputField) findViewById(R.id.xxfb_content);
		// This handler reads mainLayout, subjectLayout and textView, which are assigned further
		// down; it only runs on a click after initComponent returns, so they are set by then.
		xxfb_content.registOnClick(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mainLayout.setVisibility(View.GONE);
				subjectLayout.setVisibility(View.VISIBLE);
				// The stored value is parsed as HTML, so tags in it are shown as formatting in the
				// editor rather than as literal text.
				textView.setText(Html.fromHtml(xxfb_content.getValue()));
				// 获取焦点
				textView.requestFocus();
				// 弹出软键盘
				final Timer timer = new Timer();
				// Toggles the soft keyboard 100 ms after the editor requests focus, running on the
				// Timer's own thread rather than the UI thread.
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager imm = (InputMethodManager) getApplicationContext()
								.getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}, 100);
			}

		});

		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		subjectLayout = (FrameLayout) findViewById(R.id.subjectLayout);
		subjectBtn = (Button) findViewById(R.id.subjectBtn);
		subjectBtn.setOnClickListener(this);

		textView = (ExtEditTextView) findViewById(R.id.subjectEdit);
		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit is copied into the content field, so the field holds the editor's
				// plain text even before subjectBtn is pressed.
				xxfb_content.setValue(textView.getText().toString());
			}
		});

		xxfbBo = new XxfbBo(this);
		// XxfbBo is built on this activity and given the document; checkForm and updateXxfb in
		// onClick rely on this setup.
		xxfbBo.initXxfb(doc);

		// 人员选择
		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is created on the first click and the same instance is shown on later
				// clicks.
				if (dialog == null) {
					dialog = new SelectUserDialog(XxfbUpdateActivity.this,
							new SelectUserDialog.OnSelectPersonListener() {

								@Override
								public void onSelect(String names, String ids) {
									userNamesText.setValue(names);
									// Replaces both the shown names and the id string sent on
									// submit.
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
					gDialog = new SelectGroupDialog(XxfbUpdateActivity.this,
							new SelectGroupDialog.OnSelectGroupListener() {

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

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn2:
			if (xxfbBo.checkForm()) {
				// The header button submits with status "2" and addBtn sends "1". Nothing is sent
				// if checkForm fails.
				xxfbBo.updateXxfb(doc, "2",selectPersonIds,selectGroupIds);
			}
			break;
		case R.id.addBtn:
			if (xxfbBo.checkForm()) {
				xxfbBo.updateXxfb(doc, "1",selectPersonIds,selectGroupIds);
			}
			break;
		case R.id.subjectBtn:
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			// Closes the editor and copies its text back; the text watcher has normally done this
			// already.
			xxfb_content.setValue(textView.getText().toString());
			break;
		}
	}

}
