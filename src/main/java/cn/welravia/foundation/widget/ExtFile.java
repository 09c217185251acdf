package cn.welravia.foundation.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.zz.R;

public class ExtFile extends RelativeLayout implements View.OnClickListener {

	private TextView labelView;

	private Button uploadBtn;

	private int RESULT_CODE_CAPTURE;
	private int RESULT_CODE_GET_IMG;

	private ImageView imageView;
	private Context mcontext;

	public ExtFile(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept for the chooser and for the Activity casts in onClick, so the widget must be
		// inflated with an Activity context or those casts fail.
		mcontext = context;
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_extfile, this, true);
		labelView = (TextView) view.findViewById(R.id.labelView);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.extInputField);
		String label = typedArray.getString(R.styleable.extInputField_label);
		// The result_code_* attributes hold the request codes, defaulting to 1 and 2. They must
		// differ so onActivityResult can tell camera results from gallery results.
		RESULT_CODE_CAPTURE = typedArray.getInt(R.styleable.extInputField_result_code_capture, 1);
		RESULT_CODE_GET_IMG = typedArray.getInt(R.styleable.extInputField_result_code_get_img, 2);
		// The XML label is shown after a fixed upload prefix.
		labelView.setText("上传" + label);
		uploadBtn = (Button) view.findViewById(R.id.uploadBtn);
		uploadBtn.setOnClickListener(this);
		imageView = (ImageView) view.findViewById(R.id.prevImg);
	}

	public void setImgSource(int source) {
		// Sets the background, not the image, so a picture set later through the other overloads
		// draws on top of it.
		imageView.setBackgroundResource(source);
	}

	public void setImgSource(String url) {
		// When the loader returns null the fixed client_07 drawable is shown as a placeholder.
		if (ImageLoader.getInstance().getBitmap(mcontext, imageView, url) == null) {
			imageView.setImageResource(R.drawable.client_07);
		}
	}

	public void setImgSource(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.uploadBtn:

			TipUtils.showAlertDialog(mcontext, "请选择方式", new String[] { "拍照",
					"从文件读取" }, new TipUtils.AlertDialogListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The index matches the order of the two chooser items above.
					switch (which) {
					case 0: {
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						((Activity) mcontext).startActivityForResult(i,
								RESULT_CODE_CAPTURE);
						break;
					}
					case 1: {
						Intent intent = new Intent();
						/* 开启Pictures画面Type设定为image */
						intent.setType("image/*");
						/* 使用Intent.ACTION_GET_CONTENT这个Action */
						intent.setAction(Intent.ACTION_GET_CONTENT);
						/* 取得相片后返回本画面 */
						((Activity) mcontext).startActivityForResult(intent,
								RESULT_CODE_GET_IMG);
						break;
					}
					}

				}
			});
			break;
		default:
			break;
		}
	}

}
