/*
 * Lists dispute records, showing each one's kind in brackets, the party name, address, reporting
 * department, update time and a level icon. Tapping a row opens MdjfDetailActivity with the whole
 * item as the entity extra. Rows are read by position from the list given to the constructor, and
 * getLevelImg maps the level string to a drawable.
 */
package cn.welravia.sqxxh.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.MdjfResp;
import cn.welravia.sqxxh.zz.MdjfDetailActivity;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

/**
 * 纠纷列表适配器
 */
public class MdjfListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mcontext;
    private List<MdjfResp.DisputeItem> data;

    public MdjfListAdapter(Context mcontext, List<MdjfResp.DisputeItem> data) {
        this.mcontext = mcontext;
        mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is stored as given, so it must be non-null before getCount is called.
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int i) {
        return data.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final MdjfResp.DisputeItem dispute = data.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_mdjf_1,
                    parent, false);
        }
        TextView mdjfType = (TextView) convertView.findViewById(R.id.mdjfType);
        mdjfType.setText("[" + dispute.getDispute().getDisputeKindLabel() + "]");//纠纷类型

        TextView nameDesc = (TextView) convertView.findViewById(R.id.nameDesc);
        nameDesc.setText("当事人：" + dispute.getDispute().getName());//当事人

        TextView address = (TextView) convertView.findViewById(R.id.address);
        // Address and department fall back to an empty string when null, so the row shows 住址：
        // alone. A null name or kind, concatenated directly, appears as the text null.
        address.setText("住址：" + (dispute.getDispute().getAddress() == null ? "" : dispute.getDispute().getAddress()));//住址

        TextView appartment = (TextView) convertView.findViewById(R.id.appartment);
        appartment.setText("填报单位："
                + (dispute.getDispute().getReportDepartment() == null ? "" : dispute.getDispute().getReportDepartment()));//填报单位

        TextView updateTime = (TextView) convertView.findViewById(R.id.updateTime);
        updateTime.setText(dispute.getDispute().getUpdateTimeStr());//更新时间

        ImageView levelImg = (ImageView) convertView.findViewById(R.id.levelImg);
        levelImg.setImageResource(getLevelImg(dispute.getDispute().getDisputeLevel()));//级别图片

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mcontext,
                        MdjfDetailActivity.class);
                Bundle bundle = new Bundle();
                // The DisputeItem wrapper is sent, not the inner dispute returned by getDispute,
                // so the detail screen receives the whole item.
                bundle.putSerializable("entity", dispute);
                intent.putExtras(bundle);
                mcontext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 获取事件级别对应的图片
     */
    private int getLevelImg(String levelName) {
        // level_3 is the default for null or any string other than 1, 2 or 3. For example, "2"
        // gives level_2, while "5" fails all three checks and stays level_3.
        int img = R.drawable.level_3;
        if (levelName != null) {
            if ("1".equals(levelName)) {
               img = R.drawable.level_1;
            } else if ("2".equals(levelName)) {
               img = R.drawable.level_2;
            } else if ("3".equals(levelName)) {
               img = R.drawable.level_3;
            }
        }
        return img;
    }
}
