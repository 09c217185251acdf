/*
 * Static helpers that crop, scale, decode, watermark, JPEG-encode and save Android bitmaps, with
 * no shared state between calls. The one multi-step path is decodeFileInSampleSize. It first reads
 * only the file's bounds, then lets calculateInSampleSize pick an integer subsampling factor, then
 * decodes at that reduced size. Finally reSizeBitmapInSampleSize scales the result so that neither
 * side exceeds the requested bound.
 */
package cn.welravia.foundation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	/**
	 * 图片切割，然后截取,输入Bitmap类型，以资复用，提高效率
	 */
	public static Bitmap BitmapClipBitmap(Bitmap bitmap, int x, int y, int w,
			int h, int clipW, int clipH) {
		// Scaling happens only when both w and h exceed the clip size, and then the result is
		// exactly clipW by clipH, so aspect ratio is not kept. For example, a 400x300 crop with
		// clip 200x200 becomes 200x200, while a 400x150 crop is returned unscaled.
		Bitmap bm = Bitmap.createBitmap(bitmap, x, y, w, h);
		if (w > clipW && h > clipH) {
			bm = resizeImage(bm, clipW, clipH);// 如果大于则压缩
		}
		return bm;
	}

	/**
	 * 通过传入的bitmap，进行压缩，得到符合标准的bitmap
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Width and height get separate factors, so the output is always exactly w by h. For
		// example, 800x600 to 400x400 scales by 0.5 and about 0.667, which distorts the image.
		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// The final true turns on filtering, so the scaled pixels are smoothed rather than
		// nearest-neighbour.
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/**
	 * 以最省内存的方式读取本地资源的图片
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap ReadBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}

	/**
	 * 根据指定的内容向指定的图片添加水印
	 * 
	 * @param bitmap
	 *            待添加的图片
	 * @param time
	 *            时间
	 * @param addr
	 *            添加的详细地址信息
	 * @return
	 */
	public static Bitmap addTextToBitmap(Bitmap bitmap, String time, String addr) {
		// 设置图片底部提示字符
		Bitmap newb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888); // 建立一个空的BItMap
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(bitmap, 0, 0, null);// 在 0，0坐标开始画入原始图片

		// 加入文字
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(35);
		paint.setTextAlign(Paint.Align.LEFT);
		// 获取字符需要的大小
		Paint.FontMetrics fm = paint.getFontMetrics();
		// 字符距离顶点的高度
		float x = 10;
		// Font ascent is negative, so subtracting it moves the baseline down far enough that the
		// top of the text sits about 10 px below the image's top edge.
		float y = 10 + fm.leading - fm.ascent;
		// 加入日期字符
		cv.drawText(time, x, y, paint);
		// 加入地址字符
		TextPaint tp = new TextPaint(paint);
		// 文字宽度取图片宽度的1/3，最小为600
		int maxwidth = bitmap.getWidth() / 3 >= 600 ? bitmap.getWidth() / 3
				: 600;
		// StaticLayout wraps addr to maxwidth with a 1.5 line-spacing multiplier. Because maxwidth
		// is at least 600, a 900-px-wide image still gets a 600-px block rather than 300.
		StaticLayout sl = new StaticLayout(
				addr, tp, maxwidth, Layout.Alignment.ALIGN_NORMAL, 1.5f, 0, false);
		// The shift places the wrapped block's bottom 10 px above the image's bottom edge and 10
		// px in from the left.
		cv.translate(x, bitmap.getHeight() - sl.getHeight() - 10); // 从图片左下角开始画文字
		sl.draw(cv);
		cv.save(Canvas.ALL_SAVE_FLAG); // 保存
		cv.restore();// 恢复
		return newb;
	}

	/**
	 * 加载上传到指定大小的flie与bitmap
	 */
	public static Bitmap decodeFileInSampleSize(String filePath, int sampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
		// no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		// calculate inSampleSize
		opts.inSampleSize = calculateInSampleSize(opts, sampleSize, sampleSize);
		opts.inJustDecodeBounds = false;
		// A failed decode gives null, which reSizeBitmapInSampleSize returns unchanged.
		return reSizeBitmapInSampleSize(BitmapFactory.decodeFile(filePath, opts),
				sampleSize);
	}

	/*
	 * 格式化bitmap 的大小
	 */
	private static Bitmap reSizeBitmapInSampleSize(Bitmap bitmap, int sampleSize) {
		if (bitmap == null) {
			return null;
		}

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scale = 1;
		// The image is only ever shrunk, using the smaller factor for both axes so the longer side
		// lands on the bound. For example, 1000x500 with bound 400 gives factors 0.8 and 0.4, so
		// 0.4 is used, giving 400x200.
		if (height > sampleSize || width > sampleSize) {
			float heightScale = sampleSize * 1.0f / height;
			float widthScale = sampleSize * 1.0f / width;
			if (heightScale < widthScale) {
				scale = heightScale;
			} else {
				scale = widthScale;
			}
		}

		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		return resizedBitmap;
	}

	/*
	 * 将图片按指定质量压缩为JPEG,返回byte
	 */
	public static byte[] compressWithJPEG(Bitmap imgBitmap, int quality) {
		ByteArrayOutputStream baos = null;
		byte[] bts;
		try {
			baos = new ByteArrayOutputStream();
			// Quality runs from 0 to 100; higher means larger output.
			imgBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			bts = baos.toByteArray();
		} finally {
			if (baos != null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return bts;
	}

	/**
	 * 用于写文件缓存工作
	 * 
	 * @param data
	 *            文件数据
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static File writeFile(byte[] data, String path, String fileName) {
		File f = new File(path, fileName);
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Deleting first means an existing file is always replaced. On IOException the File is
		// still returned, possibly empty or absent.
		f.delete();
		if (!f.exists()) {
			FileOutputStream out = null;
			try {
				try {
					f.createNewFile();
					out = new FileOutputStream(f);
					out.write(data);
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

	/**
	 * 计算inSampleSize的值 目标值
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		// Rounded ratios are used and the larger one wins. For example, 3000x2000 with bound 400
		// gives round(7.5)=8 and 5, so 8 is chosen. The decoder may round this down to a power of
		// two, and the later resize finishes the fit.
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the larger ratio as inSampleSize value
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

}
