/*
 * Shows a remote image as a clickable thumbnail and, on click, in a dialog where it can be
 * dragged, pinched and double-tapped. setUrl runs an AsyncTask that looks the url up in
 * ImageLoader's memory buffer, then in a disk cache file named by the url's MD5, and only then
 * downloads it, storing what it gets in both caches. Download progress drives the percentage text
 * in both loading panels and an optional LoaderListener, and the finished bitmap is set on both
 * the thumbnail and the dialog image. The dialog and its touch handling are built on the first
 * click and reused.
 */
package cn.welravia.foundation.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.MD5;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Inline thumbnail that opens a pan-and-zoom dialog when clicked. image and smallLoading live in
 * this view. largeImage and largeLoading show the same bitmap and progress inside the dialog.
 */
public class ImageLoadView extends LinearLayout implements View.OnClickListener {

    /**
     * Dialog-side view; it receives bitmaps from setUrl even before the dialog exists.
     */
    private ImageView largeImage;
    private ImageView image;

    private LinearLayout largeLoading;

    private LinearLayout smallLoading;

    private TextView largeTv;
    private TextView smallTv;

    /**
     * Created lazily by onClick; null until the first click.
     */
    private AlertDialog dialog;

    public ImageLoadView(Context context) {
        this(context, null);
    }

    public LinearLayout getLargeLoading() {
        return largeLoading;
    }

    public LinearLayout getSmallLoading() {
        return smallLoading;
    }

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, final LoaderListener listener) {

        // The load is asynchronous: this returns at once, and results arrive on the UI thread in
        // onProgressUpdate and onPostExecute. Each call starts its own task, and none is cancelled
        // here.
        AsyncTask<String, Float, Bitmap> task = new AsyncTask<String, Float, Bitmap>() {
            @Override
            protected void onProgressUpdate(Float... values) {
                super.onProgressUpdate(values);
                if (listener != null) {
                    listener.update(values[0]);
                }
                // Loading panels appear only when progress is published, which happens only on a
                // download with a known length, so cache hits never show them.
                largeLoading.setVisibility(View.VISIBLE);
                smallLoading.setVisibility(View.VISIBLE);
                // Progress is a 0..1 fraction turned into a whole percent: 0.376 becomes 37%.
                largeTv.setText((int) (values[0] * 100) + "%");
                smallTv.setText((int) (values[0] * 100) + "%");
            }

            @Override
            protected void onPostExecute(final Bitmap result) {
                super.onPostExecute(result);
                // result is null when every source failed; the views are then cleared to no image,
                // and done() is still called.
                image.setImageBitmap(result);
                largeImage.setImageBitmap(result);
                if (listener != null) {
                    listener.done();
                }

                largeLoading.setVisibility(View.GONE);
                smallLoading.setVisibility(View.GONE);

            }

            @Override
            protected Bitmap doInBackground(String... params) {
                String url = params[0];
                Bitmap ret;
                // The memory buffer is checked first, keyed by the raw url, so repeated loads skip
                // both disk and network.
                if (ImageLoader.getInstance().mImageBuffer.containsKey(url)) {
                    ret = ImageLoader.getInstance().mImageBuffer.get(url);
                } else {
                    ret = readLoad(getContext(), Environment.getExternalStorageDirectory() + ImageLoader.SDCARD_PICTURE_CACHE_PATH,
                            url);
                }
                return ret;
            }

            private Bitmap readLoad(Context context, String dir, String url) {
                Bitmap bmp = null;
                // The disk cache key is the MD5 of the url, giving one file per url under the
                // external storage cache path.
                String fileName = new MD5().getMD5ofStr(url);
                File file = new File(dir, fileName);
                if (file != null && file.exists()) {
                    // Sample size 1 decodes the cached file at full size.
                    bmp = tryToDecodeImageFile(file.getPath(), 1, true);
                }
                // A missing or undecodable file falls through to a fresh download, which
                // overwrites the file once it is complete.
                if (bmp != null) {
                    ImageLoader.getInstance().mImageBuffer.put(url, bmp);
                } else {
                    bmp = loadImageFromUrl(url, file);
                    if (bmp != null) {
                        ImageLoader.getInstance().mImageBuffer.put(url, bmp);
                    }
                }
                return bmp;
            }

            private Bitmap loadImageFromUrl(String urlString, File file) {
                Bitmap bitmap = null;
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = conn.getInputStream();
                    /* 读取服务器发回的数据长度 */
                    int length = conn.getContentLength();
                    // A positive Content-Length allows a sized buffer and progress reporting;
                    // otherwise the stream is decoded directly, with no progress and nothing
                    // written to disk.
                    if (length > 0) {
                        byte[] imgData = new byte[length];
                        byte[] temp = new byte[1024];
                        int readLen = 0;
                        int destPos = 0;
                        while (destPos < length
                                && (readLen = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
                            System.arraycopy(temp, 0, imgData, destPos, readLen);
                            destPos += readLen;
                            // For a 4096-byte image read in full 1024-byte chunks this publishes
                            // 0.25, 0.5, 0.75 and 1.0.
                            publishProgress(destPos * 1.0f / length);

                        }
                        // A stream that ends early gives null and is not cached, so a truncated
                        // file never reaches the disk cache.
                        bitmap = destPos < length ? null : BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        if (file != null && destPos == length) {
                            writeBitmapToCache(imgData, file);
                        }
                    } else {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                    if (is != null) {
                        is.close();
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                } catch (MalformedURLException e) {
                } catch (IOException e) {
                } catch (OutOfMemoryError e) {
                }
                // Network, I/O and out-of-memory failures all end here with null, which
                // onPostExecute passes on as no image.
                return bitmap;

            }
        };
        task.execute(url);

    }

    public interface LoaderListener {
        public void update(float process);

        public void done();
    }

    public ImageLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        largeImage = new ImageView(getContext());
        image = new ImageView(getContext());
        largeLoading = new LinearLayout(getContext());
        smallLoading = new LinearLayout(getContext());
        largeTv = new TextView(getContext());
        smallTv = new TextView(getContext());
        // largeImage and largeLoading are added to the dialog on first click instead, since a view
        // can have only one parent.
        super.addView(image);
        super.addView(smallLoading);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        image.setPadding(20, 20, 20, 20);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);

        largeLoading.setGravity(Gravity.CENTER);
        smallLoading.setGravity(Gravity.CENTER);

        largeLoading.addView(largeTv);
        smallLoading.addView(smallTv);

        largeLoading.setVisibility(View.GONE);
        smallLoading.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // The dialog is built once and reused. Building it again would re-add largeImage to a new
        // parent and throw.
        if (dialog == null) {

            LinearLayout showLinearLayout = new LinearLayout(getContext());
            showLinearLayout.setOrientation(LinearLayout.VERTICAL);
            showLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            largeImage.setOnTouchListener(new View.OnTouchListener() {
                private static final int NONE = 0;// 初始状态
                private static final int DRAG = 1; // 拖动
                private static final int ZOOM = 2; // 缩放
                private int mode = NONE; // 当前模式，初始为NONE
                private Matrix tmpMatrix = new Matrix();// 存放每次操作图片的中间值matrix
                private Matrix savedMatrix = new Matrix();// 按下时候的图片值
                private PointF startPoint = new PointF();// 初始坐标
                private PointF midPoint = new PointF();// 中间点
                private float oldDistance;// 距离
                private long firstTouchTime;// 按下时间

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Masking drops the pointer index bits, so second-finger down and up events
                    // match the POINTER cases.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            startPoint.set(event.getX(), event.getY());// 记录开始移动的坐标,以便更新Matrix
                            // Starts from the view's current matrix, and savedMatrix keeps that
                            // baseline so each move is applied to it rather than accumulated.
                            tmpMatrix.set(largeImage.getImageMatrix());
                            savedMatrix.set(tmpMatrix);
                            mode = DRAG;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (mode == DRAG) { // 判断移动
                                // 移动结束记录Matrix和Scale type
                                tmpMatrix.set(savedMatrix);
                                // The translation is the total offset from the touch-down point:
                                // down at (100,100) and now at (130,90) shifts the image by
                                // (30,-10) from its saved position.
                                tmpMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                                // MATRIX must be set or the ImageView ignores the custom matrix
                                // and keeps its own scaling.
                                largeImage.setScaleType(ImageView.ScaleType.MATRIX);

                            } else if (mode == ZOOM) { // 判断是否双指操作放大缩小
                                float newDist = (float) Math.sqrt((event.getX(0) - event.getX(1))
                                        * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1))
                                        * (event.getY(0) - event.getY(1)));
                                // Pointer spans of 10 px or less are skipped, keeping the ratio
                                // away from near-zero distances.
                                if (newDist > 10f) {
                                    // 记录放大后的Matrix和Scale type
                                    tmpMatrix.set(savedMatrix);
                                    // The scale is relative to the span when the second finger
                                    // went down: 100 px apart growing to 200 px gives 2, applied
                                    // about the saved midpoint.
                                    float scale = newDist / oldDistance;
                                    /**
                                     * scale>1放大，scale<1缩小
                                     */
                                    tmpMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                largeImage.setScaleType(ImageView.ScaleType.MATRIX);

                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            mode = NONE;// 结束移动

                            long thisDownTime = System.currentTimeMillis();
                            // Two lifts within 500 ms count as a double tap; CENTER makes the view
                            // stop using the custom matrix and show the image centered without
                            // scaling.
                            if ((thisDownTime - firstTouchTime) < 500) {
                                largeImage.setScaleType(ImageView.ScaleType.CENTER);
                            }
                            // The time is taken at lift, so the window runs between consecutive
                            // ACTION_UP events.
                            firstTouchTime = System.currentTimeMillis();
                            break;

                        case MotionEvent.ACTION_POINTER_UP: // 多点结束 有一点结束了
                            // Lifting either of two fingers ends zooming; the remaining finger
                            // does not resume dragging until a new ACTION_DOWN.
                            mode = NONE;
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN: // 多点触控
                            // 第二个点的坐标和中点坐标
                            oldDistance = (float) Math.sqrt((event.getX(0) - event.getX(1))
                                    * (event.getX(0) - event.getX(1)) + (event.getY(0) - event.getY(1))
                                    * (event.getY(0) - event.getY(1)));
                            if (oldDistance > 10f) {
                                // 保存多点时候的matrix
                                savedMatrix.set(tmpMatrix);
                                midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                                mode = ZOOM;
                            }
                            break;
                    }
                    // The matrix is reapplied on every event; returning true consumes the gesture
                    // so later MOVE and UP events keep arriving.
                    largeImage.setImageMatrix(tmpMatrix);
                    return true;
                }
            });

            showLinearLayout.addView(largeImage);
            showLinearLayout.addView(largeLoading);

            dialog = new AlertDialog.Builder(getContext()).setView(showLinearLayout).create();
            // Touches outside the dialog do not close it; back still can, since cancelable is left
            // at its default.
            dialog.setCanceledOnTouchOutside(false);
        }
        // Showing again reuses the same views, so the pan and zoom state from the last viewing
        // remains.
        dialog.show();
    }

    public void writeBitmapToCache(byte[] imgData, File file) {
        // copy thumbnail data to cache for recent usage
        BufferedOutputStream outPutBuffer = null;
        if (file != null) {
            try {
                // The raw downloaded bytes are written as they are, so the file keeps the server's
                // encoding and decodeFile can read it back.
                FileOutputStream fos = new FileOutputStream(file);
                outPutBuffer = new BufferedOutputStream(fos);
                outPutBuffer.write(imgData);
                outPutBuffer.flush();
            } catch (IOException e) {
            } finally {
                // Write errors are ignored; the stream is closed in every case and close errors
                // are ignored too.
                if (outPutBuffer != null) {
                    try {
                        outPutBuffer.close();
                    } catch (IOException e) {
                    }
                    outPutBuffer = null;
                }
            }
        }

    }

    /**
     * A sampleSize of 1 decodes at full size. Any other value is used as inSampleSize, so 4 gives a
     * quarter of the width and height. Decode failures, including out-of-memory, return null.
     */
    public static Bitmap tryToDecodeImageFile(String filePath, int sampleSize, boolean autoCompress) {
        Bitmap bitmap = null;
        try {
            if (sampleSize == 1) {
                bitmap = BitmapFactory.decodeFile(filePath);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                bitmap = BitmapFactory.decodeFile(filePath, options);
            }
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        return bitmap;
    }
}
