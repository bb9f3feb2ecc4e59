/*
 * Supplies a fixed set of nine category cells, each with an icon, a label and a check mark. The
 * labels come from the classes_type string array. The check mark shows only on the cell whose
 * position equals chooseFlag.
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

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.utils.ViewHolder;

public class TypeAdapter extends BaseAdapter {
	/**
	 * Nine entries, and their count sets getCount. nameList is indexed by the same position, so
	 * classes_type needs at least nine strings or getView throws.
	 */
	private List<Integer> imgList = new ArrayList<Integer>(){{
		add(R.drawable.type_all);
		add(R.drawable.type_yinyue);
		add(R.drawable.type_wudao);
		add(R.drawable.type_tiyu);
		add(R.drawable.type_qilei);
		add(R.drawable.type_meishu);
		add(R.drawable.type_yuzhong);
		add(R.drawable.type_xueke);
		add(R.drawable.type_zonghe);
	}};
	private String[] nameList;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Position of the marked cell. The default of 0 marks the first cell, and a new value shows up
	 * on the cell's next getView.
	 */
	public int chooseFlag = 0;

	public TypeAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		nameList = context.getResources().getStringArray(R.array.classes_type);
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.item_map_type, null);
		}
		TextView name = (TextView) ViewHolder.get(v, R.id.text);
		ImageView img = (ImageView) ViewHolder.get(v, R.id.img);
		ImageView choose = (ImageView) ViewHolder.get(v, R.id.choose);

		name.setText(nameList[position]);
		img.setImageDrawable(context.getResources().getDrawable(
				imgList.get(position)));
		// The else branch resets recycled cells, so only one cell shows the marker.
		if (position == chooseFlag)
			choose.setVisibility(View.VISIBLE);
		else
			choose.setVisibility(View.GONE);

		return v;
	}

}
