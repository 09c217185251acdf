/*
 * An edit screen for an existing entry. The entry arrives as a Document in the intent extra
 * "entity". Its flow instance seeds the selected staff and group ids, and GafxBo fills the shared
 * layout from it. Tapping the subject field hides the main form, shows the editor panel preloaded
 * with the current subject and opens the soft keyboard after 100 ms. subjectBtn switches back.
 * Submitting calls updateGafx with the same Document and the current ids.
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
import cn.welravia.sqxxh.bo.GafxBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.Timer;
import java.util.TimerTask;

public class GafxUpdateActivity extends BaseActivity implements OnBtnClickListener,OnClickListener {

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

	private String selectPersonIds;
	private String selectGroupIds;

	private GafxBo gafxBo;
	private Document doc;

	@Override
	public int getContentView() {
		return R.layout.gafx;
	}

	@Override
	public void initComponent() {
		// The activity must be started with extras that hold a Document under "entity". Missing
		// extras throw a NullPointerException here, and so does a missing entry on the next line.
		doc = (Document) getIntent().getExtras().getSerializable("entity"); 
		// Seeding the ids from the document means that a submit without reopening the dialogs
		// resends the existing staff and group assignments.
		selectPersonIds = doc.getFlowIns().getStaffIds();
		selectGroupIds = doc.getFlowIns().getGroupIds();
		
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改个案分析");
		header.registBtn2("提交", this);
		header.setBtn2Visible(View.VISIBLE);
		
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		subjectField = (InputField) findViewById(R.id.subject);		
		// This listener uses mainLayout, subjectLayout and textView, which are assigned further
		// down. It works because a click can only arrive after initComponent has returned.
		subjectField.registOnClick(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mainLayout.setVisibility(View.GONE);
				subjectLayout.setVisibility(View.VISIBLE);
				textView.setText(subjectField.getValue());
				textView.requestFocus();
				// A new Timer is created on each tap. After 100 ms its background thread toggles
				// the soft keyboard, by which time the editor has taken focus from requestFocus.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {      
					@Override
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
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
		// Edits are mirrored into subjectField as they happen, so the form holds the latest text
		// even before subjectBtn is pressed.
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
		
		// This runs after gafxBo is created and after the text watcher is attached, and it
		// receives the same doc that onClick later passes to updateGafx.
		gafxBo.initGafxData(doc);
		
		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog == null) {
					// The dialog is created on first use and reused afterwards. A selection
					// replaces both the shown names and the ids seeded from the document.
					dialog = new SelectUserDialog(GafxUpdateActivity.this, new SelectUserDialog.OnSelectPersonListener() {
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
					gDialog = new SelectGroupDialog(GafxUpdateActivity.this, new SelectGroupDialog.OnSelectGroupListener() {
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
		int id = v.getId();

		// Both submit paths validate with checkForm first. The header button passes "2" and addBtn
		// passes "1", each with the same doc instance.
		if (id == R.id.btn2) {// 右侧按钮
			if(gafxBo.checkForm()){
				gafxBo.updateGafx(doc,"2",selectPersonIds,selectGroupIds);
			}
		} else if (id == R.id.addBtn) {
			if(gafxBo.checkForm()){
				gafxBo.updateGafx(doc,"1",selectPersonIds,selectGroupIds);
			}
		}
		else if (id == R.id.subjectBtn) {
			// This returns to the main form and copies the editor text into the subject field
			// again.
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			subjectField.setValue(textView.getText().toString());
		}
	}

}
