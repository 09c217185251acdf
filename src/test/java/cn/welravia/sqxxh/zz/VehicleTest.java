/*
 * Runs the violation form end to end against StandInServer: the address check, photo capture
 * through the camera intent, the photo list's delete and preview, upload on back, and the saved
 * record. PictureList keeps its photos and address in static fields, so setUp clears them before
 * each test, and external storage reports mounted.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.sqxxh.zz.vehicle.activity.PictureList;
import cn.welravia.sqxxh.zz.vehicle.activity.VehicleCollectActivity;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

	@Before
	public void setUp() throws Exception {
		Ui.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PictureList.imas.clear();
		PictureList.addr = null;
	}

	/** Takes a photo with the camera the list asked for. */
	static void shoot(PictureList pics) throws Exception {
		// The list asks for ACTION_IMAGE_CAPTURE with an output uri. GridinfoTest.photo writes an
		// image at that path, and an OK result is then delivered as if the camera had saved it.
		Ui.click(pics, R.id.capture_button);
		Intent camera = shadowOf(pics).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		GridinfoTest.photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		shadowOf(pics).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void violationPhotosAreUploadedAndSavedWithTheAddress() throws Exception {
		MainFrameTest.frame("wgy");
		Intent leaf = new Intent().setComponent(new ComponentName("cn.welravia.sqxxh.zz", VehicleCollectActivity.class.getName()));
		// The controller is kept so the form can be paused while the photo list is on top, and
		// resumed afterwards to show the uploaded count.
		ActivityController<VehicleCollectActivity> controller = Robolectric.buildActivity(VehicleCollectActivity.class, leaf).setup();
		VehicleCollectActivity form = controller.get();
		// Without an address, opening the photo list is refused with a toast. With the address and
		// description filled in, the same button starts PictureList.
		Ui.click(form, R.id.pholist_edit);
		assertEquals("请填写违章地址", Ui.toast());
		Ui.type(form, R.id.address, "中山路40号");
		Ui.type(form, R.id.wz_des, "占道停车");
		Ui.click(form, R.id.pholist_edit);
		PictureList pics = (PictureList) Ui.next(form);
		controller.pause();

		shoot(pics);
		shoot(pics);
		ListView list = (ListView) pics.findViewById(R.id.listView1);
		assertEquals(2, list.getCount());
		// A photo that was just shot is not uploaded yet, so its uploaded label is invisible.
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.hasuploadtv).getVisibility());
		// Deleting the second of two photos leaves one, and its preview opens a dialog that the
		// test then dismisses.
		Ui.click(row(list, 1).findViewById(R.id.delphobtn));
		assertEquals(1, list.getCount());
		Ui.click(row(list, 0).findViewById(R.id.phopreviewbtn));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// Backing out with photos not yet uploaded asks first. Yes uploads them, toasts 上传完毕,
		// finishes the list and leaves an /upload/ url on the remaining photo.
		pics.onBackPressed();
		AlertDialog ask = Ui.dialog();
		assertEquals("照片未上传，是否上传？", shadowOf(ask).getTitle().toString());
		Ui.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		Ui.until(() -> "上传完毕".equals(Ui.toast()));
		assertTrue(pics.isFinishing());
		assertTrue(PictureList.imas.get(0).getUploadedUrl().startsWith("/upload/"));

		controller.resume();
		// On resume, the form reads the uploaded count back from PictureList and shows 已上传1张照片.
		assertEquals("已上传1张照片", ((TextView) form.findViewById(R.id.phosize)).getText().toString());
		Ui.click(form, R.id.saveBtn);
		Ui.until(() -> "保存成功".equals(Ui.toast()));
		// The newest entry in violations is this save, with the address, the description and the
		// uploaded photo path.
		JsonArray saved = StandInServer.data().getAsJsonArray("violations");
		JsonObject violation = saved.get(saved.size() - 1).getAsJsonObject();
		assertEquals("中山路40号", violation.get("address").getAsString());
		assertEquals("占道停车", violation.get("description").getAsString());
		assertTrue(violation.get("photos").getAsString().startsWith("/upload/"));
		assertTrue(form.isFinishing());
	}
}
