package selbedor.parent.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.List;

import selbedor.parent.utils.ViewHolder;

/**
 * 文字列表的适配器（筛选弹窗等）：每行一个 nameList 的条目，第 chooseFlag 行高亮。
 * nameList is set by the caller after construction; until then the list is empty.
 */
public class TypeStringAdapter extends BaseAdapter {

	public List<String> nameList;

	/**
	 * Index of the highlighted entry, where 0 is the first. After changing it, refresh the adapter
	 * to move the highlight.
	 */
	public int chooseFlag = 0;

	private Context context;
	private LayoutInflater inflater;

	public TypeStringAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nameList == null ? 0 : nameList.size();
	}

	@Override
	public Object getItem(int position) {
		return nameList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.view_type_string_item, null);
		}
		TextView name = (TextView) ViewHolder.get(v, R.id.view_type_string_text);
		name.setText(nameList.get(position));
		if (position == chooseFlag)
			name.setTextColor(context.getResources().getColor(R.color.view_type_string_chosen));
		else
			name.setTextColor(context.getResources().getColor(R.color.view_type_string_normal));

		return v;
	}

}
