/*
 * A LinearLayout that inflates the adapter_field layout into itself and exposes its fieldDesc text
 * view through setText. Both constructors do the same inflation, so it works whether it is created
 * in code or from XML attributes.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FieldLinearLayout extends LinearLayout {
	private TextView textView;
	public FieldLinearLayout(Context mcontext) {
		super(mcontext);
		 LayoutInflater inflater = LayoutInflater.from(mcontext);
		 View view = inflater.inflate(R.layout.adapter_field,this,true);
		 textView = (TextView)view.findViewById(R.id.fieldDesc);
	}
	
	public FieldLinearLayout(Context mcontext,AttributeSet attrs){
		super(mcontext,attrs);
		 LayoutInflater inflater = LayoutInflater.from(mcontext);
		 View view = inflater.inflate(R.layout.adapter_field,this,true);
		 textView = (TextView)view.findViewById(R.id.fieldDesc);
	}
	
	public void setText(String txt){
		textView.setText(txt);
	}
	
}
