/*
 * Pays one order with the payment method named in the intent, then closes. initData reads the
 * order and pay type and leaves at once if either is absent; startPay then picks AliPay or WeChat
 * Pay. Results reach payListener, which toasts, posts the success event and finishes. WeChat
 * results also arrive as an EventBus string, so the activity registers on create and unregisters
 * on destroy.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.pay.utils.MyOrderObj;
import selbedor.parent.pay.utils.PayListener;
import selbedor.parent.pay.utils.PayState;

/**
 * 支付页面：由 PopWindowUtils.showPopWinSelectWayToPay 启动，按传入的支付方式支付传入的订单
 */
@ContentView(R.layout.aty_pay)
public class PayActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.ap_tv_money)
	private TextView tvMoney;
	@ViewInject(R.id.ap_tv_paytype)
	private TextView tvPayType;

	private MyOrderObj orderObj;
	private String payType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		setTransParentStatusLine(this);
		initTitle();
		initData();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.pay_order);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// getExtras() is null when the intent carries no extras. The check avoids calling get on
		// it and leads to the finish below.
		orderObj = intent.getExtras() == null ? null : (MyOrderObj) intent.getExtras().get("intent.key.myorderobj");
		payType = intent.getStringExtra("intent.key.paytype");
		if (orderObj == null || payType == null) {
			finish();
			return;
		}
		tvMoney.setText(orderObj.getPrice() + "元");
		startPay();
	}

	private void startPay() {
		PayState payState = PayState.newInstance();
		switch (payType) {
		case "intent.key.paytype.alipay":
			tvPayType.setText(R.string.screens_pay_alipay);
			// AliPay reports a failure after every account check, paid or not: as on the booking
			// screen, only its success ends this screen
			payState.getAlipayInstance(context).setOrderObj(orderObj).startPay(new PayListener() {
				@Override
				public void successListener(Object order) {
					payListener.successListener(order);
				}

				@Override
				public void failedListener(Object order) {
				}
			});
			break;
		case "intent.key.paytype.wechat":
			tvPayType.setText(R.string.screens_pay_wechat);
			// The shared payListener is passed as is, so any success or failure reported on this
			// path ends the screen.
			payState.getWCPayInstance(context).setOrderObj(orderObj).startPay(payListener);
			break;
		default:
			// An unknown pay type closes the page without paying.
			finish();
			break;
		}
	}

	private PayListener payListener = new PayListener() {

		@Override
		public void successListener(Object order) {
			showShortToast("支付成功！");
			EventBus.getDefault().post(true, "tag.eventbus.pay.success");
			finish();
		}

		@Override
		public void failedListener(Object order) {
			// "-2" is the code receiveEBMsgFromWCPayResult passes for a cancelled WeChat payment.
			// Any other value toasts a plain failure, and both cases finish the page.
			if ("-2".equals(order)) {
				showShortToast("支付取消！");
			} else {
				showShortToast("支付失败！");
			}
			finish();
		}
	};

	/** 接收微信支付结果 */
	@Subscriber(tag = "eventbus.tag.pay.wechat.result.errCode")
	private void receiveEBMsgFromWCPayResult(Object object) {
		// The event object is cast to String. "0" succeeds, "-1" fails, "-2" is cancelled, and any
		// other code is ignored, leaving the page open.
		String wcPayResult = (String) object;
		switch (wcPayResult) {
		case "0":
			payListener.successListener(wcPayResult);
			break;
		case "-1":
			payListener.failedListener(wcPayResult);
			break;
		case "-2":
			payListener.failedListener(wcPayResult);
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.title_ll_back })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
