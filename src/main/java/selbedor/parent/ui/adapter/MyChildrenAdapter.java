/*
 * Binds a list of ModelChildren records to item_my_children rows. Each row shows the name,
 * birthday, relationship, a sex icon, an avatar loaded with Picasso and a selection marker.
 * getView inflates a new row on every call, setContentView looks up the row's views into a Holder,
 * and setViewData fills them from the item at that position. Callers share two public fields with
 * the adapter: editItem decides whether the marker is visible, and isSelecteds[position] decides
 * which marker image it shows.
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
import com.squareup.picasso.Picasso;

import java.util.List;

import selbedor.parent.model.ModelChildren;
import selbedor.parent.utils.ViewHolder;

@Deprecated
public class MyChildrenAdapter extends BaseAdapter {
	
	public List<ModelChildren> listChildren;
	private Context context;
	private LayoutInflater inflater;
	public boolean editItem = false;
	/**
	 * Holds one flag per item, sized from the list at construction. setViewData indexes it by row
	 * position, so it must stay at least as long as listChildren.
	 */
	public boolean[] isSelecteds ;
	public MyChildrenAdapter(Context context, List<ModelChildren> listChildren) {
		this.context = context;
		this.listChildren = listChildren;
		inflater = LayoutInflater.from(context);
		// A null list gets an empty flag array, which matches getCount returning 0.
		if (listChildren!=null) {
			isSelecteds = new boolean[listChildren.size()];
		}else {
			isSelecteds = new boolean[0];
		}
		for (int i = 0; i < isSelecteds.length; i++) {
			isSelecteds[i]=false;
		}
	}

	@Override
	public int getCount() {
		return listChildren == null ? 0 : listChildren.size();
	}

	@Override
	public Object getItem(int position) {
		return listChildren == null ? null : listChildren.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_my_children, null);
		setContentView(view, position);
		return view;
	}

	private void setContentView(View convertView, int position) {
		Holder holder = new Holder();
		holder.selected = (ImageView) ViewHolder.get(convertView, R.id.it_mc_select);
		holder.headImg = (ImageView) ViewHolder.get(convertView, R.id.it_mc_headimg);
		holder.sex = (ImageView) ViewHolder.get(convertView, R.id.it_mc_sex);
		holder.name = (TextView) ViewHolder.get(convertView, R.id.it_mc_name);
		holder.guanxi = (TextView) ViewHolder.get(convertView, R.id.it_mc_guanxi);
		holder.birth = (TextView) ViewHolder.get(convertView, R.id.it_mc_birth);
		setViewData(holder, position);
	}

	private void setViewData(Holder holder, int position) {
		if (listChildren == null) {
			return;
		}
		ModelChildren data = listChildren.get(position);
		final String name = data.getName();
		final String birthday = data.getBirthday();
		final String guanxi = data.getRelationship();
		String headImg = data.getAvatar_medium();
		String sex = data.getSex();
		boolean isSelected= isSelecteds[position];
		holder.name.setText(name);
		holder.birth.setText(birthday);
		holder.guanxi.setText(guanxi);
		// Only "1" and "2" set an icon. Any other value leaves the sex image as the freshly
		// inflated layout defines it.
		switch (sex) {
		case "1":// male
			holder.sex.setImageResource(R.drawable.man_logo);
			break;
		case "2":// female
			holder.sex.setImageResource(R.drawable.women_logo);
			break;
		}
		
		if (editItem) {
			holder.selected.setVisibility(View.VISIBLE);
		}else {
			holder.selected.setVisibility(View.GONE);
		}
		if (isSelected) {
			holder.selected.setImageResource(R.drawable.logo_selected);
		}else {
			holder.selected.setImageResource(R.drawable.logo_normal);
		}
		
		// If the load fails, Picasso puts R.drawable.head into the avatar view.
		Picasso.with(context).load(headImg).error(R.drawable.head).into(holder.headImg);
	}

	private class Holder {
		ImageView selected;
		ImageView headImg;
		ImageView sex;
		TextView name;
		TextView guanxi;
		TextView birth;
	}
}
