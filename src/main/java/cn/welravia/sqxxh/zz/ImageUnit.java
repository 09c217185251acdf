/*
 * Compound view that inflates the image_unit layout into itself and shows an uploader name and
 * upload time set by the caller. It also keeps an attachment id that callers store and read back,
 * and it routes clicks on its delete and add images to onClick.
 */
package cn.welravia.sqxxh.zz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ImageUnit extends RelativeLayout implements View.OnClickListener {

    private ImageView addBtn;

    private ImageView delBtn;
    private TextView uploadman;
    private TextView uploadTime;

    public ImageUnit(Context context) {
        super(context);
        // Inflating with this as root and attachToRoot true adds the layout's views as children of
        // this RelativeLayout and returns this same view, so the lookups below search this view.
        View v = LayoutInflater.from(context).inflate(R.layout.image_unit, this, true);
        uploadman = (TextView) v.findViewById(R.id.uploadman);
        uploadTime = (TextView) v.findViewById(R.id.uploadTime);
        delBtn = (ImageView) v.findViewById(R.id.delImg);
        delBtn.setOnClickListener(this);
        addBtn = (ImageView) v.findViewById(R.id.addBtn);
        addBtn.setOnClickListener(this);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.delBtn) {
            // no action for the delete button
        }
    }

    public void setUploadMan(String name) {
        uploadman.setText(name);
    }

    public void setUploadTime(String time) {
        uploadTime.setText(time);
    }

    private String attachmentId;

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }
}
