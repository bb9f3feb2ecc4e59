/*
 * Shows DataMessages in item_message rows with the content, the time and a selection icon. getView
 * inflates a new row on every call, and setContentView finds its views. setContentViewData then
 * copies the message in, colours the time of unread messages and shows the selection icon only
 * while editItem is true. getItemId returns 0 for every row, so ids cannot tell rows apart.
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

import selbedor.parent.data.DataMessages;
import selbedor.parent.utils.ViewHolder;

public class MessageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	public List<DataMessages> listMessage;
	public boolean editItem = false;

	public MessageAdapter(Context context, List<DataMessages> listMessage) {
		this.context = context;
		this.listMessage = listMessage;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listMessage.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessage.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_message, null);
		setContentView(convertView, position);
		return convertView;
	}

	private void setContentView(View convertView, int position) {
		Holder holder = new Holder();
		initFindID(convertView, holder);
		setContentViewData(holder, position);
	}

	private void setContentViewData(Holder holder, int position) {
		DataMessages dataMessages = listMessage.get(position);
		holder.it_m_content.setText(dataMessages.getContent());
		holder.it_m_time.setText(dataMessages.getTime());

		// 未读消息的时间用主题色显示
		if (!dataMessages.getReadState()) {
			// Only the unread case sets a colour; read rows keep the layout's colour, which works
			// because every row is inflated new.
			holder.it_m_time.setTextColor(context.getResources().getColor(
					R.color.main_theme));
		}

		if (editItem) { // 编辑状态
			holder.it_m_select.setVisibility(View.VISIBLE);
		} else {
			holder.it_m_select.setVisibility(View.GONE);
		}

		// The icon image follows getIsSelected even while hidden, so it is already correct when
		// edit mode turns on.
		if (dataMessages.getIsSelected()) {
			holder.it_m_select.setImageResource(R.drawable.logo_selected);
		} else {
			holder.it_m_select.setImageResource(R.drawable.logo_normal);
		}
	}

	private void initFindID(View convertView, Holder holder) {
		holder.it_m_content = (TextView) ViewHolder.get(convertView,
				R.id.it_m_content); // 内容
		holder.it_m_time = (TextView) ViewHolder.get(convertView,
				R.id.it_m_time); // 时间
		holder.it_m_type = (ImageView) ViewHolder.get(convertView,
				R.id.it_m_type); // 类型 闹钟 喇叭 小铃等
		holder.it_m_select = (ImageView) ViewHolder.get(convertView,
				R.id.it_m_select); // 是否选中

	}

	private class Holder {
		TextView it_m_content;
		TextView it_m_time;
		ImageView it_m_type;
		ImageView it_m_select;
	}

}
