/*
 * Builds a form screen for composing a routine report. initComponent wires the layout views and
 * fills the priority picker from DataMgr. It also sets up two picker dialogs, one for people and
 * one for groups, each created lazily; their callbacks store the chosen ids in selectPersonIds and
 * selectGroupIds. A subject editor mirrors its text into the title field on every edit. onClick
 * then routes button presses: btn1 asks for confirmation when LxbgBo.saveCheck returns true, and
 * both submit paths call LxbgBo.checkForm before addLxbg with the stored ids.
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
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.LxbgBo;
import cn.welravia.sqxxh.bo.SelectContactBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 例行报告
 */
public class LxbgActivity extends BaseActivity implements
		OnBtnClickListener,OnClickListener {
	private ExtHeaderView header;// 标题栏
	
	private Button subjectBtn;
	
	private SelectOne docLevel; // 缓急程度

	private Button addBtn;

	private InputField xxfb_content; // 标题

	private ExtEditTextView textView; // 输入

	private FrameLayout mainLayout;
	private FrameLayout subjectLayout;
	
	private LxbgBo lxbgBo;
	
	private SelectContactBo bo;
	
	/** 选择人员 */
	private OutputLable userNamesText;

	private SelectUserDialog dialog;
	
	private SelectGroupDialog gDialog;
	
	/**
	 * Both stay null until a picker dialog reports a selection, so submitting without picking
	 * anyone passes null ids to addLxbg.
	 */
	private String selectPersonIds,selectGroupIds;
	
	// 分组选择
	private OutputLable groupNamesText;

	@Override
	public void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("例行报告");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("提交", this);
		header.setType("lxbg");
		docLevel = (SelectOne) findViewById(R.id.docLevel);
		docLevel.setKeyValues(DataMgr.getInstance().getDocLevels());
		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);
		xxfb_content = (InputField) findViewById(R.id.xxfb_content);
		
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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Copies the whole editor text after every change, so the title field tracks the
				// subject editor even if subjectBtn is never pressed.
				xxfb_content.setValue(textView.getText().toString());
			}
		});
		lxbgBo = new LxbgBo(this);
		
		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog == null){// 首次点击时创建对话框，之后复用
					dialog = new SelectUserDialog(LxbgActivity.this, 
							new SelectUserDialog.OnSelectPersonListener() {
						@Override
						public void onSelect(String name, String ids) {
							userNamesText.setValue(name);
							// The displayed name and the ids are kept apart; only this field
							// carries the ids on to submission.
							selectPersonIds=ids;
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
				// Same lazy pattern as the person picker: one group dialog is built on the first
				// tap and the same instance is shown on later taps.
				if(gDialog == null){
					gDialog = new SelectGroupDialog(LxbgActivity.this, 
							new SelectGroupDialog.OnSelectGroupListener() {
						@Override
						public void onSelect(String name, String ids) {
							groupNamesText.setValue(name);
							// Overwrites any earlier group choice; the last selection wins.
							selectGroupIds=ids;
						}
					});
				}
				
				gDialog.show();
			}
		});
		
		bo = new SelectContactBo(this);
	}

	@Override
	public int getContentView() {
		return R.layout.lxbg;
	}


	@Override
	public void onClick(View view) {
		// A single listener serves btn1, btn2, addBtn and subjectBtn, so it dispatches on the view
		// id.
		int id = view.getId();
		if (id == R.id.btn1) {
			// 有未保存内容时确认退出
			{
				// When saveCheck returns true, the user must confirm before finish() runs;
				// otherwise the activity closes at once.
				if(lxbgBo.saveCheck()){
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("你还未保存当前操作");
					builder.setMessage("确定不保存吗？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Dismissing before finish() closes the dialog while the activity is
							// still alive.
							dialog.dismiss();
							finish();
						}

					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancelling only closes the dialog and leaves the form as it was.
							dialog.dismiss();
						}
					});
					builder.create().show();
				}else{
					finish();
				}	
			}
		} else if (id == R.id.btn2) {
			// 提交
		{
			if(lxbgBo.checkForm()){
				// Both submit paths run the same validation and pass the same ids; they differ
				// only in the first argument, "2" here and "1" for addBtn.
				lxbgBo.addLxbg("2",selectPersonIds,selectGroupIds);
			}
		}

		} else if (id == R.id.addBtn) {
		{
			if(lxbgBo.checkForm()){
				lxbgBo.addLxbg("1",selectPersonIds,selectGroupIds);
			}		
		}
		} else if (id == R.id.subjectBtn) {
		{
			// Switches back from the subject editor to the main form and copies the editor text
			// into the title field once more.
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			xxfb_content.setValue(textView.getText().toString());
		}
		}
	}
}
