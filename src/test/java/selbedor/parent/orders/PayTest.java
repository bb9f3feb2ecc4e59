/*
 * Tests booking a course and paying an order through the booking, order detail and pay screens,
 * with the PaidBilling shadows installed by @Config. PaidBilling.paid decides the billing answer.
 * When it is unset, the real billing code runs and the flows end in a cancel or not-installed
 * toast; when it is set, the shadows answer paid. The base case resets paid after each test, so
 * each test sets it only after its unpaid part. openBooking walks from a course's detail to the
 * booking screen, and newestOrder reads the order a booking added.
 */
package selbedor.parent.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import selbedor.parent.activity.PayActivity;
import selbedor.parent.activity.SubjectDetailActivity;
import selbedor.parent.activity.SubscribeInformationActivity;
import selbedor.parent.activity.my.OrderDetailActivity;
import selbedor.parent.data.DataOrderAlipay;
import selbedor.parent.data.DataOrderWechat;
import selbedor.parent.pay.utils.MyOrderObj;
import selbedor.parent.utils.PopWindowUtils;

/** Jobs 1 and 2: booking a course and paying an order (billing answers unpaid unless a test says paid). */
@Config(shadows = { PaidBilling.ShadowPayTask.class, PaidBilling.ShadowWeChatApp.class },
		instrumentedPackages = { "com.alipay.sdk.app", "com.tencent.mm" })
public class PayTest extends OrdersCase {

	/** Course detail 预定 → the booking screen, with the course and the account's first child shown. */
	private SubscribeInformationActivity openBooking(String courseId) {
		// The course detail has loaded once its time text is non-empty; only then is the book
		// button pressed.
		SubjectDetailActivity detail = start(SubjectDetailActivity.class, "intent.key.course_id", courseId);
		waitFor(() -> !text(detail, R.id.asd_tv_time).isEmpty());
		click(detail, R.id.asd_bt_pay);
		// next checks that the started intent targets the booking screen, then starts it as the
		// system would.
		SubscribeInformationActivity book = next(detail, SubscribeInformationActivity.class);
		waitFor(() -> !text(book, R.id.ari_tv_subName).isEmpty());
		return book;
	}

	// Takes the last of server.orders' values in iteration order. An empty map makes the index -1
	// and throws.
	private Map<String, String> newestOrder() {
		List<Map<String, String>> all = new ArrayList<>(server.orders.values());
		return all.get(all.size() - 1);
	}

	@Test
	public void bookingMakesAnUnpaidOrderThatStaysUnpaid() {
		logIn();
		SubscribeInformationActivity book = openBooking("101");
		waitFor(() -> "李小萌".equals(text(book, R.id.ari_tv_childSelected)));
		assertEquals("钢琴启蒙课", text(book, R.id.ari_tv_subName));
		assertEquals("2160.00", text(book, R.id.ari_tv_money));
		click(book, R.id.ari_ll_selectSubscribe);
		// Choosing the deposit shows 432.00, a fifth of the 2160.00 full price.
		assertEquals("432.00", text(book, R.id.ari_tv_money));
		int before = server.orders.size();

		// With paid unset, the default WeChat payment ends in the cancel toast, yet the order
		// already exists. It has unpaid status 1, the deposit flag, payment_method 2 for WeChat
		// and the deposit as subtotal.
		click(book, R.id.ari_bt_pay);
		waitToast("支付取消！");
		assertEquals(before + 1, server.orders.size());
		Map<String, String> o = newestOrder();
		assertEquals("1", o.get("orders_status"));
		assertEquals("101", o.get("course_id"));
		assertEquals("1", o.get("child_id"));
		assertEquals("1", o.get("is_deposit"));
		assertEquals("2", o.get("payment_method"));
		assertEquals("432.00", o.get("ot_subtotal"));
		// WeChat is handed the deposit, in fen
		List<ShadowLog.LogItem> wx = ShadowLog.getLogsForTag("WCPay");
		// The last WCPay log line carries the amount in fen: 432.00 × 100 = 43200.
		assertTrue(wx.get(wx.size() - 1).msg.endsWith("金额：43200"));
		assertFalse(book.isFinishing());
	}

	@Test
	public void bookingByAlipayStaysUnpaidUnlessBillingSaysPaid() {
		logIn();
		SubscribeInformationActivity book = openBooking("101");
		waitFor(() -> "李小萌".equals(text(book, R.id.ari_tv_childSelected)));
		// Choosing Alipay records payment_method 1. Unpaid, it ends in the not-installed toast
		// with the screen open; once paid is set, the same button succeeds and closes the screen.
		click(book, R.id.ari_rl_alipay);
		click(book, R.id.ari_bt_pay);
		waitToast("您未安装支付宝~");
		Map<String, String> o = newestOrder();
		assertEquals("1", o.get("payment_method"));
		assertEquals("1", o.get("orders_status"));
		assertFalse(book.isFinishing());

		PaidBilling.paid = true;
		click(book, R.id.ari_bt_pay);
		waitToast("支付成功！");
		assertTrue(book.isFinishing());
	}

	@Test
	public void noChildSendsNothingAndAPaidBookingFinishes() {
		logIn();
		// Children are saved and then cleared, so the child picker and pay each refuse with their
		// own toast and no order is created.
		Map<String, Map<String, String>> saved = new LinkedHashMap<>(server.children);
		server.children.clear();
		SubscribeInformationActivity none = openBooking("102");
		int before = server.orders.size();
		click(none, R.id.ari_ll_choosechild);
		assertEquals("您还没有添加孩子，请您先去添加孩子！", toast());
		click(none, R.id.ari_bt_pay);
		assertEquals("您还没添加孩子，请先去添加孩子！", toast());
		assertEquals(before, server.orders.size());

		server.children.putAll(saved);
		PaidBilling.paid = true;
		SubscribeInformationActivity book = openBooking("102");
		waitFor(() -> text(book, R.id.ari_tv_childSelected).equals("李小萌"));
		// the child popup: pick the second child
		click(book, R.id.ari_ll_choosechild);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pw.getContentView().findViewById(R.id.lv_pw_add);
		// Position 1 in the popup's list is the second child, which is sent as child_id 2.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		assertEquals("李小乐", text(book, R.id.ari_tv_childSelected));
		click(book, R.id.ari_bt_pay);
		waitToast("支付成功！");
		assertTrue(book.isFinishing());
		assertEquals("2", newestOrder().get("child_id"));
	}

	@Test
	public void payingAnUnpaidOrderFromItsDetail() {
		logIn();
		// booked for Alipay: paying again uses the method chosen on the screen (WeChat by default)
		server.orders.get("1002").put("payment_method", "1");
		OrderDetailActivity detail = start(OrderDetailActivity.class, "intent.key.intent.orders_id", "1002");
		TextView state = (TextView) detail.findViewById(R.id.aod_tv_pay_type);
		waitFor(() -> "待支付".equals(state.getText().toString()));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.aod_ll_bts).getVisibility());
		click(detail, R.id.aod_bt_pay);
		SubscribeInformationActivity pay = next(detail, SubscribeInformationActivity.class);
		waitFor(() -> "少儿创意美术".equals(text(pay, R.id.ari_tv_subName)));
		waitFor(() -> "李小萌".equals(text(pay, R.id.ari_tv_childSelected)));
		int before = server.orders.size();

		click(pay, R.id.ari_bt_pay);
		waitToast("支付取消！");
		assertEquals(before, server.orders.size());
		assertEquals("1", server.orders.get("1002").get("orders_status"));
		assertEquals("2", server.orders.get("1002").get("payment_method"));

		PaidBilling.paid = true;
		// Blanked so the wait below cannot pass on the text shown before paying.
		state.setText("");
		click(pay, R.id.ari_bt_pay);
		waitToast("支付成功！");
		assertTrue(pay.isFinishing());
		// "tag.eventbus.pay.success" made the detail load again
		waitFor(() -> "待支付".equals(state.getText().toString()));
	}

	@Test
	public void payActivityPaysTheOrderItIsHanded() {
		logIn();
		OrderDetailActivity host = start(OrderDetailActivity.class, "intent.key.intent.orders_id", "1002");
		waitFor(() -> "待支付".equals(text(host, R.id.aod_tv_pay_type)));
		// A WeChat order for 1002, built by hand and priced 100, is handed to the pay-way popup,
		// which shows 100元.
		DataOrderWechat wx = new DataOrderWechat();
		wx.appid = "wx-app";
		wx.prepayid = "wx1002";
		wx.orders_id = "1002";
		MyOrderObj obj = new MyOrderObj();
		obj.setOrderWechat(wx);
		obj.setPrice("100");
		PopWindowUtils.showPopWinSelectWayToPay(host, PopWindowUtils.PAYTYPE_SUBSCRIPTION, obj,
				host.findViewById(R.id.aod_tv_money));
		View pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("100元", text(pw, R.id.pw_stop_money));
		pw.findViewById(R.id.pw_stop_pay_wc).performClick();
		pw.findViewById(R.id.pw_stop_goforpay).performClick();

		// the order crosses a Parcel as on a device
		Intent sent = shadowOf(host).getNextStartedActivity();
		// The intent is written to a Parcel and read back, so the MyOrderObj extra must survive
		// parcelling to reach PayActivity.
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);
		PayActivity pay = start(PayActivity.class, received);
		assertEquals("100元", text(pay, R.id.ap_tv_money));
		// Unlike the booking screen, PayActivity closes after a cancelled payment.
		waitToast("支付取消！");
		assertTrue(pay.isFinishing());

		PaidBilling.paid = true;
		((TextView) host.findViewById(R.id.aod_tv_pay_type)).setText("");
		// The same received intent is reused for the paid run; the host's blanked state text shows
		// its reload afterwards.
		PayActivity paid = start(PayActivity.class, received);
		waitToast("支付成功！");
		assertTrue(paid.isFinishing());
		waitFor(() -> "待支付".equals(text(host, R.id.aod_tv_pay_type)));

		// by Alipay: its account check always reports a failure, which leaves the screen open
		DataOrderAlipay ali = new DataOrderAlipay();
		ali.total_fee = "432.00";
		MyOrderObj aliObj = new MyOrderObj();
		aliObj.setOrderAlipay(ali);
		aliObj.setPrice("432.00");
		Intent byAlipay = new Intent(host, PayActivity.class).putExtra("intent.key.myorderobj", aliObj)
				.putExtra("intent.key.paytype", "intent.key.paytype.alipay");
		PaidBilling.paid = false;
		// Unpaid, the Alipay intent ends in the not-installed toast; with paid set, it succeeds
		// and closes.
		PayActivity unpaid = start(PayActivity.class, byAlipay);
		waitToast("您未安装支付宝~");
		assertFalse(unpaid.isFinishing());
		PaidBilling.paid = true;
		PayActivity paidByAlipay = start(PayActivity.class, byAlipay);
		waitToast("支付成功！");
		assertTrue(paidByAlipay.isFinishing());
	}
}
