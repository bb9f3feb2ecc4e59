package selbedor.parent.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.OrderOperationListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.activity.my.OrderDetailActivity;
import selbedor.parent.activity.my.SyllabusActivity;
import selbedor.parent.net.dao.OrdersListItemDao;
import selbedor.parent.utils.TimeUtils;
import selbedor.parent.utils.ViewHolder;

/**
 * One row per order. The status label and the two button texts depend on orders_status ("1"
 * awaiting payment, "2" paid, "3" cancelled, "4" deleted). For paid orders they also depend on
 * whether start_date has passed and on has_appraise.
 */
public class MySubjectAdapter extends BaseAdapter {

	private static final String TAG = "MySubjectAdapter";
	private Context context;
	public List<OrdersListItemDao> listOrderItems;
	private LayoutInflater inflater;
	private OrderOperationListener operationListener;

	public MySubjectAdapter(Context context, List<OrdersListItemDao> listOrderItems, OrderOperationListener operationListener) {
		this.context = context;
		this.listOrderItems = listOrderItems;
		this.operationListener = operationListener;
		if (listOrderItems == null) {
			this.listOrderItems = listOrderItems = new ArrayList<OrdersListItemDao>();
		}
		inflater = LayoutInflater.from(context);
		Log.d(TAG, "----listOrderItems的个数是："+listOrderItems.size());
	}

	@Override
	public int getCount() {
		return listOrderItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listOrderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call, so every row starts from the layout defaults.
		View view = inflater.inflate(R.layout.item_my_subject, null);
		setConvertView(view, position);
		return view;
	}

	private void setConvertView(View convertView, final int position) {
		Holder holder = new Holder();
		holder.address = (TextView) ViewHolder.get(convertView, R.id.it_ms_address);
		holder.headimg = (ImageView) ViewHolder.get(convertView, R.id.it_ms_headimg);
		holder.name = (TextView) ViewHolder.get(convertView, R.id.it_ms_name);
		holder.timeSubscribe = (TextView) ViewHolder.get(convertView, R.id.it_ms_time_subscribe);
		holder.timeTeach = (TextView) ViewHolder.get(convertView, R.id.it_ms_time_teach);
		holder.type = (TextView) ViewHolder.get(convertView, R.id.it_ms_type);
		holder.bt1 = (Button) ViewHolder.get(convertView, R.id.it_ms_bt1);
		holder.bt2 = (Button) ViewHolder.get(convertView, R.id.it_ms_bt2);
		setViewData(holder, position);
	}

	private void setViewData(Holder holder, final int position) {
		// The order is captured here so the click listeners act on this row's order.
		final OrdersListItemDao itemDao = listOrderItems.get(position);

		// Data shown the same way for every order status
		holder.name.setText(itemDao.subject_name);
		holder.timeSubscribe.setText(itemDao.date_purchased);
		holder.timeTeach.setText(itemDao.start_date);
		holder.address.setText(itemDao.full_address);

		// Status label and button texts depend on the order state
		disStatus(holder, itemDao);

		// With no avatar URL, the image stays as the layout defines it.
		if (itemDao.avatar_large != null && !itemDao.avatar_large.isEmpty()) {
			Picasso.with(context).load(itemDao.avatar_large).error(R.drawable.head).into(holder.headimg);
		}

		holder.bt1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickBt1(position, itemDao);
			}
		});
		holder.bt2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickBt2(position, itemDao);
			}

		});

	}

	private void disStatus(Holder holder, OrdersListItemDao itemDao) {

		// Statuses outside "1" to "4" keep the layout's label. For paid orders, this label is
		// overwritten below.
		switch (itemDao.orders_status) {
		case "1":
			holder.type.setText("待支付");
			break;
		case "2":
			holder.type.setText("已支付");
			break;
		case "3":
			holder.type.setText("已取消");
			break;
		case "4":
			holder.type.setText("已删除");
			break;
		}

		// Compare the current time with the lesson start time
		String startTime = itemDao.start_date;
		String currenttime = TimeUtils.getCurrentTime();

		// This is evaluated when the row is drawn. clickBt1 and clickBt2 evaluate it again at
		// click time, so a row drawn before the start time can act as started when clicked.
		boolean teachTimeDue = TimeUtils.dateDue(startTime, currenttime);

		if (itemDao.orders_status.equals("1")) {// awaiting payment
			holder.bt1.setText("取消预定");
			holder.bt2.setText("订单详情");
		}else if (itemDao.orders_status.equals("2")) {// paid

			if (teachTimeDue) {// lesson already started
				// has_appraise values other than "0" or "1" leave both buttons and the label as
				// set above.
				if (itemDao.has_appraise.equals("0")) {// not rated yet
					holder.bt1.setText("删除");
					holder.bt2.setText("课程评价");
					holder.type.setText("待评价");
				}else if (itemDao.has_appraise.equals("1")) {// rated
					holder.bt1.setText("删除");
					holder.bt2.setText("课程评价");
					holder.type.setText("已完成");
				}
			}else {
				// lesson not started yet
				holder.bt1.setText("删除");
				holder.bt2.setText("订单详情");
				holder.type.setText("已预定");
			}

		}else if (itemDao.orders_status.equals("3")) {// cancelled
			holder.bt1.setText("删除");
			holder.bt2.setText("订单详情");
		}else if (itemDao.orders_status.equals("4")) {// deleted
			holder.bt1.setText("删除");
			holder.bt2.setText("查看详情");
		}

	}

	// Second button: lesson schedule once a paid lesson has started, otherwise order details
	protected void clickBt2(int position, OrdersListItemDao itemDao) {

		// Compare the current time with the lesson start time
		String startTime = itemDao.start_date;
		String currenttime = TimeUtils.getCurrentTime();

		boolean teachTimeDue = TimeUtils.dateDue(startTime, currenttime);

		// Status "4" has no branch here, so the second button does nothing for deleted orders.
		if (itemDao.orders_status.equals("2")) {// paid

			if (teachTimeDue) {// lesson already started
				if (itemDao.has_appraise.equals("0")) {// not rated yet
					goSyllabus(position);
				}else if (itemDao.has_appraise.equals("1")) {// rated
					goSyllabus(position);
				}
			}else {
				// lesson not started yet
				goOrderDetail(position);
			}

		}else if (itemDao.orders_status.equals("1")) {// awaiting payment
			goOrderDetail(position);
		}else if (itemDao.orders_status.equals("3")) {// cancelled
			goOrderDetail(position);
		}

	}

	/**
	 * Opens the lesson schedule of the order at the given position.
	 * 
	 * @param position
	 */
	protected void goSyllabus(int position) {
		Intent intent = new Intent(context, SyllabusActivity.class);
		OrdersListItemDao dao = listOrderItems.get(position);
		// These extra keys must match the ones SyllabusActivity reads.
		intent.putExtra("intent.key.intent.orders_id", dao.orders_id);
		intent.putExtra("intent.key.intent.subject_name", dao.subject_name);

		context.startActivity(intent);
	}

	protected void goOrderDetail(int position) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("intent.key.intent.orders_id", listOrderItems.get(position).orders_id);
		context.startActivity(intent);
	}

	// First button: cancel an unpaid order, delete any other
	protected void clickBt1(final int position, final OrdersListItemDao itemDao) {
		// Compare the current time with the lesson start time
		String startTime = itemDao.start_date;
		String currenttime = TimeUtils.getCurrentTime();
		boolean teachTimeDue = TimeUtils.dateDue(startTime, currenttime);
		
		// Only status "1" cancels. Statuses "2" and "3" delete whether or not the lesson has
		// started. Status "4" does nothing. Without a listener, every click is ignored. The
		// position refers to listOrderItems.
		if (itemDao.orders_status.equals("1")) {// awaiting payment
			if (operationListener!=null) {
				operationListener.onCancleOrder(position);
			}
		}else if (itemDao.orders_status.equals("2")) {// paid
			if (teachTimeDue) {// lesson already started
				if (operationListener!=null) {
					operationListener.onDeleteOrder(position);
				}
			}else {// lesson not started yet
				if (operationListener!=null) {
					operationListener.onDeleteOrder(position);
				}
				
				
			}
		}else if (itemDao.orders_status.equals("3")) {// cancelled
			if (operationListener!=null) {
				operationListener.onDeleteOrder(position);
			}
			
		}
		
	}

	private class Holder {
		ImageView headimg;
		TextView name;
		TextView timeSubscribe;
		TextView timeTeach;
		TextView address;
		TextView type;
		Button bt1;
		Button bt2;
	}


}
