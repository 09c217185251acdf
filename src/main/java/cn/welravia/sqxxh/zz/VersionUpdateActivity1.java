/*
 * Shows the version and description from the VersionCheckResp passed as "entity"; the download
 * button hands the package URL to whatever app the system resolves for ACTION_VIEW.
 */
package cn.welravia.sqxxh.zz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.resp.VersionCheckResp;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

/**
 * 版本更新：显示新版本说明，下载安装包
 */
public class VersionUpdateActivity1 extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept as a field because onClick reads the URL from it after initComponent.
	 */
	private VersionCheckResp resp;

	@Override
	public int getContentView() {
		return R.layout.version_check;
	}

	@Override
	public void initComponent() {
		((ExtHeaderView) findViewById(R.id.header)).setTitle("版本更新");
		resp = (VersionCheckResp) getIntent().getSerializableExtra("entity");
		((TextView) findViewById(R.id.tvVersionInfo)).setText("最新版本："
				+ resp.getResult().getVersion());
		((TextView) findViewById(R.id.tvNewVersionInfo)).setText(resp.getResult()
				.getDescription());
		findViewById(R.id.downloadBtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing is downloaded here; the parsed URI goes to the system to pick a handling app.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(resp.getResult().getUrl())));
	}
}
