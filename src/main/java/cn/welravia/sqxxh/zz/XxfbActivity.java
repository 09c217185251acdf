/*
 * A form for composing and publishing an item with a level, subject text and chosen recipients,
 * both people and groups. Header button 1 leaves the screen, asking for confirmation when
 * XxfbBo.saveCheck returns true. Header button 2 and addBtn both validate with checkForm and then
 * call addXxfb; they differ only in the first argument, "2" or "1". The recipient labels open
 * selection dialogs that are created on first tap. Their callbacks put the chosen names on the
 * label and store the ids in fields that are passed to addXxfb. Text typed in the subject editor
 * is copied into the content field.
 */
package cn.welravia.sqxxh.zz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.SelectContactBo;
import cn.welravia.sqxxh.bo.XxfbBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class XxfbActivity extends BaseActivity implements OnBtnClickListener,
		View.OnClickListener {

	private ExtHeaderView header;

	private SelectOne docLevel;

	private Button addBtn;

	private InputField xxfb_content;

	private FrameLayout mainLayout;

	private FrameLayout subjectLayout;

	private Button subjectBtn;

	private ExtEditTextView textView;

	private XxfbBo xxfbBo;

	private OutputLable userNamesText;

	private SelectUserDialog dialog;

	/**
	 * Person ids from the person dialog; null until a selection is made, and passed as-is to
	 * addXxfb.
	 */
	private String selectPersonIds;

	private OutputLable groupNamesText;

	private SelectGroupDialog gDialog;

	/**
	 * Group ids from the group dialog; null until a selection is made, and passed as-is to
	 * addXxfb.
	 */
	private String selectGroupIds;

	private SelectContactBo bo;

	@Override
	public int getContentView() {
		return R.layout.xxfb;
	}

	@Override
	public void initComponent() {

		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("信息发布");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("提交", this);
		
		header.setType("xxfb");

		docLevel = (SelectOne) findViewById(R.id.docLevel);
		// The level choices come from the shared DataMgr.
		docLevel.setKeyValues(DataMgr.getInstance().getDocLevels());

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		xxfb_content = (InputField) findViewById(R.id.xxfb_content);

		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);

		subjectLayout = (FrameLayout) findViewById(R.id.subjectLayout);

		subjectBtn = (Button) findViewById(R.id.subjectBtn);
		subjectBtn.setOnClickListener(this);

		textView = (ExtEditTextView) findViewById(R.id.subjectEdit);

		// Every edit copies the whole subject-editor text into xxfb_content, so the two stay equal
		// while typing.
		textView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				xxfb_content.setValue(textView.getText().toString());
			}
		});

		xxfbBo = new XxfbBo(this);

		userNamesText = (OutputLable) findViewById(R.id.userNamesText);

		userNamesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built on the first tap, and the same instance is shown on later
				// taps.
				if (dialog == null) {
					dialog = new SelectUserDialog(XxfbActivity.this,
							new SelectUserDialog.OnSelectPersonListener() {

								@Override
								public void onSelect(String personNames,
										String personIds) {
									// Names go to the visible label; ids are kept for submission.
									userNamesText.setValue(personNames);
									selectPersonIds = personIds;
								}
							});
				}
				dialog.show();
			}
		});

		groupNamesText = (OutputLable) findViewById(R.id.groupNamesText);

		groupNamesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The group dialog follows the same pattern: it is built once, and its callback
				// stores the names on the label and the ids in selectGroupIds.
				if (gDialog == null) {
					gDialog = new SelectGroupDialog(XxfbActivity.this,
							new SelectGroupDialog.OnSelectGroupListener() {

								@Override
								public void onSelect(String selectedNames,
										String selectedIds) {
									groupNamesText.setValue(selectedNames);
									selectGroupIds = selectedIds;
								}
							});
				}
				gDialog.show();
			}
		});

		bo = new SelectContactBo(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn1) {
			// When saveCheck is true, the user must confirm. The positive button closes the
			// screen; the negative button only closes the dialog.
			if (xxfbBo.saveCheck()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("你还未保存当前操作");
				builder.setMessage("确定不保存吗？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			} else {
				finish();
			}

		} else if (id == R.id.btn2) {
			// Submit sends "2" and addBtn sends "1"; nothing is sent when checkForm fails.
			if (xxfbBo.checkForm()) {
				xxfbBo.addXxfb("2", selectPersonIds, selectGroupIds);
			}
		} else if (id == R.id.addBtn) {
			if (xxfbBo.checkForm()) {
				xxfbBo.addXxfb("1", selectPersonIds, selectGroupIds);
			}
		} else if (id == R.id.subjectBtn) {
			// Leaving the subject editor shows the main form, hides the editor, and copies its
			// text once more.
			this.mainLayout.setVisibility(View.VISIBLE);
			this.subjectLayout.setVisibility(View.GONE);
			xxfb_content.setValue(textView.getText().toString());
		}
	}

}
