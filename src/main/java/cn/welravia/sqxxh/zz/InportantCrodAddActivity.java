/*
 * Screen for adding a record through ZdcsBo. initComponent titles the header, binds the add button
 * and has the bo load the add form. Each add press calls bo.add only after bo.checkForm returns
 * true, so a failing check leaves the form as it is without calling add.
 */
package cn.welravia.sqxxh.zz;

import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.sqxxh.bo.ZdcsBo;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;

public class InportantCrodAddActivity extends BaseActivity implements View.OnClickListener {

    private ExtHeaderView header;
    private ZdcsBo bo;
    private Button addBtn;

    @Override
    public int getContentView() {
        return R.layout.zdcs_update;
    }

    @Override
    public void initComponent() {
        header = (ExtHeaderView) this.findViewById(R.id.header);
        header.setTitle("新增重点场所");
        addBtn = (Button) this.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        bo = new ZdcsBo(this);
        bo.loadZdcsAddView();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.addBtn) {
            if (bo.checkForm()) {
                bo.add();
            }
        }
    }

}
