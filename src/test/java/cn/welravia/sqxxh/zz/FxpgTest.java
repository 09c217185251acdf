package cn.welravia.sqxxh.zz;

import static cn.welravia.sqxxh.zz.ZdqyTest.fill;
import static cn.welravia.sqxxh.zz.ZdqyTest.row;
import static cn.welravia.sqxxh.zz.ZdqyTest.rows;
import static cn.welravia.sqxxh.zz.ZdqyTest.text;
import static cn.welravia.sqxxh.zz.ZdqyTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.welravia.foundation.widget.ExtDatePicker;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectTree;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FxpgTest {

	private static JsonArray seed;

	@Before
	public void setUp() throws Exception {
		Ui.server();
		if (seed == null) {
			seed = stored().deepCopy();
		}
		StandInServer.data().getAsJsonObject("records").add("3004", seed.deepCopy());
		LoginTest.login("wgy", "123456");
	}

	static ActivityController<FxpgActivity> openList() throws Exception {
		Intent leaf = new Intent().setComponent(new ComponentName("cn.welravia.sqxxh.zz",
				FxpgActivity.class.getName()));
		ActivityController<FxpgActivity> list = Robolectric.buildActivity(FxpgActivity.class, leaf).setup();
		Ui.until(() -> rows(list.get()) > 0);
		return list;
	}

	static JsonArray stored() {
		return StandInServer.data().getAsJsonObject("records").getAsJsonArray("3004");
	}

	@Test
	public void listPagesAndSearchesByProjectAndDates() throws Exception {
		final Activity list = openList().get();
		assertEquals(10, rows(list));
		Ui.click(ZdqyTest.listView(list).findViewById(cn.welravia.widget.R.id.moreBtn));
		Ui.until(() -> rows(list) == stored().size());

		Ui.click(list, R.id.moreBtn);
		assertTrue(list.findViewById(R.id.searchBtn).isShown());
		Ui.type(list, R.id.projectName, "道路");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> rows(list) == 1);
		assertEquals("道路拓宽工程", text(row(list, 0), R.id.projectName));
		assertEquals("[低风险] 湖滨南路", text(row(list, 0), R.id.projectAddress));

		Ui.type(list, R.id.projectName, "");
		((ExtDatePicker) list.findViewById(R.id.startTime)).setValue("2026-08-01");
		((ExtDatePicker) list.findViewById(R.id.endTime)).setValue("2026-10-31");
		Ui.click(list, R.id.searchBtn);
		Ui.until(() -> rows(list) == 3);
	}

	@Test
	public void addChecksRequiredFieldsWithTheListsDictionaries() throws Exception {
		ActivityController<FxpgActivity> controller = openList();
		FxpgActivity list = controller.get();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.addBtn);
		Activity add = Ui.next(list);
		controller.pause().stop();

		Ui.click(add, R.id.addBtn);
		assertEquals("请选择单位!", Ui.toast());
		SelectTree org = (SelectTree) add.findViewById(R.id.orgType);
		Ui.click(org.editText);
		ListView tree = MainFrameTest.grids("中华街道\n鹭江街道\n");
		tree.performItemClick(tree.getChildAt(1), 1, 1);
		fill(add, R.id.projectName, "体育馆改建");
		fill(add, R.id.projectAddress, "体育路1号");
		fill(add, R.id.relateHousehold, "55");
		Ui.click(add, R.id.addBtn);
		assertEquals("存在风险不能为空", Ui.toast());
		fill(add, R.id.riskDesciption, "噪音扰民");
		fill(add, R.id.unstableFact, "周边居民投诉");
		fill(add, R.id.remark, "无");
		((SelectOne) add.findViewById(R.id.riskLevelLabel)).setValueByKey("高风险");
		Ui.click(add, R.id.addBtn);
		Ui.until(() -> "操作成功".equals(Ui.toast()));

		JsonObject saved = stored().get(stored().size() - 1).getAsJsonObject();
		assertEquals("35020302", saved.get("orgId").getAsString());
		assertEquals("1", saved.get("riskLevel").getAsString());
		controller.restart().resume();
		Ui.until(() -> rows(list) > 0 && "体育馆改建".equals(text(row(list, 0), R.id.projectName)));
		assertEquals("[高风险] 体育路1号", text(row(list, 0), R.id.projectAddress));
	}

	@Test
	public void rowOpensEditAndDetailButtonTheReadOnlyView() throws Exception {
		final FxpgActivity list = openList().get();
		Ui.click(row(list, 0).findViewById(R.id.detailBtn));
		Activity detail = Ui.next(list);
		assertEquals("化工企业迁建", value(detail, R.id.projectName));
		assertEquals("市级重点项目", value(detail, R.id.projectLevelLabel));
		assertEquals("高风险", value(detail, R.id.riskLevelLabel));
		assertEquals("准予实施", value(detail, R.id.projectResultLabel));

		Ui.click(row(list, 0));
		Activity edit = Ui.next(list);
		assertEquals("化工企业迁建", ((InputField) edit.findViewById(R.id.projectName)).getValue());
		assertEquals("1", ((SelectOne) edit.findViewById(R.id.riskLevelLabel)).getValue());
		assertEquals("中华街道", ((SelectTree) edit.findViewById(R.id.orgType)).editText.getText().toString());
		((SelectOne) edit.findViewById(R.id.projectResultLabel)).setValueByKey("暂缓实施");
		fill(edit, R.id.projectAddress, "东渡路88号");
		Ui.click(edit, R.id.addBtn);
		Ui.until(() -> "修改成功".equals(Ui.toast()));
		JsonObject saved = StandInServer.find(stored(), "11");
		assertEquals("东渡路88号", saved.get("projectAddress").getAsString());
		assertEquals("2", saved.get("projectResult").getAsString());
		assertEquals(stored().size(), 11);
	}

	@Test
	public void deleteRemovesTickedAssessments() throws Exception {
		final FxpgActivity list = openList().get();
		Ui.click(list, R.id.btn2);
		Ui.click(list, R.id.delBtn);
		assertTrue(list.findViewById(R.id.xxcj_del_layout).isShown());
		Ui.click(list, R.id.xxcj_del);
		assertEquals("请至少选择一项", Ui.toast());

		String first = text(row(list, 0), R.id.projectName);
		Ui.click(row(list, 0));
		Ui.click(row(list, 2));
		Ui.click(list, R.id.xxcj_del);
		Ui.until(() -> "删除成功".equals(Ui.toast()));
		assertEquals(9, stored().size());
		assertEquals(8, rows(list));
		assertTrue(!first.equals(text(row(list, 0), R.id.projectName)));
		Ui.click(list, R.id.xxcj_cancle);
		assertEquals(View.GONE, list.findViewById(R.id.xxcj_del_layout).getVisibility());
	}
}
