/*
 * Binds Document items of a paged list to row views that show a level icon, title, type, state and
 * state time, and wires the actions on each row. Rows whose state label equals GWLZ_STATE[2] show
 * delete and edit buttons. Delete asks for confirmation, posts a request and removes the item from
 * mDatas when the status is "0". Edit and row taps open an activity chosen by the document's type
 * name; a row tap opens the update screen for GWLZ_STATE[2] and the detail screen otherwise.
 */
package cn.welravia.sqxxh.zz.gwlz;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.http.task.AsyncHttpTask;
import cn.welravia.foundation.http.task.DefaultHttpTaskCallBack;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.base.BasePageAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * @ClassName: GwlzListAdapter.java
 * @Description: 公文流转
 * 
 */
public class GwlzListAdapter extends BasePageAdapter<Document> {
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Document doc = (Document) getItem(position);

		// Recycled rows are reused as they are, so every view and listener below is reset on each
		// call. The visibility branch must set both cases, or a recycled row would keep the
		// previous item's buttons.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_gwlz_new, parent,
					false);
		}
		
		ImageView levelImg = (ImageView) convertView.findViewById(R.id.levelImg);
		levelImg.setImageResource(getLevelImg(doc.getFlowIns().getDocLevelLabel()));

		TextView eventName = (TextView) convertView
				.findViewById(R.id.eventName);
		eventName.setText(doc.getRelaDocBean().getDoc_title());

		TextView eventType = (TextView) convertView
				.findViewById(R.id.eventType);
		eventType.setText(doc.getFlowIns().getDocTypeName());

		TextView currentState = (TextView) convertView
				.findViewById(R.id.currentState);
		currentState.setText(doc.getFlowIns().getStateLabel());

		TextView updateTime = (TextView) convertView
				.findViewById(R.id.updateTime);
		updateTime.setText(doc.getFlowIns().getStateDateStr());
		
		final Button delBtn = (Button) convertView.findViewById(R.id.delBtn);
		final Button updateBtn = (Button) convertView.findViewById(R.id.updateBtn);
		if(Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
			delBtn.setVisibility(View.VISIBLE);
			updateBtn.setVisibility(View.VISIBLE);
		} else {
			delBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind and capture the final doc for this position, so a
		// recycled row acts on the item it currently shows.
		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TipUtils.showAlertDialog(mcontext, "是否删除该条记录", new String[]{"确定" , "取消"} , 
						new TipUtils.AlertDialogListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Index 0 is the first button, 确定 (confirm); any other index,
								// including 取消 (cancel), does nothing.
								switch (which) {
								case 0:		// 确认
									TipUtils.showProgressDialog(mcontext, "正在删除");
									HttpRequest request = new HttpRequest(
											ServiceUrlConfig.URL_REQUEST_GWLZ_NEW);
									// The delete request sends the document id as ids, the fixed
									// flag "5", the flow instance id, and the username and orgcode
									// stored in the app context.
									request.addParam("ids", doc.getId());
									request.addParam("flag", "5");
									request.addParam("insFlowId", doc.getFlowIns().getInsFlowId());
									request.addParam("username", AppContextUtil.getValue(mcontext, "username"));
									request.addParam("userOrgCode", AppContextUtil.getValue(mcontext, "orgcode"));
									
									AsyncTask<Void, Void, String> task = new AsyncHttpTask(
											request, new DefaultHttpTaskCallBack(
													mcontext) {
										@Override
										public void onSuccess(String response) {
											Type type = new TypeToken<BaseResponse>() {
											}.getType();
											Gson gson = new Gson();
											BaseResponse result = gson.fromJson(response, type);
											// Only a status of "0" counts as success: the captured
											// doc is removed from the backing list and the list is
											// redrawn. Otherwise the server's desc is shown. The
											// progress dialog is hidden in both cases once the
											// response is parsed.
											if("0".equals(result.getStatus())) {
												mDatas.remove(doc);
												GwlzListAdapter.this.notifyDataSetChanged();
												TipUtils.showToast(mcontext, "删除成功");
											} else {
												TipUtils.showToast(mcontext, result.getDesc());
											}
											TipUtils.hideProgressDialog();
										}
									});
									task.execute();
									break;
								default:
									break;
								}
								
							}
						});
			}
		});
		
		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Only the flow instance id is put in the extras.
				bundle.putSerializable("insFlowId", doc.getFlowIns().getInsFlowId());
				intent.putExtras(bundle);
				// The four ifs are independent and each compares the type name with one GWLZ_TYPE
				// entry; if two entries were equal, the last match would set the class.
				if(Constant.GWLZ_TYPE[0].equals(doc.getFlowIns().getDocTypeName())) {
					// 信息发布
					intent.setClass(mcontext, XxfbUpdateActivity.class);
				}
				if(Constant.GWLZ_TYPE[1].equals(doc.getFlowIns().getDocTypeName())) {
					// 民情日志
					intent.setClass(mcontext, MqrzUpdateActivity.class);
				}
				if(Constant.GWLZ_TYPE[2].equals(doc.getFlowIns().getDocTypeName())) {
					// 例行报告
					intent.setClass(mcontext, LxbgUpdateActivity.class);
				}
				if(Constant.GWLZ_TYPE[3].equals(doc.getFlowIns().getDocTypeName())) {
					intent.setClass(mcontext, GafxUpdateActivity.class);
				}
				mcontext.startActivity(intent);
			}
		});

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("insFlowId", doc.getFlowIns()
						.getInsFlowId());
				intent.putExtras(bundle);
				// Uses the same type dispatch as the edit button, but each type also checks the
				// state: GWLZ_STATE[2] opens the editable screen and any other state opens the
				// read-only detail screen.
				if(Constant.GWLZ_TYPE[0].equals(doc.getFlowIns().getDocTypeName())) {
					// 信息发布
					if(Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
						intent.setClass(mcontext, XxfbUpdateActivity.class);
					} else {
						intent.setClass(mcontext, XxfbDetailActivity.class);
					}
				}
				if(Constant.GWLZ_TYPE[1].equals(doc.getFlowIns().getDocTypeName())) {
					// 民情日志
					if(Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
						intent.setClass(mcontext, MqrzUpdateActivity.class);
					} else {
						intent.setClass(mcontext, MqrzDetailActivity.class);
					}
				}
				
				if(Constant.GWLZ_TYPE[2].equals(doc.getFlowIns().getDocTypeName())) {
					// 例行报告
					if(Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
						intent.setClass(mcontext, LxbgUpdateActivity.class);
					} else {
						intent.setClass(mcontext, LxbgDetailActivity.class);
					}
				}
				if(Constant.GWLZ_TYPE[3].equals(doc.getFlowIns().getDocTypeName())) {
					if(Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
						intent.setClass(mcontext, GafxUpdateActivity.class);
					} else {
						intent.setClass(mcontext, GafxDetailActivity.class);
					}
				}
				mcontext.startActivity(intent);
			}
		});

		return convertView;
	}
	/**
	 * Maps a level label to its icon. 一般 and any unknown or null label give level_8, 重要 gives
	 * level_9, 紧急 gives level_7 and 特急 gives level_6. For example, "紧急" fails the first two tests
	 * and returns level_7.
	 */
	private int getLevelImg(String levelName) {
		int img = R.drawable.level_8;
		if("一般".equals(levelName)) {
			img = R.drawable.level_8;
		} else if("重要".equals(levelName)) {
			img = R.drawable.level_9;
		} else if("紧急".equals(levelName)) {
			img = R.drawable.level_7;
		} else if("特急".equals(levelName)) {
			img = R.drawable.level_6;
		}
		return img;
	}
}
