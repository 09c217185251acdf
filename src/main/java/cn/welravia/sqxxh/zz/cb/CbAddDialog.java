/*
 * Dialog that asks for a crew member's name and ID number. Save hands both values to the
 * registered OnSaveListener and closes the dialog only when a listener is set and checkForm
 * passes.
 */
package cn.welravia.sqxxh.zz.cb;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import cn.welravia.foundation.widget.InputField;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class CbAddDialog extends Dialog implements View.OnClickListener {
	private InputField cbName;
	private InputField cbIdCard;
	private Button saveBtn;
	private ExtHeaderView header;
	private OnSaveListener mListener;
	private Context mcontext;

	public CbAddDialog(Context context) {
		super(context);
		mcontext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adapter_cb_dialog);
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setTitle("新增船员信息");
		header.setBtn1Visible(View.GONE);
		cbName = (InputField) findViewById(R.id.cbName);
		cbIdCard = (InputField) findViewById(R.id.cbIdCard);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(this);
	}

	public void registOnSaveListener(OnSaveListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.saveBtn) {
			// With no listener registered, Save does nothing, and because of short-circuit
			// evaluation checkForm is not run, so no field error is shown.
			if (mListener != null && checkForm()) {
				mListener.onSave(cbName.getValue(), cbIdCard.getValue());
				this.cancel();
			}
		}
	}

	/**
	 * The name is checked first: an empty name sets only the name field's error, even if the ID is
	 * also empty, and the ID is checked only once the name is filled. Returns true only when both
	 * values are non-empty.
	 */
	private boolean checkForm() {
		boolean flag = false;
		if (cbName != null && !"".equals(cbName.getValue())) {
			if (cbIdCard != null && !"".equals(cbIdCard.getValue())) {
				flag = true;
			} else {
				cbIdCard.setError("船员证件号不能为空");
			}
		} else {
			cbName.setError("船员姓名不能为空");
		}
		return flag;
	}

	public interface OnSaveListener {
		public void onSave(String cbName, String cbId);
	}
}
