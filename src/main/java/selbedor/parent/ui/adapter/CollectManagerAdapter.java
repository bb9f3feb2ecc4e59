/*
 * Lists collected teachers in item_collect_manager rows, showing avatar, sex icon, name, order
 * count, teach age, subjects, and a selection icon that is visible only in edit mode. getView
 * inflates a new row for every position. setConvertView finds the views and sets the selection
 * icon's visibility from editItem, then setViewData copies one DataTeacher into them. The selected
 * state is read from each DataTeacher, so changing it there and refreshing the adapter updates the
 * icon.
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

import selbedor.parent.data.DataTeacher;
import selbedor.parent.utils.ViewHolder;

/**
 * @desc 我的收藏adapter
 *
 */
public class CollectManagerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	public List<DataTeacher> list;
	/**
	 * Read on every bind, and it shows or hides every row's selection icon at once.
	 */
	public boolean editItem = false;

	public CollectManagerAdapter(Context context, List<DataTeacher> list) {
		this.context = context;
		this.list = list;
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
		convertView = inflater.inflate(R.layout.item_collect_manager, null);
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
		DataTeacher data = list.get(position);

		String [] teachSubjects = data.getTeachSubjects();
		// Subjects are joined with " | " and no trailing separator, so {"Math","English"} becomes
		// "Math | English"; a null or empty array leaves the text empty.
		String textSubjects = "";
		if (teachSubjects!=null) {
			for (int i = 0; i < teachSubjects.length; i++) {
				textSubjects += teachSubjects[i];
				if (i != teachSubjects.length - 1) {
					textSubjects += " | ";
				}
			}
		}
		holder.teachSubjects.setText(textSubjects);
		// 设置性别图片
		switch (data.getSex()) {
		// Sex "1" selects man_logo and "2" selects women_logo; any other value keeps the layout's
		// image.
		case "1":
			holder.sex.setImageResource(R.drawable.man_logo);
			break;
		case "2":
			holder.sex.setImageResource(R.drawable.women_logo);
			break;
		default:
			break;
		}
		holder.orderNum.setText(data.getOrderSumNum());
		holder.name.setText(data.getName());
		holder.teachAge.setText(data.getTeachAge());

		// The avatar loads only for a non-empty URL and falls back to the head drawable on error;
		// otherwise the newly inflated row keeps its layout image.
		if (data.getHeadImgUrl() != null && !data.getHeadImgUrl().isEmpty()) {
			Picasso.with(context).load(data.getHeadImgUrl())
					.error(R.drawable.head).into(holder.headImg);
		}

		if (data.isSelected()) {
			holder.isSelected.setImageResource(R.drawable.logo_selected);
		} else {
			holder.isSelected.setImageResource(R.drawable.logo_normal);
		}
	}

	private void initFindID(View convertView, Holder holder) {
		holder.isSelected = (ImageView) ViewHolder.get(convertView,
				R.id.it_cm_iv_select); // 选择按钮
		holder.headImg = (ImageView) ViewHolder.get(convertView,
				R.id.item_cm_headimg); // 头像
		holder.sex = (ImageView) ViewHolder.get(convertView, R.id.it_cm_sex); // 性别
		holder.name = (TextView) ViewHolder.get(convertView, R.id.it_cm_name); // 姓名
		holder.orderNum = (TextView) ViewHolder.get(convertView,
				R.id.it_cm_ordernum); // 订单数量
		holder.teachAge = (TextView) ViewHolder.get(convertView,
				R.id.it_cm_teach_age); // 教学年龄
		holder.teachSubjects = (TextView) ViewHolder.get(convertView,
				R.id.it_cm_teach_subjects); // 教授科目
	}

	private class Holder {
		ImageView isSelected;
		ImageView headImg;
		ImageView sex;
		TextView name;
		TextView orderNum;
		TextView teachAge;
		TextView teachSubjects;
	}

}
