/*
 * A labelled field that keeps a list of child views in an inner container and lets the user add an
 * image by camera or by file picker. Tapping the add button opens a two-choice dialog. The chosen
 * intent is started from the host Activity with a configurable request code, so the result arrives
 * in that Activity's onActivityResult and not here. The caller then adds or removes child views,
 * and getValue reads the ids of any ResidentUnit children back as one comma-separated string.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.provider.MediaStore;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.foundation.util.TipUtils;

public class ExtMoreFile extends LinearLayout implements View.OnClickListener {
	private Context mcontext;
	private TextView labelView;
	private ImageButton addbutton;
	private View.OnClickListener mlistener;
	private LinearLayout container;
	private int RESULT_CODE_CAPTURE;
	private int RESULT_CODE_GET_IMG;

	public ExtMoreFile(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_more_select, this, true);
		// The label text is read from index 0 of the extInputField styleable attributes.
		String label = context.obtainStyledAttributes(attrs,
				R.styleable.extInputField).getString(0);
		labelView = (TextView) view.findViewById(R.id.labelView);
		labelView.setText(label);
		// The request codes come from the result_code_* attributes, defaulting to 1 and 2 as in
		// ExtFile, so onActivityResult can tell a capture from a pick.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.extInputField);
		RESULT_CODE_CAPTURE = typedArray.getInt(R.styleable.extInputField_result_code_capture, 1);
		RESULT_CODE_GET_IMG = typedArray.getInt(R.styleable.extInputField_result_code_get_img, 2);

		addbutton = (ImageButton) view.findViewById(R.id.addBtn1);
		addbutton.setOnClickListener(this);
		container = (LinearLayout) view.findViewById(R.id.conatiner);
	}

	@Override
	public void onClick(View v) {
		// The dialog offers taking a photo as which 0 and reading from a file as which 1, so the
		// switch cases below must follow that array order.
		if (v.getId() == R.id.addBtn1) {
			TipUtils.showAlertDialog(mcontext, "请选择方式", new String[] { "拍照",
					"从文件读取" }, new TipUtils.AlertDialogListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						// mcontext must be an Activity for both startActivityForResult calls,
						// since the cast fails for any other Context.
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						((Activity) mcontext).startActivityForResult(
								i, RESULT_CODE_CAPTURE);
						break;
					case 1:
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						((Activity) mcontext).startActivityForResult(
								intent, RESULT_CODE_GET_IMG);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	public void registOnClickListener(View.OnClickListener listener) {
		this.mlistener = listener;
	}

	/**
	 * 增加一个子View
	 */
	public void addChildView(View view) {
		container.addView(view);
	}

	/**
	 * 删除某个子View及其后一个View
	 */
	public void removeChild(View view) {
		for (int i = 0; i < container.getChildCount(); i++) {
			View tmpView = container.getChildAt(i);
			if (tmpView == view) {
				// The following view is removed first so that index i still points at the matched
				// view for the second removal.
				container.removeViewAt(i + 1);
				container.removeViewAt(i);
			}
		}
	}

	public void removeAllChildren() {
		container.removeAllViews();
	}

	/**
	 * 设置错误提示
	 */
	public void setError(String s) {
		labelView.setError(Html.fromHtml(s));
		labelView.requestFocus();
		labelView.setSelectAllOnFocus(true);
		labelView.setSelected(true);
	}

	/**
	 * 设置可编辑
	 */
	public void setEndable(boolean tag) {
		addbutton.setEnabled(tag);
		// Passing true enables only the add button, and the children keep whatever enabled state
		// they had.
		if (tag == false) {
			for (int i = 0; i < container.getChildCount(); i++) {
				View view = container.getChildAt(i);
				view.setEnabled(tag);
			}
		}

	}

	public String getValue() {
		String temp = "";
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view instanceof ResidentUnit) {
				// Each id gets a trailing comma, so ids 7 and 9 give "7,9,", and the last comma is
				// cut off below to give "7,9". With no ResidentUnit child, the result stays empty.
				temp += ((ResidentUnit) view).getCi_rs_id() + ",";
			}
		}
		if (temp != null && !"".equals(temp)) {
			temp = temp.substring(0, temp.length() - 1);
		}
		return temp;
	}

}
