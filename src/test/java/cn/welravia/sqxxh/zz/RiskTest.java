/*
 * Checks the risk list against StandInServer. The first page shows ten rows with their checkboxes
 * gone. The load-more button adds ten more after a delay. The popup's delete option reopens the
 * list in edit mode, with checkboxes and the delete bar visible. rows and row read the list
 * directly and leave out its footer.
 */
package cn.welravia.sqxxh.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RiskTest {

	static int rows(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.risk_listview);
		// getCount includes footer views, so they are subtracted. For example, a count of 11 with
		// one footer gives 10 rows.
		return list.getCount() - list.getFooterViewsCount();
	}

	static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.risk_listview);
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void moreLoadsRowsAndThePopupOpensEditMode() throws Exception {
		Ui.server();
		LoginTest.login("wgy", "123456");
		Intent leaf = new Intent().setComponent(new ComponentName("cn.welravia.sqxxh.zz",
				RiskActivity.class.getName()));
		Activity risk = Robolectric.buildActivity(RiskActivity.class, leaf).setup().get();
		assertEquals(10, rows(risk));
		assertEquals(View.GONE, row(risk, 0).findViewById(R.id.risk_checkBox).getVisibility());
		Button more = (Button) risk.findViewById(R.id.risk_load_more_btn);
		Ui.click(more);
		assertEquals("正在加载中...", more.getText().toString());
		// The next page arrives on a delayed main-looper message. The looper is advanced one
		// second before the rows are counted, and until then the button reads 正在加载中...
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(20, rows(risk));
		assertEquals("查看更多...", more.getText().toString());

		Ui.click(risk, R.id.btn2);
		Activity popup = Ui.next(risk);
		Ui.click(popup, R.id.xxcj_pop_del);
		// The popup finishes itself after asking for the edit screen, and Ui.next starts that
		// screen from the popup's queued intent.
		assertTrue(popup.isFinishing());
		Activity edit = Ui.next(popup);
		assertTrue(edit.findViewById(R.id.risk_del_layout).isShown());
		assertEquals(View.VISIBLE, row(edit, 0).findViewById(R.id.risk_checkBox).getVisibility());
	}
}
