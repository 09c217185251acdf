/*
 * Form screen for adding a floating-population record. initComponent finds the widgets, creates an
 * LdrkBo and runs its initAddLdrk first; the add button later runs checkForm and then addLdrk.
 * Typing an ID number fills in the birthday and gender. Tapping the family field opens
 * FamilySnDialog, which sets familyId. Tapping the room field starts SelectBuildingActivity once a
 * grid is chosen. onActivityResult routes the picker reply and camera (request 2) and gallery
 * (request 3) results back into the widgets, and stores the photo file in files under "imagepic"
 * and in DataMgr.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.welravia.foundation.activity.BaseActivity;
import cn.welravia.foundation.util.ImageLoader;
import cn.welravia.foundation.util.LogUtil;
import cn.welravia.foundation.util.StringUtils;
import cn.welravia.foundation.util.TipUtils;
import cn.welravia.foundation.widget.DatePicker;
import cn.welravia.foundation.widget.EditBox;
import cn.welravia.foundation.widget.ExtFile;
import cn.welravia.foundation.widget.InputField;
import cn.welravia.foundation.widget.SelectGridTree;
import cn.welravia.foundation.widget.SelectOne;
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

public class LdrkAddActivity extends BaseActivity implements View.OnClickListener {


    private ExtHeaderView header;
    private ExtFile extFile; // 头像
    private InputField familySyn;
    private SelectGridTree gridCode;
    private EditBox roomCode;
    private LdrkBo bo;
    private Button addBtn;
    public final static int RETURN_CODE = 1;
    /**
     * Holds photo files keyed by "imagepic", so a later camera or gallery result replaces the
     * earlier one; the map is passed whole to addLdrk.
     */
    private Map<String, File> files = new LinkedHashMap<String, File>();
    /**
     * Its getDesc() value is passed to FamilySnDialog each time the family field is tapped.
     */
    public SelectTree orgs = null;
    /**
     * Starts at 18 and drops to 15 once ID characters 7-8 are not "19" or "20". Nothing here sets it
     * back to 18.
     */
    private int maxLength = 18;
    /**
     * Set only by the FamilySnDialog callback, so it stays null until a family is picked and is
     * passed to addLdrk as it stands.
     */
    private String familyId;

    @Override
    public int getContentView() {
        return R.layout.ldrk_add;
    }

    @Override
    public void initComponent() {
        header = (ExtHeaderView) findViewById(R.id.header);
        header.setTitle("新增流动人口");
        addBtn = (Button) findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);

        // The business object is created and initialised before the watchers and listeners below
        // are registered.
        bo = new LdrkBo(this);
        bo.initAddLdrk();
        orgs = (SelectTree) findViewById(R.id.orgType);
        final SelectOne gender = (SelectOne) findViewById(R.id.gender);
        final InputField identityCard = (InputField) findViewById(R.id.identityCard);
        final DatePicker birthday = (DatePicker) findViewById(R.id.birthday);
        identityCard.registTextWatcher(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires as the 8th character is typed (start 7, nothing replaced). Characters 7-8
                // are the century in the 18-digit form, so anything other than "19" or "20" switches
                // the field to 15 digits.
                if (s.length() > 6 && start == 7 && before == 0) {
                    String flag = s.toString().substring(6, 8);
                    // The widget limit goes back to 18 on every 8th-character keystroke, but
                    // maxLength does not, so a value of 15 stays for the rest of the screen.
                    identityCard.setEditableLength(18);
                    if (!"19".equals(flag) && !"20".equals(flag)) {
                        identityCard.setEditableLength(15);
                        maxLength = 15;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For the 18-digit form, characters 6-9 are the year, 10-11 the month and 12-13
                // the day: a middle part "19900307" gives "1990-03-07"; character 16 sets gender.
                if (s.length() == 18) {
                    // 身份证提取生日与性别
                    String year = s.toString().substring(6, 10);
                    String month = s.toString().substring(10, 12);
                    String day = s.toString().substring(12, 14);
                    birthday.setValue(year + "-" + month + "-" + day);
                    String sexFlag = s.toString().substring(16, 17);
                    // 奇数 男; 偶数 女
                    if (Integer.valueOf(sexFlag) % 2 == 0) {
                        gender.setValue("F");
                    } else {
                        gender.setValue("M");
                    }
                } else if (s.length() == 15 && maxLength == 15) {
                    String year = s.toString().substring(6, 8);
                    String month = s.toString().substring(8, 10);
                    String day = s.toString().substring(10, 12);
                    // The 15-digit form stores a two-digit year that is always read as 19xx, so
                    // "850307" gives "1985-03-07"; the last character is the sex digit.
                    birthday.setValue("19" + year + "-" + month + "-" + day);

                    String sexFlag = s.toString().substring(14, 15);
                    // 奇数 男; 偶数 女
                    if (Integer.valueOf(sexFlag) % 2 == 0) {
                        gender.setValue("F");
                    } else {
                        gender.setValue("M");
                    }
                }
            }
        });

        familySyn = (InputField) findViewById(R.id.familySn);
        familySyn.registOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the dialog, so one tap opens one dialog rather
                // than one per touch event; returning false leaves the event unconsumed.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                FamilySnDialog dialog =
                        new FamilySnDialog(LdrkAddActivity.this, orgs.getDesc(), new FamilySnDialog.OnSelectListener() {
                            @Override
                            public void onSelect(String familySn, String fId) {
                                familySyn.setValue(familySn);
                                familyId = fId;
                            }
                        });
                // The dialog can only be closed through its own controls, not by tapping outside
                // it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                return false;
            }
        });

        gridCode = (SelectGridTree) findViewById(R.id.gridCode);

        roomCode = (EditBox) findViewById(R.id.roomCode);
        // Not focusable, so no keyboard appears; the room value is only filled in from the
        // building picker's reply.
        roomCode.getEditText().setFocusable(false);
        roomCode.registOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A grid is required because its value is sent as the picker's "gridId" extra.
                if (StringUtils.isEmptyOrNull(gridCode.getValue())) {
                    TipUtils.showToast(mContext, "请先选择所属网格");
                } else {
                    Intent intent = new Intent(mContext, SelectBuildingActivity.class);
                    intent.putExtra("gridId", gridCode.getValue());
                    // The reply comes back to onActivityResult with requestCode RETURN_CODE and
                    // result code 8.
                    mContext.startActivityForResult(intent, RETURN_CODE); // 选择楼栋房屋后返回当前页面
                }
            }
        });

        extFile = (ExtFile) findViewById(R.id.headerImg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("-------------------return-------------");

        if (resultCode == Activity.RESULT_OK) {
            LogUtil.i("-------------------ok-------------" + requestCode);
            // RETURN_CODE is also the building picker's request code. This branch
            // takes RESULT_OK and the picker's branch below takes result code 8.
            if (requestCode == RETURN_CODE) {
                // Assumes the reply carries an extras bundle; the value replaces the family
                // field's text.
                String familySyn = data.getExtras().getString("familySn");
                LogUtil.i("-------------------familySyn -------------" + familySyn);
                this.familySyn.setValue(familySyn);
            }
            // 拍照
            if (requestCode == 2) {
                // Reads the bitmap from the "data" extra, shows it, then writes it to disk so it
                // can be submitted as a file.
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
                    // The decoded bitmap is only for display; the file submitted is the one at the
                    // media-store path looked up below.
                    Bitmap imgBitmap = BitmapFactory.decodeStream(cr.openInputStream(uri));
                    extFile.setImgSource(imgBitmap);

                    // 查询图片路径列
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Asks the media store for the DATA column of the chosen image to get a file
                    // path; a null cursor or a missing column leaves path null.
                    Cursor cursor = managedQuery(uri, proj, null, null, null);
                    // 这个是获得用户选择的图片的索引值
                    int column_index = cursor == null ? -1 : cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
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

        // Checked outside the RESULT_OK block because the building picker replies with result code
        // 8. The text shows "building room" and the room id is stored as the edit value.
        if (requestCode == RETURN_CODE && resultCode == 8) {
            Bundle extras =  data.getExtras();
            roomCode.setValue(extras.getString("buildingName") + " " + extras.getString("roomName"));
            roomCode.setEditValue(extras.get("roomId"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addBtn:
                // Submission stops when checkForm fails; familyId may still be null here.
                if (bo != null && bo.checkForm()) {
                    bo.addLdrk(familyId, files);
                }
                break;
        }
    }
}
