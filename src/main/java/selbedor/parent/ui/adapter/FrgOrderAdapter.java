/*
 * Shows order groups, one item_my_order row per DataMyAccount with its date and an arrow, and
 * nests a ListView of that group's bills under each expanded row. The constructor builds one
 * AccountAdapter per group up front from that group's getObject list. When isPull is true,
 * setViewData attaches the matching adapter. Each row is inflated new, so a change to isPull shows
 * once the row is rebound.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdadex.selbedor.parent.R;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.data.DataMyAccount;
import selbedor.parent.utils.UIUtils;
import selbedor.parent.utils.ViewHolder;

/**
 * 此类用于Fragment 中的显示订单的adapter
 *
 */
public class FrgOrderAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	private LayoutInflater inflater;
	private Context context;
	public List<DataMyAccount> list;
	/**
	 * One inner adapter per order group, matched by position and created with that group's
	 * entries. It has only as many entries as list had at construction, so expanding a row past
	 * that count throws IndexOutOfBoundsException.
	 */
	private List<AccountAdapter> accountAdapters;

	public FrgOrderAdapter(Context context, List<DataMyAccount> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		accountAdapters = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			// getObject is cast unchecked to a List, and the AccountAdapter keeps that same list
			// object rather than a copy.
			accountAdapters.add(new AccountAdapter(context, (List) list.get(i).getObject()));
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		convertView = inflater.inflate(R.layout.item_my_order, null);
		setConvertView(convertView, position);
		return convertView;
	}
 
	private void setConvertView(View convertView, int position) {
		Holder holder = new Holder();
		initFindID(convertView, holder);
		setViewData(holder, position);
	}
 
	private void setViewData(Holder holder, int position) {
		DataMyAccount dataMyAccount = list.get(position);
		holder.tvDate.setText(dataMyAccount.getDate());

		if (dataMyAccount.isPull()) { // 判断是否是展开状态
			holder.ivMark.setImageResource(R.drawable.jiantou_sanjiao_down);
			holder.line.setVisibility(View.VISIBLE);
			holder.lv.setVisibility(View.VISIBLE);
			// The same inner adapter is attached each time this group expands, so its bills and
			// any removals it made persist.
			holder.lv.setAdapter(accountAdapters.get(position));
			// Runs after setAdapter, so any sizing it does sees the bills that were just attached.
			UIUtils.setListViewHeightBasedOnChildren(holder.lv);
			// Clicks on nested bills come back to onItemClick here, carrying the position inside
			// the group.
			holder.lv.setOnItemClickListener(this);
		} else {
			holder.ivMark.setImageResource(R.drawable.jiantou_sanjiao_rignt);
			holder.line.setVisibility(View.GONE);
			holder.lv.setVisibility(View.GONE);
		}

	}

	private void initFindID(View convertView, Holder holder) {
		holder.tvDate = (TextView) ViewHolder.get(convertView, R.id.it_mo_date);
		holder.ivMark = (ImageView) ViewHolder.get(convertView,
				R.id.it_mo_iv_mark);
		holder.lv = (ListView) ViewHolder.get(convertView, R.id.it_mo_lv);

		holder.line = ViewHolder.get(convertView, R.id.line);

	}

	private class Holder {
		TextView tvDate;

		ImageView ivMark;
		ListView lv;
		View line;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only shows a short toast with the clicked position within the group.
		Toast.makeText(context, "你点击了"+position, Toast.LENGTH_SHORT).show();
		
	}


}
