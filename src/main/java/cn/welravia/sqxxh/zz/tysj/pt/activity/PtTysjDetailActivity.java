/*
 * Shows the detail form of a general event received in the intent under "item" and lets the user
 * link residents, attach one picture, and then save or submit the event through a TysjBo.
 * initComponent reads the item, wires the buttons, and hands the item to a new TysjBo. Residents
 * picked in SelectResidentDialog or typed into WriteResidentDialog become ResidentUnit rows inside
 * partyName, and hand-typed ones are also collected in dataList. onActivityResult stores the
 * chosen picture in files under "attachments" and in DataMgr. onClick then passes files, dataList
 * and the bo's delete list to saveOrCommitTysj.
 */
package cn.welravia.sqxxh.zz.tysj.pt.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.ExtMoreSelect;
import cn.welravia.foundation.widget.SelectOne;
import cn.welravia.foundation.widget.SelectOne.ExtSpinnerOnSelectedListener;
import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.adapter.ResidendAdapter;
import cn.welravia.sqxxh.bo.listener.OnBtnClickListener;
import cn.welravia.sqxxh.mgr.DataMgr;
import cn.welravia.sqxxh.resp.PartyMan;
import cn.welravia.sqxxh.zz.R;
import cn.welravia.sqxxh.zz.ResidentUnit;
import cn.welravia.sqxxh.zz.ResidentUnit.OnDelListener;
import cn.welravia.sqxxh.zz.SelectResidentDialog;
import cn.welravia.sqxxh.zz.SelectResidentDialog.OnSaveListener;
import cn.welravia.sqxxh.zz.WriteResidentDialog;
import cn.welravia.sqxxh.zz.base.ExtHeaderView;
import cn.welravia.sqxxh.zz.tysj.pt.bo.TysjBo;
import cn.welravia.sqxxh.zz.tysj.pt.resp.TysjResp;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用事件详情
 *
 */
public class PtTysjDetailActivity extends BaseActivity implements
        OnBtnClickListener, OnClickListener {

    private LinearLayout linearLayout;
    private ExtMoreSelect partyName;
    private TysjResp.TysjItem item;

    /**
     * Only the key "attachments" is ever written, so the map holds at most one file and each new
     * picture replaces the last one.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    private ExtFile extFile;

    private TysjBo bo;
    private ExtHeaderView header;

    private SelectOne nextStepInfoArray;

    private Button submitBtn;
    private Button addBtn;
    /**
     * Refilled from bo just before each save or submit, so the starting empty list is never sent.
     */
    private List<String> delCirsidList = new ArrayList<String>();
    /**
     * Residents entered by hand; rows picked from the selection dialog are not added here.
     */
    private List<PartyMan> dataList = new ArrayList<PartyMan>();

    public TysjBo getBo() {
        return bo;
    }

    public void setBo(TysjBo bo) {
        this.bo = bo;
    }

    @Override
    public int getContentView() {
        return R.layout.pt_tysj_add;
    }

    @Override
    public void initComponent() {
        // The launching intent must carry a serializable "item" extra; if the intent has no extras
        // at all, this line throws before any view is set up.
        item = (TysjResp.TysjItem) this.getIntent().getExtras().getSerializable("item");

        header = (ExtHeaderView) this.findViewById(R.id.header);
        header.setTitle("通用事件详情");

        addBtn = (Button) this.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
        submitBtn = (Button) this.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(this);

        extFile = (ExtFile) this.findViewById(R.id.attachments);
        linearLayout = (LinearLayout) findViewById(R.id.tysj_content);

        partyName = (ExtMoreSelect) this.findViewById(R.id.partyName);

        bo = new TysjBo(this);
        // The same bo is used later by the step selector and both buttons, so it must exist before
        // any of them can fire.
        bo.initDetailTysj(item);

        // 关联居民信息
        partyName.registOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // 选择居民
                SelectResidentDialog dialog = new SelectResidentDialog(
                        PtTysjDetailActivity.this, new OnSaveListener() {

                    @Override
                    public void onSave(final List<PartyMan> data,
                                       final List<String> cirsIds) {

                        // data and cirsIds are the dialog's own lists, and the delete listener
                        // below edits them in place. For example, if partyName.getValue() is
                        // "12,34", a resident whose id is 34 gets no second row.
                        for (final PartyMan entity : data) {
                            // The selection is kept between openings, so rows already shown are skipped.
                            if (Arrays.asList(partyName.getValue().split(",")).contains(entity.getCiRsId())) {
                                continue;
                            }
                            // 控件
                            final ResidentUnit unit = new ResidentUnit(
                                    PtTysjDetailActivity.this.getApplicationContext());
                            // 删除监听
                            unit.registOnDelListener(new OnDelListener() {

                                @Override
                                public void onDel() {
                                    // Deleting a row removes its ResidentUnit and drops the
                                    // resident from both lists the dialog returned, so the
                                    // resident can be picked again.
                                    partyName.removeChild(unit);
                                    data.remove(entity);
                                    cirsIds.remove(entity.getCiRsId());
                                }
                            });

                            // 显示数据
                            unit.setName(entity.getIName());
                            unit.setAddress(entity.getIHouseSource());
                            // Only the exact code "F" shows as female; any other value, null
                            // included, shows as male.
                            unit.setGender("F".equals(entity.getIGender()) ? "女"
                                    : "男");
                            // Picked residents carry their id on the row; hand-typed residents set
                            // an age from the birthday instead.
                            unit.setCi_rs_id(entity.getCiRsId());

                            partyName.addChildView(unit);
                            ImageView img = new ImageView(
                                    PtTysjDetailActivity.this
                                            .getApplicationContext());
                            // The spacer spans the full width and is 10 pixels high.
                            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    10));
                            partyName.addChildView(img);

                        }

                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }



        });

        // 手工登记居民信息
        partyName.registOnClickListener2(new OnClickListener() {

            @Override
            public void onClick(View v) {
                WriteResidentDialog dialog = new WriteResidentDialog(
                        PtTysjDetailActivity.this, new WriteResidentDialog.OnSaveListener() {

                    @Override
                    public void onSave(final PartyMan data) {
                        // The resident is appended before its row is built, so dataList and the
                        // visible rows stay in step; the delete listener removes both again.
                        dataList.add(data);

                        // 控件
                        final ResidentUnit unit = new ResidentUnit(
                                PtTysjDetailActivity.this.getApplicationContext());
                        // 删除监听
                        unit.registOnDelListener(new OnDelListener() {

                            @Override
                            public void onDel() {
                                dataList.remove(data);
                                partyName.removeChild(unit);
                            }
                        });

                        // 显示数据
                        unit.setName(data.getIName());
                        unit.setAddress(data.getIHouseSource());
                        // Uses the same "F"-or-male rule as picked residents.
                        unit.setGender("F".equals(data.getIGender()) ? "女" : "男");
                        unit.setAge(data.getIBirthday());

                        partyName.addChildView(unit);
                        ImageView img = new ImageView(
                                PtTysjDetailActivity.this.getApplicationContext());
                        img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
                        partyName.addChildView(img);
                    }
                });

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

        nextStepInfoArray = (SelectOne) this.findViewById(R.id.nextStepInfoArray);
        nextStepInfoArray
                .registOnSelectedListener(new ExtSpinnerOnSelectedListener() {

                    @Override
                    public void onSelected(String value, String key) {
                        // Each new choice asks bo to reload the next-step staff for that value and
                        // key within the current flow instance.
                        bo.changeNextStaffArray(value, key, bo.getFlowInsId());
                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Empties the static selection lists in ResidendAdapter every time the activity returns to
        // the foreground, which includes coming back from the camera or gallery.
        ResidendAdapter.selectedData.clear();
        ResidendAdapter.selectedIds.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored. Request code 1 is a camera result and 2 is a
        // gallery pick.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1:// 相机拍照

                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                    extFile.setImgSource(bitmap);
                    // The bitmap is always written as temp.png under Constant.filePath, so each
                    // new camera picture overwrites the previous file of that name.
                    File temp = ImageLoader.getInstance().writeFile(bitmap,
                            Constant.filePath, "temp.png");
                    files.put("attachments", temp);
                    DataMgr.getInstance().setMqrz_img(temp);

                    break;
                case 2:// 图库选择
                    Uri uri = data.getData();
                    ContentResolver cr = this.getContentResolver();

                    try {
                        // The preview is set as soon as the stream decodes, even if the path
                        // lookup below then fails and nothing gets attached.
                        Bitmap imgBitmap = BitmapFactory.decodeStream(cr
                                .openInputStream(uri));

                        extFile.setImgSource(imgBitmap);

                        String[] proj = {MediaStore.Images.Media.DATA};

                        // Resolves the gallery Uri to a file path through the DATA column;
                        // without that column or path, nothing is attached and a toast shows.
                        Cursor cursor = managedQuery(uri, proj, null, null, null);

                        int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;

                        if (path != null) {
                            files.put("attachments", new File(path));
                            DataMgr.getInstance().setMqrz_img((new File(path)));
                        } else {
                            TipUtils.showToast(this, "文件未找到");
                        }

                    } catch (FileNotFoundException e) {
                        TipUtils.showToast(this, "文件未找到");
                    }

                    break;

                default:
                    break;
            }

        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons require checkForm. Submit additionally requires checkSubmitForm and sends
        // "2" where the temporary save sends "1". Both refresh the delete list from bo before the
        // call.
        switch (v.getId()) {
            case R.id.addBtn:
                // 暂存
                if (bo != null && bo.checkForm()) {
                    delCirsidList = bo.getDelCirsidList();
                    bo.saveOrCommitTysj("1", files, dataList, delCirsidList);
                }
                break;
            case R.id.submitBtn:
                // 提交
                if (bo != null && bo.checkForm() && bo.checkSubmitForm()) {
                    delCirsidList = bo.getDelCirsidList();
                    bo.saveOrCommitTysj("2", files, dataList, delCirsidList);
                }
                break;
            default:
                break;
        }
    }
}
