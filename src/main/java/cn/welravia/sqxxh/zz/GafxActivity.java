/*
 * A form screen for creating a new entry. The user picks persons and groups through dialogs, types
 * a subject in a separate editor panel whose text is mirrored into the form field, and submits
 * through GafxBo. The chosen ids live in two string fields. The dialog callbacks write them, and
 * onClick reads them when it calls addGafx. initComponent wires every view once, and onClick
 * dispatches the header and in-page buttons by view id.
 */
package cn.welravia.sqxxh.zz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.bo.GafxBo;
import cn.welravia.sqxxh.bo.SelectContactBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 个案分析
 */
public class GafxActivity extends BaseActivity implements OnBtnClickListener,OnClickListener {

	private ExtHeaderView header;

	private OutputLable userNamesText;
	private OutputLable groupNamesText;
	private FrameLayout mainLayout;
	private FrameLayout subjectLayout;
	private Button subjectBtn;
	private InputField subjectField;
	private ExtEditTextView textView;

	private Button addBtn;

	private SelectUserDialog dialog;
	private SelectGroupDialog gDialog;

	/**
	 * This stays null until the user confirms a choice in the person dialog, and it is passed
	 * unchanged to addGafx, so submitting without picking sends null.
	 */
	private String selectPersonIds;
	private String selectGroupIds;

	private SelectContactBo bo;
	private GafxBo gafxBo;

	@Override
	public int getContentView() {
		return R.layout.gafx;
	}

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("个案分析");
		header.setBtn2Visible(View.VISIBLE);
		// The header sends its second button's click to this activity's onClick, which recognises
		// it by R.id.btn2.
		header.registBtn2("提交", this);
        header.setType("gafx");
        
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		subjectField = (InputField) findViewById(R.id.subject);
		
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		subjectLayout = (FrameLayout) findViewById(R.id.subjectLayout);
		subjectBtn = (Button) findViewById(R.id.subjectBtn);
		subjectBtn.setOnClickListener(this);
		textView = (ExtEditTextView) findViewById(R.id.subjectEdit);
		// On every edit the watcher copies the whole editor text into subjectField, so the form
		// field matches the editor even if subjectBtn is never pressed.
		textView.addTextChangedListener(new TextWatcher(){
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
				subjectField.setValue(textView.getText().toString());
			}
		});
		
		gafxBo = new GafxBo(this);

		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is built on the first tap and then reused, so every later tap shows
				// the same instance with the same listener.
				if (dialog == null) {
					dialog = new SelectUserDialog(GafxActivity.this, new SelectUserDialog.OnSelectPersonListener() {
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
		groupNamesText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gDialog == null) {
					gDialog = new SelectGroupDialog(GafxActivity.this, new SelectGroupDialog.OnSelectGroupListener() {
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

		bo = new SelectContactBo(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btn1) {// 左侧按钮
			// A true result from saveCheck leads to a confirmation dialog, and the screen finishes
			// only after the user accepts it. Otherwise the screen finishes at once.
			if (gafxBo.saveCheck()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GafxActivity.this);
				builder.setTitle("你还未保存当前操作");
				builder.setMessage("确定不保存吗？");

				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						GafxActivity.this.finish();
					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alert = builder.create();
				alert.show();
			}
			else{
				finish();
			}
		} else if (id == R.id.btn2) {// 右侧按钮
			// Both submit paths validate with checkForm first. They differ only in the first
			// argument: the header button sends "2" and addBtn sends "1".
			if (gafxBo.checkForm()) {
				gafxBo.addGafx("2",selectPersonIds,selectGroupIds);
			}
		} 
		else if (id == R.id.addBtn) {
			if (gafxBo.checkForm()) {
				gafxBo.addGafx("1",selectPersonIds,selectGroupIds);
			}
		} else if (id == R.id.subjectBtn) {
			// This switches back from the subject editor to the main form and copies the editor
			// text once more, although the watcher has already kept the two in step.
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			subjectField.setValue(textView.getText().toString());
		}
	}

}
