/*
 * Shows a dialog of actions for one document passed in the launching Intent, then hands off to
 * another screen. onCreate reads the document, the user info and several flags from the Intent
 * extras, binds every button to this activity as click listener, and shows the edit button only
 * when the caller set isEdit. onClick opens the screen for the pressed button, forwarding the same
 * document under the key "entity", and finishes the dialog after each choice, so pressing back
 * from the opened screen skips the dialog and returns to whatever launched it.
 */
package cn.welravia.sqxxh.zz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.welravia.sqxxh.Constant;
import cn.welravia.sqxxh.bo.SelectContactBo;
import cn.welravia.sqxxh.resp.Document;
import cn.welravia.sqxxh.resp.Document.UserInfo;

public class GwlzOperaActivity extends Activity implements View.OnClickListener {

    private Button fjBtn;
    private Button replyBtn;
    private Button exitBtn;
    private Button replyListBtn;
    private Button oaDocTransLogBtn;
    private Button oaEdit;
    private Context mcontext;

    private Document doc;

    private SelectContactBo bo;
    private boolean isSended;
    private String selectPersonIds;
    private String selectGroupIds;
    private String docTypeId;
    private String replayContent;
    private boolean isEdit;
    private UserInfo userinfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.gwlz_dialog);
        // The launching Intent must carry extras; getExtras() returns null otherwise, and this
        // first read fails. Missing keys give null for objects and false for the two booleans.
        doc = (Document) this.getIntent().getExtras().getSerializable("entity");
        docTypeId = this.getIntent().getExtras().getString("docTypeId");
        isSended = this.getIntent().getExtras().getBoolean("isSended");
        selectPersonIds = this.getIntent().getExtras().getString("selectPersonIds");
        // Reading with getSerializable and casting works whether the caller stored a String with
        // putString or with putSerializable, because String is Serializable.
        selectGroupIds = (String) this.getIntent().getExtras().getSerializable("selectGroupIds");
        replayContent = this.getIntent().getExtras().getString("replayContent");
        isEdit = this.getIntent().getExtras().getBoolean("isEdit");
        userinfo = (UserInfo) this.getIntent().getExtras().getSerializable("userInfo");
        fjBtn = (Button) this.findViewById(R.id.fjBtn);
        fjBtn.setOnClickListener(this);
        replyBtn = (Button) this.findViewById(R.id.replyBtn);
        replyBtn.setOnClickListener(this);
        exitBtn = (Button) this.findViewById(R.id.exitBtn);
        exitBtn.setOnClickListener(this);
        replyListBtn = (Button) this.findViewById(R.id.replyListBtn);
        replyListBtn.setOnClickListener(this);
        oaDocTransLogBtn = (Button) this.findViewById(R.id.oaDocTransLogBtn);
        oaDocTransLogBtn.setOnClickListener(this);
        oaEdit = (Button) this.findViewById(R.id.oaEdit);
        oaEdit.setOnClickListener(this);
        // When isEdit is false, the edit button keeps whatever visibility the layout gives it;
        // nothing here hides it.
        if (isEdit) {
            oaEdit.setVisibility(View.VISIBLE);
        }
        bo = new SelectContactBo(this);
    }

    /**
     * Dispatches on the clicked view's id; only the ids of the six buttons bound in onCreate do
     * anything, and any other id is ignored.
     */
    public void onClick(View v) {
        int id = v.getId();
        // The edit screen is chosen by matching the flow's document type name against the
        // GWLZ_TYPE entries. If the name matches none of them, nothing starts but the dialog still
        // closes. doc.getFlowIns() must not be null here.
        if (id == R.id.oaEdit) {
            // The four checks are separate ifs rather than else-if, so each is evaluated; with
            // distinct GWLZ_TYPE entries at most one matches. Index 1 opens MqrzUpdateActivity, 3
            // GafxUpdateActivity, 2 LxbgUpdateActivity and 0 XxfbUpdateActivity, each given both
            // the document and the user info.
            if (Constant.GWLZ_TYPE[1].equals(doc.getFlowIns().getDocTypeName())) {
                Intent intent = new Intent(GwlzOperaActivity.this, MqrzUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", doc);
                bundle.putSerializable("userInfo", userinfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if (Constant.GWLZ_TYPE[3].equals(doc.getFlowIns().getDocTypeName())) {
                Intent intent = new Intent(GwlzOperaActivity.this, GafxUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", doc);
                bundle.putSerializable("userInfo", userinfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if (Constant.GWLZ_TYPE[2].equals(doc.getFlowIns().getDocTypeName())) {
                Intent intent = new Intent(GwlzOperaActivity.this, LxbgUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", doc);
                bundle.putSerializable("userInfo", userinfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if (Constant.GWLZ_TYPE[0].equals(doc.getFlowIns().getDocTypeName())) {
                Intent intent = new Intent(GwlzOperaActivity.this, XxfbUpdateActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("entity", doc);
                bundle.putSerializable("userInfo", userinfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            // Finishing right after startActivity removes the dialog; the started screen is
            // already queued, so it still opens.
            this.finish();
        } else if (id == R.id.fjBtn) {
            // The attachments, history, reply list and transfer log screens receive only the
            // document under "entity", not the user info.
            Intent intent = new Intent(GwlzOperaActivity.this, AttachmentListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", doc);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        } else if (id == R.id.replyBtn) {
            Intent intent = new Intent(GwlzOperaActivity.this, GwlzHistoryListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", doc);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        } else if (id == R.id.replyListBtn) {
            Intent intent = new Intent(GwlzOperaActivity.this, GwlzReplyListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", doc);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        } else if (id == R.id.oaDocTransLogBtn) {
            Intent intent = new Intent(GwlzOperaActivity.this, GwlzOaDocTransLogListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("entity", doc);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        } else if (id == R.id.exitBtn) {
            // Exit closes the dialog without starting anything.
            this.finish();
        }
    }
}
