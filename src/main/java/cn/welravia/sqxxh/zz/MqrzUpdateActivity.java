/*
 * Edits an existing Mqrz record that arrives as a Serializable Document in the "entity" extra,
 * reusing the mqrz layout. initComponent seeds the person and group ids from the document's flow
 * instance and lets MqrzBo load the document. It then wires the subject editor: tapping
 * subjectField swaps to subjectLayout with the text copied in, and the editor mirrors every change
 * back into subjectField. addBtn and header btn2 both require checkForm and call updateMqrz with
 * the document, "1" or "2", and the current ids.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.OutputLable;
import cn.welravia.sqxxh.bo.MqrzBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.Timer;
import java.util.TimerTask;

public class MqrzUpdateActivity extends BaseActivity implements OnClickListener, OnBtnClickListener {

	private Button addBtn;
	private Document doc;
	private MqrzBo mqrzBo;
	private ExtHeaderView header;

	private InputField subjectField;
	private FrameLayout mainLayout;
	private FrameLayout subjectLayout;
	private Button subjectBtn;
	private ExtEditTextView textView;
	private OutputLable userNamesText;
	private OutputLable groupNamesText;
	private SelectUserDialog dialog;
	private SelectGroupDialog gDialog;
	private String selectPersonIds;
	private String selectGroupIds;

	@Override
	public int getContentView() {
		return R.layout.mqrz;
	}

	@Override
	public void initComponent() {
		// The launching intent must carry a Document under "entity"; without extras or without a
		// flow instance the lines below throw NullPointerException.
		doc = (Document) this.getIntent().getExtras().getSerializable("entity");
		// Seeded from the stored record, so submitting without reopening either dialog resends the
		// original staff and group ids.
		selectPersonIds = doc.getFlowIns().getStaffIds();
		selectGroupIds = doc.getFlowIns().getGroupIds();
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改民情日志");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("提交", this);

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		
		mqrzBo = new MqrzBo(this);
		// Filling the form from doc is left to MqrzBo; this class keeps doc only to hand it to
		// updateMqrz.
		mqrzBo.initMqrzData(doc);

		subjectField = (InputField) findViewById(R.id.subject);
		
		// The listener uses mainLayout, subjectLayout and textView, which are assigned further
		// down; this works because taps can arrive only after initComponent returns.
		subjectField.registOnClick(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mainLayout.setVisibility(View.GONE);
				subjectLayout.setVisibility(View.VISIBLE);
				textView.setText(subjectField.getValue());
				textView.requestFocus();
				// Selecting all on focus lets the first keystroke replace the whole copied
				// subject.
				textView.setSelectAllOnFocus(true);
				textView.setSelected(true);
				
				//延迟弹出软键盘
				Timer timer = new Timer(); 
				// Each tap creates a new Timer whose task runs once 100 ms later on the timer's
				// thread; toggleSoftInput then shows the keyboard if it is hidden.
				timer.schedule(new TimerTask() 
				{ 
					@Override 
					public void run() 
					{ 
						InputMethodManager inputManager = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} 
				}, 100); 
			}
		});
		
		mainLayout = (FrameLayout) findViewById(R.id.mainLayout);
		subjectLayout = (FrameLayout) findViewById(R.id.subjectLayout);
		subjectBtn = (Button) findViewById(R.id.subjectBtn);
		subjectBtn.setOnClickListener(this);
		textView = (ExtEditTextView) findViewById(R.id.subjectEdit);
		// Mirroring on every change means subjectField already holds the edited text when
		// subjectBtn returns to the main layout.
		textView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				subjectField.setValue(textView.getText().toString());
			}
		});
		
		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created lazily on the first tap and reused, as in the create screen; the
				// callback overwrites the seeded ids.
				if (dialog == null) {
					dialog = new SelectUserDialog(MqrzUpdateActivity.this, new SelectUserDialog.OnSelectPersonListener() {
						@Override
						public void onSelect(String name, String id) {
							userNamesText.setValue(name);
							selectPersonIds = id;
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
					gDialog = new SelectGroupDialog(MqrzUpdateActivity.this, new SelectGroupDialog.OnSelectGroupListener() {
						@Override
						public void onSelect(String name, String id) {
							groupNamesText.setValue(name);
							selectGroupIds = id;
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
		case R.id.addBtn:
			// addBtn and btn2 share validation, document and ids and differ only in the "1" or "2"
			// argument.
			if (mqrzBo.checkForm()) {
				mqrzBo.updateMqrz(doc,"1",selectPersonIds,selectGroupIds);
			}
			break;
		case R.id.subjectBtn:
			// Restores the main layout and copies the editor text once more into subjectField.
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			subjectField.setValue(textView.getText().toString());
			break;
		case R.id.btn2:
			//提交
			if (mqrzBo.checkForm()) {
				mqrzBo.updateMqrz(doc,"2",selectPersonIds,selectGroupIds);
			}
			
			break;
		default:
			break;
		}
	}
}
