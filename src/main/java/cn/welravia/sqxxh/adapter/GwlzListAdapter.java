/*
 * Shows each document with its level icon, title, type, review state and state time. The user can
 * delete a record or open a type-specific detail or update screen. Row clicks and the update
 * button choose the target activity by comparing the flow instance's type name with entries of
 * Constant.GWLZ_TYPE, passing the document and the user info stored by setUserInfo as serializable
 * extras. Deletion asks for confirmation in a dialog, then posts to the GWLZ endpoint on an
 * AsyncHttpTask. When the server returns status "0", the document is removed from the list passed
 * to the constructor, which is changed in place, and the view is refreshed.
 */
package cn.welravia.sqxxh.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.resp.BaseResponse;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.zz.GafxDetailActivity;
import cn.welravia.sqxxh.zz.GafxUpdateActivity;
import cn.welravia.sqxxh.zz.LxbgDetailActivity;
import cn.welravia.sqxxh.zz.LxbgUpdateActivity;
import cn.welravia.sqxxh.zz.MqrzDetailActivity;
import cn.welravia.sqxxh.zz.MqrzUpdateActivity;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.XxfbDetailActivity;
import cn.welravia.sqxxh.zz.XxfbUpdateActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 公文列表适配器
 */
public class GwlzListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mcontext;
	private List<Document> data;

	/**
	 * Set through setUserInfo and forwarded to every detail and update screen. The listeners read
	 * this field at click time, so they send the latest value, and it stays null until setUserInfo
	 * is called.
	 */
	private Document.UserInfo userInfo;// 用户信息

	public GwlzListAdapter(Context mcontext, List<Document> data) {
		// The caller's list is kept rather than copied, so a successful delete also removes the
		// item from the caller's list. The list must not be null, because getCount calls size on
		// it directly.
		this.data = data;
		this.mcontext = mcontext;
		mInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setUserInfo(Document.UserInfo mUserInfo) {
		this.userInfo = mUserInfo;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int i) {
		return data.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Document doc = data.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_gwlz, parent,
					false);
		}
		ImageView levelImg = (ImageView) convertView.findViewById(R.id.levelImg);
		levelImg.setImageResource(getLevelImg(doc.getFlowIns().getDocLevelLabel()));
		
		TextView eventName = (TextView) convertView.findViewById(R.id.eventName);
		// The related document's title is used when it is non-null and non-empty. Otherwise the
		// flow instance's title is used under the same test, and if neither qualifies the text is
		// not set here.
		if (doc.getRelaDocBean().getDoc_title() != null && !"".equals(doc.getRelaDocBean().getDoc_title())) {
			eventName.setText(doc.getRelaDocBean().getDoc_title());
		} else if (doc.getFlowIns().getDocTitle() != null && !"".equals(doc.getFlowIns().getDocTitle())) {
			eventName.setText(doc.getFlowIns().getDocTitle());
		}

		TextView eventType = (TextView) convertView
				.findViewById(R.id.eventType);
		eventType.setText(doc.getFlowIns().getDocTypeName());// 公文类型

		TextView currentState = (TextView) convertView
				.findViewById(R.id.currentState);
		currentState.setText(doc.getFlowIns().getStateLabel());// 审核状态

		TextView updateTime = (TextView) convertView
				.findViewById(R.id.updateTime);
		updateTime.setText(doc.getFlowIns().getStateDateStr());// 更新时间

		Button delBtn = (Button) convertView.findViewById(R.id.delBtn);
		Button updateBtn = (Button) convertView.findViewById(R.id.updateBtn);
		// Only a document whose state label equals GWLZ_STATE[2] shows the delete button, and the
		// update button is hidden in both branches. Both visibilities are set on every bind
		// because the row view may be a reused one.
		if (Constant.GWLZ_STATE[2].equals(doc.getFlowIns().getStateLabel())) {
			delBtn.setVisibility(View.VISIBLE);
			updateBtn.setVisibility(View.GONE);
		} else {
			delBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.GONE);
		}

		delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TipUtils.showAlertDialog(mcontext, "是否删除该条记录",
						new String[] { "确定", "取消" }, new TipUtils.AlertDialogListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Only which == 0, the first choice 确定, does anything. The cancel
								// index falls through the switch with no action.
								switch (which) {
								case 0:// 确定
									TipUtils.showProgressDialog(mcontext,
											"正在删除");
									// 请求参数
									HttpRequest request = new HttpRequest(
											ServiceUrlConfig.URL_REQUEST_GWLZ_NEW);
									// The request carries the document id, business flag 5, the
									// flow instance id, and the username and org code read from
									// AppContextUtil. The shared public parameters are then added
									// by AddPublicParam.
									request.addParam("ids", doc.getId());
									request.addParam("flag", "5");// 业务类型
									request.addParam("insFlowId", doc
											.getFlowIns().getInsFlowId());// 工单流水
									request.addParam("username", AppContextUtil
											.getValue(mcontext, "username"));//用户名 
									request.addParam("userOrgCode", AppContextUtil
											.getValue(mcontext, "orgcode"));
									AddPublicParam.addParam(request, mcontext);

									// The request runs off the UI thread, and onSuccess receives
									// the raw response text. The progress dialog opened above is
									// closed at the end of onSuccess whatever the status is.
									AsyncTask<Void, Void, String> task = new AsyncHttpTask(
											request,
											new DefaultHttpTaskCallBack(
													mcontext) {
												public void onSuccess(
														String result) {
													Type type = new TypeToken<BaseResponse>() {
													}.getType();
													Gson gson = new Gson();
													BaseResponse resp = gson
															.fromJson(
																	result,
																	type);
													// Status "0" means success: doc is removed from the
													// adapter's list by equality and
													// notifyDataSetChanged redraws, so the row
													// disappears. Any other status shows the server's
													// desc text as a toast.
													if ("0".equals(resp.getStatus())) {
														data.remove(doc);
														notifyDataSetChanged();// 刷新列表
														TipUtils.showToast(
																mcontext,
																"删除成功");
													} else {
														TipUtils.showToast(
																mcontext,
																resp.getDesc());
													}
													TipUtils.hideProgressDialog();
												}
											});
									task.execute();
									break;
								}
							}
						});
			}
		});

		updateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("公文类型："+doc.getFlowIns().getDocTypeName());
				// Chooses the update screen by type name. GWLZ_TYPE[1] opens MqrzUpdateActivity,
				// [0] or [4] opens XxfbUpdateActivity, [2] opens LxbgUpdateActivity and [3] opens
				// GafxUpdateActivity. A name matching none of them starts nothing, and each screen
				// receives the document as entity along with userInfo.
				if (Constant.GWLZ_TYPE[1].equals(doc.getFlowIns()
						.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							MqrzUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
				if (Constant.GWLZ_TYPE[0].equals(doc.getFlowIns()
						.getDocTypeName()) || Constant.GWLZ_TYPE[4].equals(doc.getFlowIns()
								.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							XxfbUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
				if (Constant.GWLZ_TYPE[2].equals(doc.getFlowIns()
						.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							LxbgUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
				if (Constant.GWLZ_TYPE[3].equals(doc.getFlowIns()
						.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							GafxUpdateActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
			}
		});

		// 查看事件信息
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same type-based routing as the update button, but opens the detail
				// screens. Only the XxfbDetailActivity case also passes the type name as the title
				// extra.
				if (Constant.GWLZ_TYPE[1].equals(doc.getFlowIns()
						.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							MqrzDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
				if (Constant.GWLZ_TYPE[3].equals(doc.getFlowIns()
						.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							GafxDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
				if (Constant.GWLZ_TYPE[2].equals(doc.getFlowIns()
						.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							LxbgDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
				if (Constant.GWLZ_TYPE[0].equals(doc.getFlowIns()
						.getDocTypeName()) || Constant.GWLZ_TYPE[4].equals(doc.getFlowIns()
								.getDocTypeName())) {
					Intent intent = new Intent(mcontext,
							XxfbDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("entity", doc);
					bundle.putSerializable("userInfo", userInfo);
					bundle.putSerializable("title", doc.getFlowIns().getDocTypeName());
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	/**
	 * 获取事件级别对应的图片
	 */
	private int getLevelImg(String levelName) {
		// level_8 is the default, used for 一般, for null and for any unknown label. 重要 gives
		// level_9, 紧急 gives level_7 and 特急 gives level_6. For example, a null label fails every
		// equals check and returns level_8.
		int img = R.drawable.level_8;
		if (!"一般".equals(levelName)) {
			if ("重要".equals(levelName)) {
				img = R.drawable.level_9;
			} else if ("紧急".equals(levelName)) {
				img = R.drawable.level_7;
			} else if ("特急".equals(levelName)) {
				img = R.drawable.level_6;
			}
		}
		return img;
	}
}
