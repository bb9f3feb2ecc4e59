/*
 * Shows addresses in item_address rows, each with a name, the address text, a default badge and a
 * selection icon. Every getView call inflates a new row, so no row is reused. setConvertView finds
 * the views and shows the selection icon only while editItem is true, then setViewData fills them.
 * Selection state lives in the isSelecteds array, indexed by the same positions as list, so the
 * two must keep the same length and order.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.List;

import selbedor.parent.model.ModelAddress;
import selbedor.parent.utils.ViewHolder;

public class AddressManagerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	public List<ModelAddress> list;
	/**
	 * Parallel to list: isSelecteds[i] says whether address i is checked, and an array shorter
	 * than list throws ArrayIndexOutOfBoundsException when that row is bound.
	 */
	public boolean[] isSelecteds;
	/**
	 * Read on every bind, so a change shows up once the rows are rebound.
	 */
	public boolean editItem = false;

	public AddressManagerAdapter(Context context, List<ModelAddress> list,
			boolean[] isSelecteds) {
		this.context = context;
		this.list = list;
		this.isSelecteds = isSelecteds;
		inflater = LayoutInflater.from(context);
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
		// A new row is inflated on every call and convertView is ignored, so nothing from an
		// earlier bind carries over.
		convertView = inflater.inflate(R.layout.item_address, null);
		setConvertView(convertView, position);
		return convertView;
	}

	private void setConvertView(View convertView, int position) {
		Holder holder = new Holder();
		initFindID(convertView, holder);
		if (editItem) { // 编辑状态
			holder.isSelected.setVisibility(View.VISIBLE);
		} else {
			holder.isSelected.setVisibility(View.GONE);
		}
		setViewData(holder, position);
	}

	private void setViewData(Holder holder, int position) {
		ModelAddress address = list.get(position);
		holder.name.setText(address.getName());
		holder.address.setText(address.getAddress());
		// Only the exact string "1" marks the default address; equals is called on the value, so
		// it must not be null.
		if (address.getIs_default().equals("1")) {
			holder.defaultAdd.setVisibility(View.VISIBLE);
		} else {
			holder.defaultAdd.setVisibility(View.GONE);
		}

		if (isSelecteds[position]) {
			holder.isSelected.setImageResource(R.drawable.logo_selected);
		} else {
			holder.isSelected.setImageResource(R.drawable.logo_normal);
		}
	}

	private void initFindID(View convertView, Holder holder) {
		holder.isSelected = (ImageView) ViewHolder.get(convertView,
				R.id.it_m_select);
		holder.name = (TextView) ViewHolder.get(convertView, R.id.it_a_name);
		holder.address = (TextView) ViewHolder.get(convertView, R.id.it_a_add);
		holder.defaultAdd = (TextView) ViewHolder.get(convertView,
				R.id.it_a_default);
	}

	private class Holder {
		TextView name;
		TextView address;
		TextView defaultAdd;
		ImageView isSelected;
	}

}
