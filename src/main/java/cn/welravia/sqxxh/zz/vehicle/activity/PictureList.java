/*
 * Collects photos for the violation address passed as "addr", lists them, stamps each with the
 * current time and that address, and uploads them in one multipart request. The capture button
 * starts the camera with an output file whose path goes into photoPath, and onActivityResult
 * appends that path to imas and refreshes the list. The upload button stamps pending photos once,
 * sums their sizes, then runs an AsyncTask that streams them with progress and copies the returned
 * paths onto the images. Back press offers to upload while any image lacks an uploaded URL. imas,
 * addr, photoPath, stampedPaths and adapter are static and so outlive one activity instance.
 */
package cn.welravia.sqxxh.zz.vehicle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.foundation.util.BitmapUtil;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.sqxxh.ServiceUrlConfig;
import cn.welravia.sqxxh.mgr.AddPublicParam;
import cn.welravia.sqxxh.util.JsonUtil;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.vehicle.model.UploadImage;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.content.FileBody;

public class PictureList extends BaseActivity {
	/**
	 * Static list shown by the adapter; an entry whose uploaded URL is null counts as pending for
	 * upload and for the back-press prompt.
	 */
	public static List<UploadImage> imas = new ArrayList<UploadImage>();
	/** Paths of photos that already carry the time and address stamp. */
	private static Set<String> stampedPaths = new HashSet<String>();
	private static ArrayAdapter<UploadImage> adapter;
	/**
	 * Output file of the latest camera launch; onActivityResult adds whatever path it holds when
	 * the camera reports success.
	 */
	public static String photoPath = null;

	private ImageButton uploadBtn;

	private Handler handler = new Handler();

	ProgressDialog progressDialog;

	private ListView listView;

	AsyncTask uploadTask;
	/**
	 * Static, so a value set by an earlier launch is reused when the intent brings no "addr".
	 */
	public static String addr = null;

	@Override
	public int getContentView() {
		return R.layout.vehiclecollect_picturelist;
	}

	@Override
	public void onBackPressed() {
		// Counts pending images. With one or more, "是" starts the same upload as the upload
		// button, while "否" leaves without uploading.
		int urlisnullsize = 0;
		for (UploadImage image : imas) {
			if (image.getUploadedUrl() == null)
				urlisnullsize++;
		}
		if (urlisnullsize > 0) {
			new AlertDialog.Builder(mContext).setTitle("照片未上传，是否上传？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							uploadBtn.performClick();
						}
					}).setNeutralButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							PictureList.super.onBackPressed();
						}
					}).create().show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void initComponent() {

		if (this.getIntent().getExtras() != null
				&& this.getIntent().getExtras().getString("addr") != null) {
			addr = this.getIntent().getExtras().getString("addr");
		}

		// A blank address ends the activity at once, before any listener or adapter is set up.
		if (addr == null || addr.trim().length() == 0) {
			TipUtils.showToast(mContext, "当前违章地址为空");
			this.finish();
			return;
		}
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOwnerActivity(PictureList.this);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the progress dialog cancels the running upload, which in turn calls
				// onCancelled below.
				uploadTask.cancel(true);
			}
		});

		listView = (ListView) findViewById(R.id.listView1);

		adapter = new ArrayAdapter<UploadImage>(this, 0, imas) {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.vehiclecollect_picturelist_item, null);
				}

				File file = new File(getItem(position).getFilePath());

				TextView tv = (TextView) convertView
						.findViewById(R.id.filename);
				tv.setText(file.getName());

				tv = (TextView) convertView.findViewById(R.id.filesize);
				// Integer division by 1000. For example, a 250,500-byte file shows as "250K".
				tv.setText(file.length() / 1000 + "K");

				ImageView imageView = (ImageView) convertView
						.findViewById(R.id.imageView1);

				// The list decodes with the argument 120, while the preview dialog below uses
				// 1000.
				Bitmap bitmap = BitmapUtil.decodeFileInSampleSize(
						getItem(position).getFilePath(), 120);
				imageView.setImageBitmap(bitmap);

				tv = (TextView) convertView.findViewById(R.id.hasuploadtv);
				if (getItem(position).getUploadedUrl() == null)
					tv.setVisibility(View.INVISIBLE);
				else
					tv.setVisibility(View.VISIBLE);

				convertView.findViewById(R.id.delphobtn).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Removes the bound item itself, not an index. The file and its
								// entry in stampedPaths stay.
								imas.remove(getItem(position));
								adapter.notifyDataSetChanged();

							}
						});

				convertView.findViewById(R.id.phopreviewbtn)
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// The preview dialog and its view are built on the first preview
								// and reused afterwards; each preview decodes the file again.
								if (imageShowDialog == null) {
									imageShowDialog = new Dialog(
											PictureList.this,
											R.style.Theme_dialog);
									imageShowDialogView = getLayoutInflater()
											.inflate(R.layout.img_dialog_layout,
													null);
									Button cBtn = (Button) imageShowDialogView
											.findViewById(R.id.lys);
									cBtn.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											imageShowDialog.dismiss();
										}
									});
									imageShowDialog
											.setContentView(imageShowDialogView);
								}
								ImageView imageView = (ImageView) imageShowDialogView
										.findViewById(R.id.tmpImg);
								System.gc();

								Bitmap b = BitmapUtil.decodeFileInSampleSize(
										getItem(position).getFilePath(), 1000);
								System.gc();
								imageView.setImageBitmap(b);
								imageShowDialog.show();
							}
						});

				return convertView;
			}
		};
		listView.setAdapter(adapter);

		findViewById(R.id.capture_button).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						String sPath = Environment
								.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/"
								+ getPackageName()
								+ "/";

						// Only a MEDIA_REMOVED state switches to the data directory; every other
						// state keeps the external path.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_REMOVED)) {
							sPath = Environment.getDataDirectory()
									.getAbsolutePath()
									+ "/"
									+ getPackageName() + "/";
						}
						File filePath = new File(sPath);
						if (!filePath.exists()) {
							filePath.mkdirs();
						}

						// The name is the current millisecond count, an underscore, a random
						// number from 0 to 999, and ".JPG". For example, 123456789 and 42 give
						// "123456789_42.JPG".
						File outPhoto = new File(filePath, Calendar
								.getInstance().getTimeInMillis()
								+ "_"
								+ (int) (Math.random() * 1000) + ".JPG");
						photoPath = outPhoto.getAbsolutePath();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(outPhoto));

						// Request code 0 is the value onActivityResult checks for.
						startActivityForResult(intent, 0);
					}
				});

		uploadBtn = (ImageButton) findViewById(R.id.upload_button);
		uploadBtn.setOnClickListener(new OnClickListener() {

			// Kept on the listener so onProgressUpdate can read it. It is reset on every click and
			// sums only the pending files.
			long totalLength = 0;

			@Override
			public void onClick(View v) {

				if (imas.size() == 0) {
					TipUtils.showToast(mContext, "请先拍照");
					return;
				}
				totalLength = 0;

				for (UploadImage image : imas) {
					if (image.getUploadedUrl() == null) {
						File imgFile = new File(image.getFilePath());
						// add returns true only the first time a path is seen, so after a failed
						// upload a retry does not stamp the same photo twice. The stamped JPEG at
						// quality 60 is written back under the same name, and its new size is what
						// gets counted.
						if (stampedPaths.add(image.getFilePath())) {
							Bitmap b = BitmapUtil.decodeFileInSampleSize(
									image.getFilePath(), 1000);
							byte[] bytes = BitmapUtil
									.compressWithJPEG(
											BitmapUtil
													.addTextToBitmap(
															b,
															new SimpleDateFormat(
																	"yyyy-MM-dd HH:mm:ss")
																	.format(new Date()),
															addr), 60);
							imgFile = BitmapUtil.writeFile(bytes,
									imgFile.getParent(), imgFile.getName());
							System.gc();
						}
						totalLength += imgFile.length();
					}
				}
				// Zero means nothing pending had any bytes, for example when every photo was
				// already uploaded; the activity just closes.
				if (totalLength == 0) {
					finish();
					return;
				}

				progressDialog.show();
				progressDialog.setMessage("准备上传");
				uploadTask = new AsyncTask() {

					// Bytes of file content written so far, added to by the stream wrapper below.
					long uploaded;

					private HttpRequest request = new HttpRequest(ServiceUrlConfig.server(
							"http://upload.example/zhsq/api/v4/index/fileUpload.json"));

					@Override
					protected Object doInBackground(Object... params) {

						try {
							List<FormBodyPart> list = new ArrayList<FormBodyPart>();
							for (UploadImage image : imas) {
								if (image.getUploadedUrl() == null) {
									// Each pending photo becomes a part named "files", added in
									// imas order. Only the array form of write is counted toward
									// progress.
									list.add(new FormBodyPart("files",
											new FileBody(new File(image
													.getFilePath())) {

												@Override
												public void writeTo(
														OutputStream out)
														throws IOException {
													super.writeTo(new FilterOutputStream(
															out) {
														@Override
														public void write(
																byte[] buffer,
																int offset,
																int length)
																throws IOException {
															super.write(buffer,
																	offset,
																	length);
															uploaded += length;
															publishProgress();
														}
													});
												}
											}));
								}
							}

							// Common parameters go on first, then the module name. Any exception
							// falls through to null, which onPostExecute reports as a failure.
							AddPublicParam.addParam(request, mContext);
							request.addParam("module", "ptwz");
							return request.exe(list);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onCancelled() {
						super.onCancelled();
						// Also stops the request itself and closes the dialog, so the screen is
						// not left blocked.
						request.cancle();
						progressDialog.dismiss();
					}

					@Override
					protected void onPostExecute(Object result) {
						super.onPostExecute(result);
						progressDialog.dismiss();
						if (result != null) {
							String response = result.toString();
							try {
								// Success needs a "data" map with a "filePaths" list. The paths
								// are handed, in order, to images still lacking a URL, matching
								// the order of the parts. If the server returns fewer paths than
								// there are images, the extra images stay pending. Any other
								// shape, or a parse error, shows the failure toast and leaves the
								// activity open.
								Map resultMap = (Map) JsonUtil
										.jsonToHierarchicalMap(response);
								if (resultMap.containsKey("data")
										&& resultMap.get("data") instanceof Map) {
									Map data = (Map) resultMap.get("data");
									if (data.containsKey("filePaths")
											&& data.get("filePaths") instanceof List) {
										List filePaths = (List) data
												.get("filePaths");
										Iterator iterator = filePaths
												.iterator();
										for (UploadImage image : imas) {
											if (image.getUploadedUrl() == null
													&& iterator.hasNext()) {
												image.setUploadedUrl(iterator
														.next().toString());
											}
										}
										TipUtils.showToast(mContext, "上传完毕");
										finish();
										return;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						TipUtils.showToast(mContext, "上传失败");
					}

					@Override
					protected void onProgressUpdate(Object... values) {
						super.onProgressUpdate(values);
						if (totalLength != 0) {
							// Whole percent of counted bytes, capped at 99 until the result
							// arrives. For example, 150,000 of 300,000 bytes shows 50%.
							long progress = uploaded * 100 / totalLength;
							progressDialog.setMessage("已上传："
									+ (progress >= 100 ? 99 : progress) + "%");
						}
					}

				};
				uploadTask.execute();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful camera result for request code 0 adds a row, using the path stored
		// before launch.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			imas.add(new UploadImage().setFilePath(photoPath));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created lazily by the first preview and shared by every later one.
	 */
	private Dialog imageShowDialog;
	private View imageShowDialogView;
}
