/*
 * Records a violation. An address must be entered before PictureList is opened to take and upload
 * photos, and the address travels as the "addr" extra. Photos live in the static PictureList.imas
 * list that both screens share. On every resume the count of uploaded photos is refreshed. Saving
 * sends the address, the description and the comma-joined uploaded URLs. A success clears the
 * shared list and closes the screen.
 */
package cn.welravia.sqxxh.zz.vehicle.activity;

import android.content.Intent;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.util.JsonUtil;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.vehicle.model.UploadImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 违章采集：填写违章地址后拍照上传（PictureList），保存地址、描述与已上传照片
 */
public class VehicleCollectActivity extends BaseActivity {

	private TextView address;
	private TextView description;

	@Override
	public int getContentView() {
		return R.layout.vehiclecollect;
	}

	@Override
	public void initComponent() {
		address = (TextView) findViewById(R.id.address);
		description = (TextView) findViewById(R.id.wz_des);
		findViewById(R.id.pholist_edit).setOnClickListener(v -> {
			// Whitespace-only input counts as empty, so PictureList is never opened without an
			// address.
			if (address.getText().toString().trim().isEmpty()) {
				TipUtils.showToast(mContext, "请填写违章地址");
				return;
			}
			startActivity(new Intent(mContext, PictureList.class).putExtra("addr", address.getText().toString()));
		});
		findViewById(R.id.saveBtn).setOnClickListener(v -> save());
	}

	/**
	 * Counts only images that have an uploaded URL; images without one are skipped, so they block
	 * neither the count nor the save.
	 */
	private List<String> uploaded() {
		List<String> paths = new ArrayList<String>();
		for (UploadImage image : PictureList.imas) {
			if (image.getUploadedUrl() != null) {
				paths.add(image.getUploadedUrl());
			}
		}
		return paths;
	}

	@Override
	protected void onResume() {
		// Recounts on every resume so the label reflects uploads made in PictureList.
		super.onResume();
		((TextView) findViewById(R.id.phosize)).setText("已上传" + uploaded().size() + "张照片");
	}

	private void save() {
		if (uploaded().isEmpty()) {
			TipUtils.showToast(mContext, "请先上传违章照片");
			return;
		}
		HttpRequest request = new HttpRequest(ServiceUrlConfig.URL_WZ_UPLOAD);
		request.addParam("address", address.getText().toString());
		request.addParam("description", description.getText().toString());
		// Two uploaded URLs "u1" and "u2" are sent as "u1,u2".
		request.addParam("photos", android.text.TextUtils.join(",", uploaded()));
		AddPublicParam.addParam(request, mContext);
		new AsyncHttpTask(request, new DefaultHttpTaskCallBack(mContext) {
			@Override
			public void onSuccess(String result) {
				Map<?, ?> reply = (Map<?, ?>) JsonUtil.jsonToHierarchicalMap(result);
				TipUtils.showToast(mContext, String.valueOf(reply.get("msg")));
				// The server's msg is toasted in every case. Only resultcode "1" clears the shared
				// list, so the next collection starts empty, and closes the screen.
				if ("1".equals(reply.get("resultcode"))) {
					PictureList.imas.clear();
					finish();
				}
			}
		}).execute();
	}
}
