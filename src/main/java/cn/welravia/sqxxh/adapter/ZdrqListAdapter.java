/*
 * Backs a plain list with a list of ZdrqResp. The row count and items come from that list. Each
 * row is inflated once from adapter_zdrq, reused afterwards, and filled with the same fixed image
 * and two fixed texts whatever the item at that position.
 */
package cn.welravia.sqxxh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welravia.sqxxh.resp.ZdrqResp;
import cn.welravia.sqxxh.zz.R;

import java.util.List;

public class ZdrqListAdapter extends BaseAdapter {

	private List<ZdrqResp> dataList;
	private Context mcontext;
	private LayoutInflater mInflater;

	public ZdrqListAdapter(Context mcontext, List<ZdrqResp> dataList) {
		this.mcontext = mcontext;
		// The caller's list is kept by reference, so changes to it appear after
		// notifyDataSetChanged.
		this.dataList = dataList;
		this.mInflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// dataList must be non-null; an empty list gives no rows.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes whenever items are inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		if(view == null){
			view = mInflater.inflate(R.layout.adapter_zdrq, parent,false);
		}

		ImageView headerImg = (ImageView) view.findViewById(R.id.headerImg);
		headerImg.setImageResource(R.drawable.client_07);
		
		TextView desc1 = (TextView) view.findViewById(R.id.desc1);
		desc1.setText("[男]某某某");
		
		TextView desc2 = (TextView) view.findViewById(R.id.desc2);
		desc2.setText("职务：社区街道办主任");

		return view;
	}
}
