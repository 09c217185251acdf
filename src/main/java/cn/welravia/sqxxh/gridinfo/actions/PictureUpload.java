/*
 * Uploads a list of picture files to the picture-upload service on a background thread,
 * compressing each one before sending it. startUpload must run first: it reads the org code,
 * position id and token key from the app context, builds the request URL and starts the thread,
 * whose run method walks the files in order. Each upload's success or failure updates shared
 * counters, the list of files left over and the list of server paths. One callback reports the
 * outcome, and cancleAction stops both the loop and the request in flight.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.content.Context;

import cn.welravia.common.base.BaseRunableAction;
import cn.welravia.common.base.ICallBack;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.AppContextUtil;
import cn.welravia.common.utils.LogEx;
import cn.welravia.foundation.util.BitmapUtil;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.ServiceUrlConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PictureUpload extends BaseRunableAction {

	/**
	 * Files to send, in the order they are uploaded; set by startUpload before the thread starts.
	 */
	private ArrayList<File> listFile;
	private HttpRequest request = null;
	/**
	 * Reused one-element list, because exePostFiles takes a list of files but each request carries
	 * a single picture.
	 */
	private ArrayList<File> simpleFile = new ArrayList<File>();
	/**
	 * Counters and leftover list filled by uploadPics and handed to the callback.
	 */
	private int sucCount = 0;
	private int failCount = 0;
	private ArrayList<File> listLeft = new ArrayList<File>();
	/**
	 * Paths returned by the server, one per successful upload, in upload order.
	 */
	private List<String> serverFilePath = new ArrayList<String>();
	private Context context;
	private String orgCode;
	private String positionId;
	private String tokenKey;
	private String url;
	private String loginId;
	private String passWord;

	public static final int SUBMIT_OPER_TYPE = 1; // 发起请求
	public static final int UPLOAD_OPER_TYPE = 2; // 上传文件

	/**
	 * Callback type keys are prefixed with the class name so they stay distinct from other
	 * actions' keys.
	 */
	public static final String CALLBACK_TYPE_SUCCESS = PictureUpload.class.getName() + "_success";
	public static final String CALLBACK_TYPE_FAIL = PictureUpload.class.getName() + "_fail";
	public static final String CALLBACK_TYPE_CANCEL = PictureUpload.class.getName() + "_cancel";
	public static final String CALLBACK_TYPE_SUBMIT = PictureUpload.class.getName() + "_submit";
	public static final String CALLBACK_TYPE_SUBMIT_FAIL = PictureUpload.class.getName() + "_submit_fail";

	private int operType;

	public PictureUpload(ICallBack _mICallBack) {
		super(_mICallBack);
	}

	/**
	 * 开始上传
	 * 
	 * @param listFile
	 *            待上传的文件
	 */
	public void startUpload(Context context, ArrayList<File> listFile) {
		// The credentials are read before the thread starts; they go both into the query string
		// and into each request as form parameters.
		orgCode = AppContextUtil.getValue(context, "orgcode");
		positionId = AppContextUtil.getValue(context, "positionId");
		tokenKey = AppContextUtil.getValue(context, "tokenKey");
		
		
		this.listFile = listFile;

		this.context = context;

		url = ServiceUrlConfig.URL_PICTURE_UPLOAD + "orgCode=" + orgCode + "&positionId=" + positionId + "&tokenKey=" + tokenKey;
		super.startThread();
	}

	@Override
	public void run() {
		uploadPics();
	}

	/**
	 * 上传所有照片 -
	 */
	private void uploadPics() {
		// Because isCanceled is checked first, after a cancel every remaining file is counted as
		// failed and added to listLeft without being sent.
		for (int i = 0; i < listFile.size(); i++) {
			File f = listFile.get(i);
			if (!isCanceled() && uploadFile(f)) {
				sucCount++;
			} else {
				failCount++;
				listLeft.add(f);
			}
		}

		// SUCCESS is reported only when no file failed. For example, with 3 files and 1 failure,
		// FAIL is reported with sucCount 2 and one file in listLeft.
		if (failCount == 0) {
			callBack(CALLBACK_TYPE_SUCCESS, sucCount, listLeft, serverFilePath);
		} else {
			callBack(CALLBACK_TYPE_FAIL, sucCount, listLeft, serverFilePath);
		}

		// A cancel is reported after the success or fail callback, through callBackEnforce.
		if (isCanceled()) {
			callBackEnforce(CALLBACK_TYPE_CANCEL, sucCount, listLeft, serverFilePath);
		}
	}

	@Override
	public void cancleAction() {
		super.cancleAction();
		if (request != null) {
			request.cancle();
		}
	}

	/**
	 * 上传照片
	 * 
	 * @param file
	 *            图片文件
	 * @return 是否上传成功
	 */
	private boolean uploadFile(File file) {
		// 图片做统一的等比压缩 初始值为压缩后最大宽度
		file = BitmapUtil.writeFile(
				BitmapUtil.compressWithJPEG(BitmapUtil.decodeFileInSampleSize(file.getAbsolutePath(), 1900), 90), file.getParent(), file.getName());

		// From here, file refers to what BitmapUtil.writeFile returned for the same folder and
		// name.
		simpleFile.clear();
		simpleFile.add(file);
		// A new request is made for each file and kept in a field so cancleAction can reach the
		// one in progress.
		request = new HttpRequest();

		request.addParam("orgCode", orgCode);
		request.addParam("positionId", positionId);
		request.addParam("tokenKey", tokenKey);

		boolean isSuc = false;
		try {
			LogUtil.i(ServiceUrlConfig.URL_PICTURE_UPLOAD);
			// 发起请求,并获取结果
			String result = request.exePostFiles(url, simpleFile);
			LogUtil.i("fileUploadResult=" + result);
			JSONObject json = new JSONObject(result);
			// The upload counts as successful only when flag equals "succ"; any other flag, a
			// missing key, a body that is not JSON or a network exception gives false.
			if (json.getString("flag").equals("succ")) {
				String filePath = json.getString("filePath");
				serverFilePath.add(filePath);
				isSuc = true;
			}
		} catch (Exception e) {
			LogEx.MsgException(this, e);
		}
		return isSuc;
	}

}
