/*
 * Downloads one picture by URL on a background thread, reporting percent progress while it reads
 * and then the decoded bitmap. threadStart stores the path and starts the thread; run calls
 * getImage and maps an exception to the FAIL callback. getImage first checks the shared
 * ImageLoader cache, otherwise reads the whole body into memory, decodes it with a height-based
 * sample size and stores the result in that cache.
 */
package cn.welravia.sqxxh.gridinfo.actions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.welravia.common.base.BaseRunableAction;
import cn.welravia.common.utils.LogEx;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.gridinfo.IWebCallBAck;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowImageDialogAction extends BaseRunableAction {

	private String path;

	/**
	 * UPDATE is sent through iCall.update with a percent value; SUCCESS and FAIL go through the
	 * base callBack.
	 */
	public static String CALLBACK_TYPE_SUCCESS = ShowImageDialogAction.class.getName() + "_success";
	public static String CALLBACK_TYPE_FAIL = ShowImageDialogAction.class.getName() + "_fail";
	public static String CALLBACK_TYPE_UPDATE = ShowImageDialogAction.class.getName() + "_update";
	/**
	 * The same object passed to the base class, kept with its own type so update can be called on
	 * it.
	 */
	private IWebCallBAck iCall;

	public ShowImageDialogAction(IWebCallBAck _mICallBack) {
		super(_mICallBack);
		iCall = _mICallBack;
	}

	/**
	 * 开始下载网络图片
	 */
	public void threadStart(String path) {
		this.path = path;
		super.startThread();
	}

	public Bitmap getImage(String path) throws Exception {
		Bitmap bitmap = null;
		// 如果缓存中已有该图片，则直接显示，不再进行下载
		try {
			// On a cache hit the bitmap is returned at once and no network call is made.
			if (ImageLoader.getInstance().mImageBuffer.containsKey(path)) {
				bitmap = ImageLoader.getInstance().mImageBuffer.get(path);
				return bitmap;
			}
			LogUtil.i("path:" + path);
			ByteArrayOutputStream outstream = null;
			byte[] bufferb = new byte[1024];
			if (path == null) {
				return null;
			}
			try {
				URL url = new URL(path);
				// The length comes from a separate connection. Progress is bytes read so far times
				// 100 divided by it: with 51200 of 204800 bytes read, 25 is reported.
				int length = url.openConnection().getContentLength();
				InputStream inStream = (InputStream) url.getContent();
				BufferedInputStream bins = new BufferedInputStream(inStream, 4096);
				int len = 0;
				outstream = new ByteArrayOutputStream();
				while ((len = bins.read(bufferb)) != -1) {
					outstream.write(bufferb, 0, len);
					iCall.update(CALLBACK_TYPE_UPDATE, outstream.toByteArray().length * 100 / length);
				}
				outstream.close();
				bins.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
			if (outstream == null) {
				return null;
			}

			byte[] data = outstream.toByteArray();

			// 用以计算 图片的宽高
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only fills outHeight and outWidth, so the sample size can be chosen
			// before any pixels are allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);

			options.inJustDecodeBounds = false;
			// The height is divided by 800 and truncated: 2400 pixels gives 3, and anything under
			// 800 gives 0, which is raised to 1.
			int sampleSize = (int) (options.outHeight / 800f);
			if (sampleSize <= 0) {
				sampleSize = 1;
			}
			options.inSampleSize = sampleSize;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			ImageLoader.getInstance().mImageBuffer.put(path, bitmap);
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
		return bitmap;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	 * returns the bytes.
	 */
	public byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	@Override
	public void run() {
		try {
			Bitmap bitmap = getImage(path);
			callBack(CALLBACK_TYPE_SUCCESS, bitmap);
		} catch (Exception e) {
			LogEx.MsgException(this, e);
			callBack(CALLBACK_TYPE_FAIL);
		}
	}

}
