/*
 * Fills list rows from data maps and shows a thumbnail in any image view. getView lets
 * SimpleAdapter build the row, then writes each mapped TextView from its key and passes each
 * ImageView to setThumbnail. setThumbnail shows a bitmap already cached in the row's map, or else
 * starts a ThumbnailTask. The task decodes the row's file at reduced size off the UI thread and
 * stores the result under "Bitmap", so later calls reuse it.
 */
package cn.welravia.sqxxh.gridinfo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.welravia.foundation.util.LogUtil;
import cn.welravia.sqxxh.zz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于需要显示缩略图的SimpleAdapter适配器
 */
public class PictureListAdapter extends SimpleAdapter {

	private String[] keys;
	private int[] tos;
	private Context context;
	private ArrayList<HashMap<String, Object>> listData;

	public PictureListAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
		this.keys = from;
		this.tos = to;
		listData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);
		int index = 0;
		// index walks keys in step with tos, so from and to must be the same length and in
		// matching order.
		for (int to : tos) {
			View itemView = view.findViewById(to);
			if (itemView instanceof TextView) {
				((TextView) itemView).setText(listData.get(position)
						.get(keys[index]).toString());
			} else if (itemView instanceof ImageView) { // 如果是显示图片的
				LogUtil.i("position:" + position);
				setThumbnail((ImageView) itemView, listData.get(position));
			}
			index++;
		}
		// The row's position is kept on the remove button so its click handler can tell which item
		// to drop.
		Button btn = (Button) view.findViewById(R.id.btnRemovePic);
		btn.setTag(Integer.valueOf(position));

		return view;
	}

	/**
	 * 使用AsyncTask来异步加载, 目的是为了不阻塞UI
	 */
	private void setThumbnail(ImageView imgV, HashMap<String, Object> mapItem) {

		Bitmap bitmap = (Bitmap) mapItem.get("Bitmap");
		// Tagging the view with its map lets the task check, when it finishes, that a recycled
		// view still belongs to this row.
		imgV.setTag(mapItem);
		if (bitmap != null) {
			imgV.setImageBitmap(bitmap);
			LogUtil.i("uuuuuuuuuuuuuuuuuuuuuuu");
		} else {
			ThumbnailTask task = new ThumbnailTask(imgV, mapItem);
			task.execute(mapItem, imgV);
		}
	}

	class ThumbnailTask extends AsyncTask<Object, Bitmap, Bitmap> {
		private ImageView imgV;
		private HashMap<String, Object> mapItem;

		public ThumbnailTask(ImageView imgV, HashMap<String, Object> mapItem) {

			this.imgV = imgV;
			this.mapItem = mapItem;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {

			// 调整缩略图显示大小
			int destWidth = 80;
			Bitmap bitmap = null;
			File f = (File) mapItem.get("FileObject");
			if (null != f && f.exists()) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getAbsolutePath(), opts);

				// A 400-pixel-wide image gives 5, which the decoder rounds down to a power of two,
				// 4, so it decodes about 100 pixels wide. An image narrower than 80 gives 0, which
				// decodes at full size.
				int scaleSize = opts.outWidth / destWidth; // 缩放的比例
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = scaleSize;
				bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				// The cache is filled even if the view has since been reused for another row.
				if (imgV.getTag() == mapItem) {
					imgV.setImageBitmap(bitmap);
				}
				mapItem.put("Bitmap", bitmap);
			}
		}
	}

}
