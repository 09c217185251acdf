/*
 * Variant of the mediation helper that adds eventId "41" to every request by overriding request.
 * Its save also sends hand-entered parties and the ids of deleted ones.
 */
package cn.welravia.sqxxh.bo;

import android.app.Activity;

import cn.welravia.foundation.http.HttpRequest;
import cn.welravia.sqxxh.resp.PartyMan;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 莆田矛盾纠纷调解（事件41）：另传手填的当事人（iname、iage、igender、iaddress）及删除的当事人
 */
public class PtMdjftjBo extends MdjftjBo {

	public PtMdjftjBo(Activity activity) {
		super(activity);
	}

	@Override
	protected HttpRequest request(String flag) {
		HttpRequest request = super.request(flag);
		request.addParam("eventId", "41");
		return request;
	}

	public void saveOrCommitMdjftj(String operateType, Map<String, File> files,
			List<PartyMan> parties, List<String> delCirsids) {
		HttpRequest request = request("2");
		// Deleted ids go as one comma-separated string; a null list sends an empty string.
		request.addParam("delCirsids", delCirsids == null ? "" : android.text.TextUtils.join(",", delCirsids));
		// Each party adds one entry to four parallel lists, so index i of every list refers to the
		// same party. parties itself must not be null.
		for (PartyMan man : parties) {
			request.getNameList().add(man.getIName());
			request.getAgeList().add(man.getIBirthday());
			request.getGenderList().add(man.getIGender());
			request.getAddressList().add(man.getIHouseSource());
		}
		// 手填的当事人只在multipart中发送
		save(request, operateType, files == null ? new HashMap<String, File>() : files);
	}
}
