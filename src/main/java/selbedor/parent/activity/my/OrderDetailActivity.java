/*
 * Shows one order's details from the server and lets the user cancel it or go on to pay. onCreate
 * injects the views, registers with EventBus and calls init, which reads the order id from the
 * launching Intent and requests the detail. The success callback builds ordersDetailDao, and
 * putOrderDetailData fills every view from it. Cancelling asks for confirmation in a popup, posts
 * the cancel request and then fetches the detail again; a pay-success EventBus message also
 * triggers a new fetch. The call, pay and cancel handlers all read ordersDetailDao, so they need a
 * detail load to have succeeded first.
 */
package selbedor.parent.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ClickButtonListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.activity.SubscribeInformationActivity;
import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.OrdersDetailDao;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.PopWindowUtils;

@ContentView(R.layout.aty_order_detail)
public class OrderDetailActivity extends BaseActivity {

	/**
	 * Latest parsed order detail: null until the first successful detail request, then replaced on
	 * each refresh.
	 */
	private OrdersDetailDao ordersDetailDao;
	/**
	 * Order id from the launching Intent, sent as the "id" parameter of every detail request.
	 */
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Needed for receiveEBMsg to receive pay-success posts; onDestroy removes the
		// registration.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		// context must be set before initData, because popups, network callbacks and Picasso all
		// use it.
		context = this;
		setTransParentStatusLine(this);
		initTitle();
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		order_id = getIntent().getStringExtra("intent.key.intent.orders_id");
		// With no order id there is nothing to load, so the screen closes at once and no request
		// is sent.
		if (order_id == null || order_id.isEmpty()) {
			finish();
			return;
		}
		reqOrderDetailByNet();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		((TextView) findViewById(R.id.title_tv_name)).setText("订单详情");
	}

	@OnClick({ R.id.aod_iv_call, R.id.title_ll_back, R.id.aod_bt_cancle_pay,
			R.id.aod_bt_pay })
	private void itemsClickListener(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.aod_iv_call:
			// Opens the call popup with the mobile number taken from the loaded order detail.
			PopWindowUtils.showPopWinToastCallTeach(context,
					ordersDetailDao.mobile);
			break;
		case R.id.aod_bt_cancle_pay:
			cancleOrder();
			break;
		case R.id.aod_bt_pay:
			pay();
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the loaded order's teacher, course, order id and payment method on to
	 * SubscribeInformationActivity. Some go in as direct extras and the rest through a Bundle, and
	 * all end up in the same Intent extras.
	 */
	private void pay() {
		Intent intent = new Intent(context, SubscribeInformationActivity.class);
		intent.putExtra("intent.key.teacher_id", ordersDetailDao.teacher_id);
		intent.putExtra("intent.key.course_id", ordersDetailDao.course_id);
		Bundle bun = new Bundle();
		bun.putBoolean("reciver.key.is.order", true);
		bun.putString("reciver.key.orders.id", ordersDetailDao.orders_id);
		bun.putString("reciver.key.payment.method",
				ordersDetailDao.payment_method);
		intent.putExtras(bun);
		context.startActivity(intent);
	}

	/**
	 * Only the confirm listener sends the cancel request; the second listener is empty, so
	 * choosing cancel sends nothing.
	 */
	private void cancleOrder() {
		PopWindowUtils.generalPWWithTwoBt(context, "取消订单", "是否取消此订单？", false,
				"确认", "取消", new ClickButtonListener() {
					@Override
					public void onClick(View v) {
						reqCancleByNet();
					}
				}, new ClickButtonListener() {
					@Override
					public void onClick(View v) {
						// do nothing
					}
				});
	}
	
	/**
	 * 发送取消订单请求
	 */
	private void reqCancleByNet() {
		// Every path through the callback below calls dismiss, so the loading dialog never stays
		// up.
		showLoad("");
		RequestParams params = new RequestParams();
		// The order is identified by orders_id from the loaded detail, together with the user's
		// token.
		params.put("id", ordersDetailDao.orders_id);
		params.put("token", userMessageSingleton.token);
		String url = "https://203.0.113.10/student/orders/cancel";
		RequestUtils.ClientPost(url, params, new NetCallBack() {
			@Override
			public void onMySuccess(String data) {
				dismiss();
				String msg = JsonUtils.StringNullValue(data, "msg");
				showShortToast(msg);
				// Fetching the detail again makes the status block and buttons match whatever
				// status the server now reports.
				reqOrderDetailByNet();
			}

			@Override
			public void onMyFailure(Throwable error, String data) {
				dismiss();
				String msg = JsonUtils.StringNullValue(data, "msg");
				showShortToast(msg);
			}
		});
	}

	/**
	 * 发送订单请求
	 */
	private void reqOrderDetailByNet() {
		RequestParams params = new RequestParams();
		params.put("id", order_id);
		params.put("token", userMessageSingleton.token);
		String url = "https://203.0.113.10/student/orders/detail";
		// Each detail request shows the loading dialog: on first load, after a cancel and after a
		// pay-success event.
		showLoad("");
		RequestUtils.ClientPost(url, params, new NetCallBack() {
			@Override
			public void onMySuccess(String data) {
				dismiss();
				// Each success replaces the whole model, so the views show only the newest
				// response.
				ordersDetailDao = new OrdersDetailDao(data);
				if (ordersDetailDao == null) {
					// if no data ,finish
					finish();
				}
				putOrderDetailData();
			}

			@Override
			public void onMyFailure(Throwable error, String data) {
				dismiss();
				String msg = JsonUtils.StringNullValue(data, "msg");
				showShortToast(msg);
				// A failed first load closes the screen. A failed refresh after an earlier success
				// keeps the old detail on screen.
				if (ordersDetailDao == null) {
					finish();
				}
			}
		});
	}

	/**
	 * Maps orders_status to the status block. "1" (pending) shows the warning icon and makes the
	 * button row visible. "2" (paid) and "3" (cancelled) hide the buttons with INVISIBLE, so they
	 * still take up space. Any other value leaves the status views unchanged.
	 */
	protected void putOrderDetailData() {

		// type
		if (ordersDetailDao.orders_status.equals("1")) {
			((TextView) findViewById(R.id.aod_tv_pay_type)).setText("待支付");
			((ImageView) findViewById(R.id.aod_iv_paty_type))
					.setImageResource(R.drawable.logo_warning);
			findViewById(R.id.aod_ll_bts).setVisibility(View.VISIBLE);
		} else if (ordersDetailDao.orders_status.equals("2")) {
			((TextView) findViewById(R.id.aod_tv_pay_type)).setText("已支付");
			((ImageView) findViewById(R.id.aod_iv_paty_type))
					.setImageResource(R.drawable.logo_payed);
			findViewById(R.id.aod_ll_bts).setVisibility(View.INVISIBLE);
		} else if (ordersDetailDao.orders_status.equals("3")) {
			((TextView) findViewById(R.id.aod_tv_pay_type)).setText("已取消");
			((ImageView) findViewById(R.id.aod_iv_paty_type))
					.setImageResource(R.drawable.logo_cancled);
			findViewById(R.id.aod_ll_bts).setVisibility(View.INVISIBLE);
		}
		// money
		((TextView) findViewById(R.id.aod_tv_money))
				.setText(ordersDetailDao.ot_subtotal);
		// teach_type
		((TextView) findViewById(R.id.aod_tv_type_0))
				.setText(ordersDetailDao.teach_type);
		// teach_mode
		((TextView) findViewById(R.id.aod_tv_type_1))
				.setText(ordersDetailDao.teach_mode);
		/**** 老师的信息 ****/
		ImageView ivHead = (ImageView) findViewById(R.id.aod_iv_headimg);
		String head = ordersDetailDao.avatar_large;
		// The literal string "null" counts as no avatar, the same as null or empty. Picasso's
		// error drawable covers loads that fail.
		if (head != null && !head.isEmpty() && !head.equals("null")) {
			Picasso.with(context).load(head).error(R.drawable.head)
					.into(ivHead);
		}
		/********* 老师名字 *********/
		((TextView) findViewById(R.id.aod_tv_teaname))
				.setText(ordersDetailDao.teacher_name);
		/******* 课程名称 ********/
		((TextView) findViewById(R.id.aod_tv_class_name))
				.setText(ordersDetailDao.products_name);
		/********** 课程信息 ********************/
		((TextView) findViewById(R.id.aod_tv_tea_name))
				.setText(ordersDetailDao.customer_name);
		((TextView) findViewById(R.id.aod_tv_tea_phone))
				.setText(ordersDetailDao.customer_telephone);
		((TextView) findViewById(R.id.aod_tv_student_name))
				.setText(ordersDetailDao.child_name);
		((TextView) findViewById(R.id.aod_tv_class_time))
				.setText(ordersDetailDao.start_date);
		((TextView) findViewById(R.id.aod_tv_class_address))
				.setText(ordersDetailDao.full_address);
		((TextView) findViewById(R.id.aod_tv_class_numbers))
				.setText(ordersDetailDao.all_amount);
		((TextView) findViewById(R.id.aod_tv_class_singlePrice))
				.setText(ordersDetailDao.products_price);
		// A missing or empty coupon is shown as "无" instead of a blank field.
		String yhq = (ordersDetailDao.ot_coupon == null || ordersDetailDao.ot_coupon
				.isEmpty()) ? "无" : ordersDetailDao.ot_coupon;
		((TextView) findViewById(R.id.aod_tv_yhq)).setText(yhq);
		((TextView) findViewById(R.id.aod_tv_sumMoney))
				.setText(ordersDetailDao.order_total);
		((TextView) findViewById(R.id.aod_tv_moneyPay))
				.setText(ordersDetailDao.ot_subtotal);
		((TextView) findViewById(R.id.aod_tv_order_number))
				.setText(ordersDetailDao.payment_order);
		((TextView) findViewById(R.id.aod_tv_order_time))
				.setText(ordersDetailDao.last_modified);
	}
	
	@Subscriber(tag = "tag.eventbus.pay.success")
	private void receiveEBMsg(Object obj) {
		// Only a true payload triggers a refresh; false is ignored.
		if ((Boolean) obj) {
			reqOrderDetailByNet();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
