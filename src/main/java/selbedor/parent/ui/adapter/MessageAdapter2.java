/*
 * Shows pushed messages in item_message rows, reading each row's data from the ModelMessage2
 * inside a DataMessages. Like AccountAdapter it reuses rows: getView keeps a Holder in the row
 * tag, setContentView refreshes the view lookups, and setContentViewData fills them. The time
 * comes from a "time" entry in the message's extras JSON. Read status decides both the icon
 * variant and the time colour.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.List;

import selbedor.parent.data.DataMessages;
import selbedor.parent.model.ModelMessage2;
import selbedor.parent.utils.JsonUtils;

public class MessageAdapter2 extends BaseAdapter {
	private static final String TAG = "MessageAdapter2";
	private LayoutInflater inflater;
	private Context context;
	public List<DataMessages> listMessage;
	public boolean editItem = false;

	public MessageAdapter2(Context context, List<DataMessages> listMessage) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			// A recycled row carries the Holder that was set when it was inflated.
			holder = (Holder) convertView.getTag();
		}

		setContentView(convertView, position, holder);
		return convertView;
	}

	private void setContentView(View convertView, int position, Holder holder) {
		Log.i(TAG, "--------------setContentView");
		holder.it_m_content = (TextView) convertView
				.findViewById(R.id.it_m_content); // 内容
		holder.it_m_time = (TextView) convertView.findViewById(R.id.it_m_time); // 时间
		holder.it_m_type = (ImageView) convertView.findViewById(R.id.it_m_type); // 类型 闹钟 喇叭 小铃等
		holder.it_m_select = (ImageView) convertView
				.findViewById(R.id.it_m_select); // 是否选中
		setContentViewData(holder, position);
	}

	private void setContentViewData(Holder holder, int position) {
		Log.i(TAG, "--------------setContentViewData");
		DataMessages dm = listMessage.get(position);
		// A null message or model skips all binding, so a recycled row keeps the previous
		// message's text and icons.
		if (dm != null) {
			ModelMessage2 mm = dm.getModelMessage2();
			if (mm != null) {
				// extras 中包含时间等信息
				String extras = mm.getExtras();
				Log.i(TAG, "--------------extras=" + extras);
				// Reads the time entry from the extras JSON text.
				String time = JsonUtils.StringNullValue(mm.getExtras(), "time");
				String contentType = mm.getContent_type();

				holder.it_m_content.setText(mm.getMsg_content());
				holder.it_m_time.setText(time);
				// 判断是否为已读状态
				boolean isRead;
				// Only "1" counts as read; any other status, such as "0", is treated as unread.
				if (mm.getReadStatus().equals("1")) {
					isRead = true;
				}else {
					isRead = false;
				}
				// content_type picks the icon family, with the normal variant used once read. A
				// null type throws NullPointerException, and an unknown type shows the layout's
				// icon.
				switch (contentType) {
				case "pay_finish":
					if (isRead) {
						holder.it_m_type.setImageResource(R.drawable.logo_clock_normal);
					}else {
						holder.it_m_type.setImageResource(R.drawable.logo_clock_selected);
					}
					break;
				case "order_cancel":
					if (isRead) {
						holder.it_m_type.setImageResource(R.drawable.logo_laba_normal);
					}else {
						holder.it_m_type.setImageResource(R.drawable.logo_laba);
					}
					break;
				case "appraise":
					if (isRead) {
						holder.it_m_type.setImageResource(R.drawable.logo_ring_normal);
					}else {
						holder.it_m_type.setImageResource(R.drawable.logo_ring_selected);
					}
					break;
				default:
					holder.it_m_type.setImageResource(R.drawable.logo_laba);
					break;
				}
				// Both branches set a colour because a recycled row may still carry the other
				// state's colour.
				if (!isRead) {
					holder.it_m_time.setTextColor(context.getResources()
							.getColor(R.color.main_theme));
				} else {
					holder.it_m_time.setTextColor(context.getResources()
							.getColor(R.color.text_gravy_black));
				}

				if (editItem) { // 编辑状态
					holder.it_m_select.setVisibility(View.VISIBLE);
				} else {
					holder.it_m_select.setVisibility(View.GONE);
				}

				// 设置是否选中
				if (dm.getIsSelected()) {
					holder.it_m_select.setImageResource(R.drawable.logo_selected);
				} else {
					holder.it_m_select.setImageResource(R.drawable.logo_normal);
				}
			}
		}
	}

	/**
	 * Holds a row's four views; its fields are reassigned on every bind.
	 */
	private class Holder {
		TextView it_m_content;
		TextView it_m_time;
		ImageView it_m_type;
		ImageView it_m_select;
	}

}
