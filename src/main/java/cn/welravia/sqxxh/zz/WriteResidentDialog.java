/*
 * Dialog for entering a party by hand. Saving builds a PartyMan from the fixed name, gender, age
 * and address fields and passes it to OnSaveListener. The add and delete buttons append or remove
 * extra entry rows in the container. Saving is refused with a toast while the name is empty.
 */
package cn.welravia.sqxxh.zz;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

import java.util.ArrayList;
import java.util.List;

public class WriteResidentDialog extends Dialog implements OnBtnClickListener, View.OnClickListener{
	
	private List<PartyMan> data = new ArrayList<PartyMan>();
	
	private ExtHeaderView header;
	private ImageButton add;
	private ImageButton del;
	private LayoutInflater mInflater;
	private LinearLayout container;
	
	private InputField name;
	private InputField address;
	private SelectOne select;
	private InputField age;
	
	private OnSaveListener listener;
	
	private Context context;

	public WriteResidentDialog(Context context, OnSaveListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		/** 'Window.FEATURE_NO_TITLE' - Used to hide the title */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.adapter_more_write_select);
		// Used by onClick to inflate each extra entry row.
		mInflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)); 
		initComponent();
	}
	
	private void initComponent() {
		header = (ExtHeaderView) findViewById(R.id.header);
		header.setBtn1Visible(View.GONE);
		header.setTitle("当事人填写");
		header.setBtn2Visible(View.VISIBLE);
		header.registBtn2("保存", this);
		add = (ImageButton) findViewById(R.id.addBtn2);
		del = (ImageButton) findViewById(R.id.delBtn2);
		add.setOnClickListener(this);
		del.setOnClickListener(this);
		
		// 性别选项
		select = (SelectOne) findViewById(R.id.gender);
		// Keys are the shown labels and values the stored codes, matched by index: 女 gives "F", 男
		// gives "M". Both arrays must keep the same length and order.
		String Values[] = new String[] {"F", "M"};
		String[] Keys = new String[] {"女", "男"};
		select.setKeyValues(Keys, Values);
		
		name = (InputField) findViewById(R.id.name);
		age = (InputField) findViewById(R.id.age);
		address = (InputField) findViewById(R.id.address);
		container = (LinearLayout) findViewById(R.id.conatiner);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.addBtn2) {
			View view = mInflater.inflate(R.layout.write_resident_item, null);
			SelectOne select = (SelectOne) view.findViewById(R.id.gender);
			// A blank first pair lets a new row start with no gender chosen; the fixed selector
			// above has no blank option.
			String Values[] = new String[] {"", "F", "M"};
			String[] Keys = new String[] {"", "女", "男"};
			select.setKeyValues(Keys, Values);
			container.addView(view);
		} else if (id == R.id.delBtn2) {
			// Removes the most recently added row; nothing happens when the container is empty.
			if(container.getChildCount() > 0) {
				container.removeViewAt(container.getChildCount() - 1);
			}
		} else if (id == R.id.btn2) {
			// 做校验
			if(!"".equals(name.getValue())) {
				PartyMan partyMan = new PartyMan();
				partyMan.setIName(name.getValue());
				partyMan.setIGender(select.getValue());
				partyMan.setIBirthday(age.getValue());
				partyMan.setIHouseSource(address.getValue());
				
				// The dialog closes only after a successful save; when the name is empty the toast
				// shows and the dialog stays open.
				listener.onSave(partyMan);
				cancel();
			} else {
				TipUtils.showToast(context, "当事人姓名不能为空");
			}
			
			
		}
	}
	
	
	// 下面是监听器
		public interface OnSaveListener {
			/**
			 * Receives the one PartyMan built from the fixed fields.
			 */
			void onSave(PartyMan partyMan);
		}
	
}
