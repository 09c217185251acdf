/*
 * Opens an existing routine report for editing. initComponent reads the Document passed under the
 * "entity" extra and seeds the recipient ids from its flow instance. It then asks LxbgBo.initLxbg
 * to fill the form from that Document. Tapping the title field swaps to a full subject editor and
 * raises the soft keyboard after a short delay; subjectBtn swaps back, and a text watcher keeps
 * the title in step meanwhile. The person and group pickers are created on first tap and overwrite
 * the seeded ids, and both submit paths validate with LxbgBo.checkForm before passing the same
 * Document to updateLxbg.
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
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.LxbgBo;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.base.ExtEditTextView;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改例行报告
 */
public class LxbgUpdateActivity extends BaseActivity implements
		OnClickListener, OnBtnClickListener {
	private ExtHeaderView header;// 标题栏

	private Button subjectBtn;
	
	private SelectOne docLevel; // 缓急程度

	private Button addBtn;

	private InputField xxfb_content; // 标题

	private ExtEditTextView textView;

	private FrameLayout mainLayout;
	private FrameLayout subjectLayout;

	private LxbgBo lxbgBo;

	/** 选择人员 */
	private OutputLable userNamesText;
	/** 分组选择 */
	private OutputLable groupNamesText;

	private SelectUserDialog dialog;

	private String selectPersonIds;

	private String selectGroupIds;

	private Document doc;

	private SelectGroupDialog gDialog;

	@Override
	public int getContentView() {
		return R.layout.lxbg;
	}

	@Override
	public void initComponent() {

		// The intent must carry a serializable Document under "entity". If there are no extras, or
		// the value is of another type, this line throws, and getFlowIns must return non-null for
		// the two lines below.
		doc = (Document) this.getIntent().getExtras().getSerializable("entity");

		// Seeding from the stored report means a submit without reopening the pickers keeps the
		// report's existing people and groups.
		this.selectPersonIds = doc.getFlowIns().getStaffIds();
		this.selectGroupIds=doc.getFlowIns().getGroupIds();
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("修改例行报告");
		header.registBtn2("提交", this);
		header.setBtn2Visible(View.VISIBLE);
		docLevel = (SelectOne) findViewById(R.id.docLevel);
		docLevel.setKeyValues(DataMgr.getInstance().getDocLevels());

		addBtn = (Button) findViewById(R.id.addBtn);
		addBtn.setOnClickListener(this);

		xxfb_content = (InputField) findViewById(R.id.xxfb_content);
		xxfb_content.registOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// mainLayout, subjectLayout and textView are assigned further down. This works
				// because the listener reads those fields only when tapped, after initComponent
				// has finished.
				mainLayout.setVisibility(View.GONE);
				subjectLayout.setVisibility(View.VISIBLE);
				textView.setText(xxfb_content.getValue());
				textView.requestFocus();
				// The 100 ms delay lets the requestFocus above settle before the keyboard is
				// toggled. The TimerTask runs on the Timer's own background thread, not the UI
				// thread.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// toggleSoftInput flips the keyboard's current state rather than forcing
						// it to be shown.
						inputManager.toggleSoftInput(0,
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
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				xxfb_content.setValue(textView.getText().toString());
			}
		});

		lxbgBo = new LxbgBo(this);
		// Must run after lxbgBo exists; it fills the form from the same doc that supplied the
		// seeded ids.
		lxbgBo.initLxbg(doc);
		
		userNamesText = (OutputLable) findViewById(R.id.userNamesText);
		userNamesText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog == null) {// 首次点击时创建对话框，之后复用
					dialog = new SelectUserDialog(LxbgUpdateActivity.this,
							new SelectUserDialog.OnSelectPersonListener() {
								@Override
								public void onSelect(String name, String ids) {
									userNamesText.setValue(name);
									// Replaces the ids seeded from the document, so a later submit
									// uses the new selection.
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
				if(gDialog == null){
					gDialog = new SelectGroupDialog(LxbgUpdateActivity.this, 
							new SelectGroupDialog.OnSelectGroupListener() {
						@Override
						public void onSelect(String name, String ids) {
							groupNamesText.setValue(name);
							// Likewise replaces the group ids taken from doc.getFlowIns().
							selectGroupIds=ids;
						}
					});
				}
				
				gDialog.show();
			}
		});
	}

	@Override
	public void onClick(View view) {

		// Unlike the create screen, no branch here handles R.id.btn1, so that id falls through and
		// nothing happens in this method.
		int id = view.getId();
		if (id == R.id.btn2) {
			// 提交
		{
			if(lxbgBo.checkForm()){
				// Passes the original doc so the update targets that report; the only difference
				// from the addBtn path is "2" instead of "1".
				lxbgBo.updateLxbg(doc,"2",selectPersonIds,selectGroupIds);
			}
			
		}
		} else if (id == R.id.addBtn) {
		{
			if(lxbgBo.checkForm()){
				lxbgBo.updateLxbg(doc,"1",selectPersonIds,selectGroupIds);
			}
		}
		} else if (id == R.id.subjectBtn) {
		{
			// Leaves the subject editor and copies its final text into the title field, matching
			// what the text watcher already set.
			mainLayout.setVisibility(View.VISIBLE);
			subjectLayout.setVisibility(View.GONE);
			xxfb_content.setValue(textView.getText().toString());
		}
		}

	}
}
