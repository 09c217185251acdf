/*
 * Edit form for an existing record that reuses the add layout. The record id arrives as the
 * "ciRsId" extra, LdrkBo.getLdrkDetailInfo loads it, and onClick checks the form with checkForm
 * and saves it with updateLdrk. Family picking, the grid-gated room picker, camera (request 2) and
 * gallery (request 3) results work as on the add screen. The room picker uses request code 1 and
 * replies with result code 8, and photos go into files under "imagepic".
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectGridTree;
import cn.welravia.foundation.widget.SelectTree;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.LdrkBo;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.dialog.activity.SelectBuildingActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class LdrkUpdateActivity extends BaseActivity implements View.OnClickListener {


    private ExtHeaderView header;
    private ExtFile extFile; // 头像
    private InputField familySyn;
    private SelectGridTree gridCode;
    private EditBox roomCode;
    private LdrkBo bo;
    private Button addBtn;
    /**
     * Photo files keyed by "imagepic"; a newer photo replaces the older entry, and the map is
     * passed to updateLdrk.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    private SelectTree orgs;
    private int maxLength = 18;

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    private String ciRsId;
    /**
     * Null unless a family is picked in FamilySnDialog on this screen; it is passed to updateLdrk
     * as it stands.
     */
    private String familyId;

    @Override
    public int getContentView() {
        return R.layout.ldrk_add;
    }

    @Override
    public void initComponent() {
        // Requires the starting intent to carry an extras bundle with "ciRsId"; the same id is
        // later passed to updateLdrk.
        ciRsId = getIntent().getExtras().getString("ciRsId");
        header = (ExtHeaderView) findViewById(R.id.header);
        header.setTitle("修改流动人口");

        bo = new LdrkBo(this);
        // The record is loaded by id before the widget listeners below are set up.
        bo.getLdrkDetailInfo(ciRsId);
        extFile = (ExtFile) findViewById(R.id.headerImg);

        addBtn = (Button) findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);

        orgs = (SelectTree) findViewById(R.id.orgType);
        familySyn = (InputField) findViewById(R.id.familySn);
        familySyn.registOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only finger-up opens the dialog, so a tap opens one dialog; returning false
                // leaves the touch unconsumed.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                FamilySnDialog dialog = new FamilySnDialog(
                        LdrkUpdateActivity.this, orgs.getDesc(), new FamilySnDialog.OnSelectListener() {
                            @Override
                            public void onSelect(String familySn, String fId) {
                                familySyn.setValue(familySn);
                                familyId = fId;
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return false;
            }
        });

        gridCode = (SelectGridTree) findViewById(R.id.gridCode);

        roomCode = (EditBox) findViewById(R.id.roomCode);
        // Not focusable, so the room can only be set from the building picker's reply.
        roomCode.getEditText().setFocusable(false);
        roomCode.registOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmptyOrNull(gridCode.getValue())) {
                    TipUtils.showToast(mContext, "请先选择所属网格");
                } else {
                    Intent intent = new Intent(mContext, SelectBuildingActivity.class);
                    intent.putExtra("gridId", gridCode.getValue());
                    // The literal 1 is matched by the requestCode == 1 checks in onActivityResult:
                    // one for the RESULT_OK family value and one for the picker's result code 8.
                    mContext.startActivityForResult(intent, 1); // 选择楼栋房屋后返回当前页面
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("-------------------return-------------");

        if (resultCode == Activity.RESULT_OK) {
            LogUtil.i("-------------------ok-------------" + requestCode);
            if (requestCode == 1) {
                // Assumes an extras bundle is present; the returned value overwrites the family
                // field.
                String familySyn = data.getExtras().getString("familySn");
                LogUtil.i("-------------------familySyn -------------" + familySyn);
                this.familySyn.setValue(familySyn);
            }
            // 拍照
            if (requestCode == 2) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                extFile.setImgSource(bitmap);
                // 图片写文件
                File f =
                        ImageLoader.getInstance().writeFile(bitmap, Constant.filePath, "temp" + ".png");
                files.put("imagepic", f);
                DataMgr.getInstance().setMqrz_img(f);
            }
            // 相册
            if (requestCode == 3) {
                Uri uri = data.getData();
                ContentResolver cr = this.getContentResolver();
                try {
                    Bitmap imgBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    extFile.setImgSource(imgBitmap);

                    // 查询图片路径列
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // A null cursor or a missing DATA column gives a null path, which shows the
                    // toast and leaves files unchanged.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    // 这个是获得用户选择的图片的索引值
                    int column_index = cursor == null ? -1 : cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    String path = column_index >= 0 && cursor.moveToFirst()
                            ? cursor.getString(column_index) : null;
                    // 最后根据索引值获取图片路径
                    if (path != null) {
                        files.put("imagepic", new File(path));
                        DataMgr.getInstance().setMqrz_img(new File(path));
                    } else {
                        TipUtils.showToast(this, "文件未找到");
                    }

                } catch (FileNotFoundException e) {
                    TipUtils.showToast(this, "文件未找到");
                }
            }
        }

        // Outside the RESULT_OK block because the picker replies with result code 8; the room id
        // goes in as the edit value and the names as the display text.
        if (requestCode == 1 && resultCode == 8) {
            Bundle extras =  data.getExtras();
            roomCode.setValue(extras.getString("buildingName") + " " + extras.getString("roomName"));
            roomCode.setEditValue(extras.get("roomId"));
        }
    }

    @Override
    public void onClick(View view) {
        // There is no check of the view id, so any view using this listener triggers a save; only
        // addBtn is registered here.
        if (bo != null && bo.checkForm()) {
            try {
                bo.updateLdrk(ciRsId, familyId, files);
            } catch (Exception ex) {
                ex.printStackTrace();
                TipUtils.showToast(this, "保存数据出错");
            }

        }
    }
}
