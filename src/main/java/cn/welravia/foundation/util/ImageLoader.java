/*
 * Caches images by URL in two levels. The first is an in-memory map; the second is files named
 * from the URL's hash on external storage or in the app cache directory. On a miss in both, the
 * image is downloaded over HTTP and its bytes are written back to that file. loadingBitBitmap,
 * readyLoad and readLoad do this lookup on the caller's thread. The three-argument getBitmap
 * applies a memory hit straight to a view; otherwise it starts CanvasImageTask, which repeats the
 * lookup in the background and sets the view on the UI thread. Construction creates the external
 * cache directory and prunes files older than fifteen days.
 */
package cn.welravia.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.welravia.sqxxh.zz.SecondTreeActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class ImageLoader {
	/**
	 * Keys are the exact URL strings, so two spellings of one address are cached separately.
	 * Entries stay until releaseBitmap removes them.
	 */
	public HashMap<String, Bitmap> mImageBuffer = null;
	private HashMap<String, Bitmap> mEmotions = null;
	public final static String TAG = "ImageLoader";
	private static ImageLoader instance;
	// 15天
	private static final long FIFTEEN_DAYS = 1296000000l;
	/**
	 * This is appended to the external storage root, so the leading and trailing slashes form a
	 * full directory path.
	 */
	public static final String SDCARD_PICTURE_CACHE_PATH = "/sqxxh/image/menu/";

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public ImageLoader() {
		mImageBuffer = new HashMap<String, Bitmap>();
		mEmotions = new HashMap<String, Bitmap>();
		if (checkSDCard()) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ SDCARD_PICTURE_CACHE_PATH);
			if (file != null && !file.exists()) {
				file.mkdirs();
			}
		}
		// Pruning runs on every construction, including each getInstance that creates the
		// instance.
		clearSingleTempFiles();
	}

	/**
	 * 清理15 天之前的文件
	 */
	public void clearSingleTempFiles() {
		if (checkSDCard()) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ SDCARD_PICTURE_CACHE_PATH);
			if (file != null && file.exists()) {
				File[] filelist = file.listFiles();
				for (int i = 0; i < filelist.length; i++) {
					File tempfile = filelist[i];
					// Age is measured from lastModified, and a fresh download rewrites the file,
					// which resets its age.
					if (System.currentTimeMillis() - tempfile.lastModified() > FIFTEEN_DAYS)
						tempfile.delete();
				}
			}
		}
	}

	/**
	 * 同步清理缓存文件
	 * 
	 * @param ctx
	 */
	public void clearAllTempFiles(Context ctx) {
		if (checkSDCard()) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ SDCARD_PICTURE_CACHE_PATH);
			if (file != null && file.exists()) {
				File[] filelist = file.listFiles();
				// Every entry is deleted regardless of age. mImageBuffer is untouched, so bitmaps
				// already in memory are still served.
				for (int i = 0; i < filelist.length; i++)
					filelist[i].delete();
			}
		}
	}

	/**
	 * 异步清理缓存图片文件
	 * 
	 * @param ctx
	 */
	public void asynClearAllImageFiles(final Context ctx) {
		// The deletion runs on a plain thread so the caller is not blocked, and nothing reports
		// when it finishes.
		new Thread() {
			@Override
			public void run() {
				clearAllTempFiles(ctx);
			}
		}.start();
	}

	public Bitmap loadingBitBitmap(Context context, String imageUrl) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		if (mImageBuffer.containsKey(imageUrl)) {
			return mImageBuffer.get(imageUrl);
		} else {
			return readyLoad(context, imageUrl);
		}
	}

	private Bitmap readyLoad(Context context, String imageUrl) {
		String path = Environment.getExternalStorageDirectory()
				+ SDCARD_PICTURE_CACHE_PATH;
		return readLoad(context, path, imageUrl);
	}

	public Bitmap readLoad(Context context, String path, String imageUrl) {
		Bitmap bitmap = null;
		// The same URL always maps to the same file name, and getFileByUrl and CanvasImageTask
		// rely on this.
		String fileName = new MD5().getMD5ofStr(imageUrl);
		File file = new File(path, fileName);
		if (file != null && file.exists()) {
			// A file that exists but fails to decode leaves bitmap null. The code then falls
			// through to the download, which overwrites that file.
			bitmap = tryToDecodeImageFile(file.getPath(), 1, true);
		}
		if (bitmap != null) {
			mImageBuffer.put(imageUrl, bitmap);
		} else {
			// This is a network call on the current thread, which Android refuses on the main
			// thread.
			Bitmap bm = loadImageFromUrl(imageUrl, file);
			if (bm != null) {
				bitmap = bm;
				mImageBuffer.put(imageUrl, bitmap);
			}

		}
		return bitmap;
	}

	public Bitmap getBitmap(String imageURL) {
		if (imageURL != null && mImageBuffer.containsKey(imageURL))
			return mImageBuffer.get(imageURL);
		return null;
	}

	public Bitmap getBitmap(Context context, int id) {
		// Each call decodes the resource again; the result is not stored in mImageBuffer.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), id);
		return bm;
	}

	public File getFileByUrl(String imageUrl) {
		String fileName = new MD5().getMD5ofStr(imageUrl);
		String path = Environment.getExternalStorageDirectory()
				+ SDCARD_PICTURE_CACHE_PATH;
		return new File(path, fileName);
	}

	public BitmapDrawable getBitmapDrawable(Context context, String imageUrl) {
		BitmapDrawable drawable = null;
		if (imageUrl != null) {
			Bitmap bitmap;
			if (mImageBuffer.containsKey(imageUrl)) {
				bitmap = mImageBuffer.get(imageUrl);
			} else {
				// On a miss this goes through loadingBitBitmap, so it may download synchronously.
				bitmap = loadingBitBitmap(context, imageUrl);
			}
			if (bitmap != null)
				drawable = new BitmapDrawable(bitmap);
		}

		return drawable;
	}

	/**
	 * 读取缓存数据 如果没有则异步加载
	 * 
	 * @param gView
	 * @param imageURL
	 * @return
	 */
	public Bitmap getBitmap(Context context, Object gView, String imageURL) {
		Bitmap bm = null;
		if (imageURL == null)
			return null;
		// A hit is applied at once and returned. A miss returns null and leaves the view to be
		// filled later by the task.
		if (mImageBuffer.containsKey(imageURL))
			bm = mImageBuffer.get(imageURL);
		if (bm != null) {
			if (gView instanceof ImageView) {
				ImageView imageView = (ImageView) gView;
				imageView.setImageBitmap(bm);
			} else if (gView instanceof RelativeLayout) {
				RelativeLayout layout = (RelativeLayout) gView;
				BitmapDrawable draw = new BitmapDrawable(bm);
				layout.setBackgroundDrawable(draw);
			} else {
				Log.w(TAG, "Unkown view get bitmap!");
			}
		} else {
			// The argument order of URL, view and context must match the casts in doInBackground.
			// false makes the task use the external-storage directory.
			new CanvasImageTask(false).execute(imageURL, gView, context);
		}
		return bm;
	}

	/**
	 * 回收图片, 并从缓存中移除
	 * 
	 * @param url
	 *            地址
	 */
	public void releaseBitmap(String url) {
		if (mImageBuffer.containsKey(url)) {
			Bitmap bmp = mImageBuffer.get(url);
			try {
				// The entry is removed even if recycle throws, so the next request reloads the
				// image.
				bmp.recycle();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mImageBuffer.remove(url);
		}
	}

	public Bitmap loadImageFromUrl(String url, File file) {
		Bitmap bitmap = null;
		try {
			URL address = new URL(url);
			InputStream is = null;
			HttpURLConnection urlConn = (HttpURLConnection) address.openConnection();
			is = urlConn.getInputStream();
			// getContentLength returns -1 when the server sends no length.
			int length = urlConn.getContentLength();
			if (length != -1) {
				byte[] imgData = new byte[length];
				int readLen = 0;
				int destPos = 0;
				// The loop reads at most 1024 bytes at a time until the buffer is full or the
				// stream ends. A short read leaves destPos below the length, so the result is null
				// and nothing is cached.
				while (destPos < imgData.length
						&& (readLen = is.read(imgData, destPos,
								Math.min(1024, imgData.length - destPos))) > 0) {
					destPos += readLen;
				}
				bitmap = destPos == imgData.length ? BitmapFactory.decodeByteArray(
						imgData, 0, imgData.length) : null;
				if (file != null && destPos == imgData.length) {
					writeBitmapToCache(imgData, file);
				}
			} else {
				Log.w(TAG, "no length!");
				// Without a length the stream is decoded directly and no cache file is written.
				bitmap = BitmapFactory.decodeStream(is);
			}
			if (is != null)
				is.close();
			if (urlConn != null)
				urlConn.disconnect();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		} catch (OutOfMemoryError e) {
		}
		return bitmap;
	}

	public static Bitmap tryToDecodeImageFile(String filepath,
			int innerSampleSize, boolean isOriginalSize) {
		Bitmap bitmap = null;
		try {
			// A value of 1 is a plain full decode. A value such as 4 decodes at a quarter of the
			// width and height.
			if (innerSampleSize == 1) {
				bitmap = BitmapFactory.decodeFile(filepath);
				return bitmap;
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = innerSampleSize;
				bitmap = BitmapFactory.decodeFile(filepath, options);
				return bitmap;
			}
		} catch (OutOfMemoryError e) {
			Log.e(TAG , "内存溢出 ： " + e.getMessage());
		} catch (Exception e) {
			Log.e(TAG , "tryToDecodeImageFile is Exception : "
					+ e.getMessage());
		}
		return bitmap;
	}

	/**
	 * 写入缓存数据
	 * 
	 * @param imgData
	 *            文件数据
	 * @param file
	 *            缓存文件
	 */
	private void writeBitmapToCache(byte[] imgData, File file) {
		BufferedOutputStream outPutBuffer = null;
		if (file != null) {
			try {
				// FileOutputStream truncates any existing file, so a new download replaces the old
				// bytes.
				FileOutputStream fos = new FileOutputStream(file);
				outPutBuffer = new BufferedOutputStream(fos);
				outPutBuffer.write(imgData);
				outPutBuffer.flush();
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			} finally {
				if (outPutBuffer != null)
					try {
						outPutBuffer.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}
			}
		}
	}

	/**
	 * The task reads and writes the outer mImageBuffer. mIsCache chooses the app cache directory
	 * when true and external storage when false.
	 */
	class CanvasImageTask extends AsyncTask<Object, Void, Bitmap> {

		Bitmap bmp = null;
		private String url;
		private Object gView;
		private boolean mIsCache = true;
		private Context mContext;

		public CanvasImageTask(boolean isCache) {
			mIsCache = isCache;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = params[0].toString();
			gView = params[1];
			mContext = (Context) params[2];
			// If another load has already cached this URL, bmp stays null. In that case
			// onPostExecute returns without touching this task's view.
			if (!mImageBuffer.containsKey(url)) {
				String fileName = new MD5().getMD5ofStr(url);
				File file = null;
				if (mIsCache) {
					if (params.length > 2) {
						file = new File(mContext.getCacheDir(), fileName);
					}
				} else {
					// When storage is not mounted, file stays null, so the image is downloaded but
					// not saved to disk.
					if (checkSDCard() && params.length > 2) {
						file = new File(Environment
								.getExternalStorageDirectory()
								+ SDCARD_PICTURE_CACHE_PATH, fileName);
					}
				}
				if (file != null && file.exists()) {
					bmp = tryToDecodeImageFile(file.getPath(), 1, true);
				}

				if (bmp != null) {
					mImageBuffer.put(url, bmp);
				} else {
					bmp = loadImageFromUrl(url, file);
					if (bmp != null) {
						mImageBuffer.put(url, bmp);
					}
				}
			}
			return bmp;

		}

		// 需要UI 线程调用
		@Override
		protected void onPostExecute(Bitmap bm) {
			if (bm == null)
				return;
			if (gView instanceof ImageView) {
				ImageView imageView = (ImageView) gView;
				// A view without a tag is set directly. A tagged view means rows are matched by
				// URL tag. If no view carries this URL now, the bitmap is only kept in the cache.
				if (imageView.getTag() == null) {
					imageView.setImageBitmap(bm);
				} else {
					// The row that now shows this url, wherever the list recycled it to.
					ImageView iv = (ImageView) imageView.getRootView()
							.findViewWithTag(url);
					if (iv != null) {
						iv.setImageBitmap(bm);
					}
				}
			} else if (gView instanceof RelativeLayout) {
				RelativeLayout layout = (RelativeLayout) gView;
				layout.setBackgroundDrawable(new BitmapDrawable(bm));
			}

		}

	}

	public boolean checkSDCard() {
		boolean flag = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so read-only storage reports false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			flag = true;
		}
		return flag;
	}

	/**
	 * 用于写文件缓存工作
	 * 
	 * @param bm
	 *            图片
	 * @param path
	 * @param fileName
	 * @return
	 */
	public File writeFile(Bitmap bm, String path, String fileName) {
		File f = new File(path, fileName);
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		f.delete();
		if (!f.exists()) {
			FileOutputStream out = null;
			try {
				try {
					f.createNewFile();
					out = new FileOutputStream(f);
					// The image is encoded as PNG, which is lossless, so the quality value 100 has
					// no effect. Errors are printed and the File is still returned.
					bm.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
		return f;
	}
}
