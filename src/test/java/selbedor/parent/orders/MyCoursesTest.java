/*
 * Tests the my-courses screen's four tabs, their paging and empty states, the order detail,
 * cancelling, deleting and the bills screen, checking rows against the server maps. The field my
 * holds the screen each test starts. pull, tab and shown use it to reach the list inside the
 * ViewPager fragment for a tab index. copyOrder adds copies of seed orders under new ids and
 * dates, so lists run past one page, which the asserts show is 10 rows.
 */
package selbedor.parent.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.activity.my.MyOrderActivity2;
import selbedor.parent.activity.my.MySubjectActivity;
import selbedor.parent.activity.my.OrderDetailActivity;

/** Jobs 3 to 7: my courses (four tabs), order detail, cancel, delete and bills. Seed account: 1002 unpaid,
 * 1004 booked, 1003 cancelled, 1005 to appraise, 1001 done (newest first). */
public class MyCoursesTest extends OrdersCase {

	/**
	 * Set by each test before pull, tab or shown is called; they read it without a null check.
	 */
	private MySubjectActivity my;

	/**
	 * Turns the pager to tab and waits until that tab's fragment has a view. Tab 0 holds its list
	 * under fma_lv, and tabs 1 to 3 under xlv_value.
	 */
	private PullToRefreshListView pull(int tab) {
		ViewPager pager = (ViewPager) my.findViewById(R.id.am_vp);
		pager.setCurrentItem(tab);
		android.support.v4.app.Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab);
		waitFor(() -> f.getView() != null);
		return (PullToRefreshListView) f.getView().findViewById(tab == 0 ? R.id.fma_lv : R.id.xlv_value);
	}

	/**
	 * Waits for exactly rows rows, so a test passes the count its seed data gives.
	 */
	private ListView tab(int tab, int rows) {
		ListView list = pull(tab).getRefreshableView();
		waitFor(() -> rows(list) == rows);
		return list;
	}

	/** The list of a tab's page as it stands, without turning to it; null while the page has no view. */
	private ListView shown(int tab) {
		// Does not move the pager, so it tells whether a neighbouring page has already been built
		// and filled.
		View v = ((FragmentStatePagerAdapter) ((ViewPager) my.findViewById(R.id.am_vp)).getAdapter()).getItem(tab).getView();
		return v == null ? null : ((PullToRefreshListView) v.findViewById(tab == 0 ? R.id.fma_lv : R.id.xlv_value)).getRefreshableView();
	}

	private static String label(ListView list, int i, int id) {
		return text(row(list, i), id);
	}

	/**
	 * The copy is a new map, so edits through the returned map leave the source order as it was,
	 * and an id already present is replaced. Callers set date_purchased on it, which decides its
	 * place in the newest-first lists.
	 */
	private Map<String, String> copyOrder(String from, String id) {
		Map<String, String> o = new LinkedHashMap<>(server.orders.get(from));
		o.put("orders_id", id);
		server.orders.put(id, o);
		return o;
	}

	@Test
	public void tabsListOrdersByState() {
		logIn();
		my = start(MySubjectActivity.class, null);
		ListView all = tab(0, 5);
		// Holds one row per seed order, newest first: state label, first button, second button.
		String[][] want = { { "待支付", "取消预定", "订单详情" }, { "已预定", "删除", "订单详情" }, { "已取消", "删除", "订单详情" },
				{ "待评价", "删除", "课程评价" }, { "已完成", "删除", "课程评价" } };
		for (int i = 0; i < want.length; i++) {
			assertEquals(want[i][0], label(all, i, R.id.it_ms_type));
			assertEquals(want[i][1], label(all, i, R.id.it_ms_bt1));
			assertEquals(want[i][2], label(all, i, R.id.it_ms_bt2));
		}
		Map<String, String> o = server.orders.get("1002");
		assertEquals("少儿创意美术", label(all, 0, R.id.it_ms_name));
		assertEquals(o.get("date_purchased"), label(all, 0, R.id.it_ms_time_subscribe));
		assertEquals(server.courses.get("105").get("full_address"), label(all, 0, R.id.it_ms_address));

		my.findViewById(R.id.am_subscribed).performClick();
		assertEquals("已预定", label(tab(1, 1), 0, R.id.it_ms_type));
		my.findViewById(R.id.am_done).performClick();
		// The done tab holds the done order 1001 and the to-appraise 1005, with the done one
		// first.
		ListView done = tab(2, 2);
		assertEquals("已完成", label(done, 0, R.id.it_ms_type));
		assertEquals("待评价", label(done, 1, R.id.it_ms_type));
		my.findViewById(R.id.am_unapporaise).performClick();
		assertEquals(server.courses.get("108").get("subject_name"), label(tab(3, 1), 0, R.id.it_ms_name));
	}

	@Test
	public void pullsPageThroughAndAnEmptyListShowsNoValue() {
		logIn();
		// Eight copies of 1001 bring the account to 13 orders: 10 on the first page and 3 on the
		// second.
		for (int i = 0; i < 8; i++) {
			copyOrder("1001", String.valueOf(2001 + i)).put("date_purchased", "2001-01-0" + (i + 1) + " 10:00:00");
		}
		my = start(MySubjectActivity.class, null);
		PullToRefreshListView all = pull(0);
		waitFor(() -> rows(all.getRefreshableView()) == 10);
		// false pulls from the bottom to load the next page. true, below, reloads from the top and
		// drops back to one page.
		all.pullToRefresh(false);
		waitFor(() -> rows(all.getRefreshableView()) == 13);
		all.pullToRefresh(false);
		waitToast("无更多内容！");
		assertEquals(13, rows(all.getRefreshableView()));
		all.pullToRefresh(true);
		waitFor(() -> rows(all.getRefreshableView()) == 10);
		all.pullToRefresh(false);
		waitFor(() -> rows(all.getRefreshableView()) == 13);

		// Removing every order of customer 1 leaves a newly started screen nothing to list. Tab 1
		// then hides its list and shows the no_value view beside it.
		server.orders.values().removeIf(o -> o.get("customer_id").equals("1"));
		my = start(MySubjectActivity.class, null);
		PullToRefreshListView empty = pull(1);
		waitFor(() -> empty.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, ((View) empty.getParent()).findViewById(R.id.no_value).getVisibility());
	}

	@Test
	public void aFailedLoadMoreKeepsThePageAndAnEmptyRefreshEmptiesTheTab() {
		logIn();
		// Twenty copies each of done 1001 and booked 1004 give tab 0 45 orders, tab 1 21 and tab 2
		// 22, each with its own date.
		for (int i = 0; i < 20; i++) {
			copyOrder("1001", String.valueOf(2001 + i)).put("date_purchased", "2001-01-" + (10 + i) + " 10:00:00");
			copyOrder("1004", String.valueOf(3001 + i)).put("date_purchased", "2001-02-" + (10 + i) + " 10:00:00");
		}
		my = start(MySubjectActivity.class, null);
		// Kept so the login can be restored after it is cleared below.
		Map<String, String> sessions = new LinkedHashMap<>(server.sessions);
		for (int tab = 0; tab < 3; tab++) {
			PullToRefreshListView pull = pull(tab);
			ListView list = pull.getRefreshableView();
			int next = tab + 1;
			// Also waits until the next tab's page has rows, so the pager's load of that page is
			// done before server state changes below.
			waitFor(() -> rows(list) == 10 && shown(next) != null && rows(shown(next)) > 0);
			if (tab == 1) {
				// the booked orders are gone: a pull from the top shows the empty notice
				Map<String, Map<String, String>> orders = new LinkedHashMap<>(server.orders);
				server.orders.clear();
				pull.pullToRefresh(true);
				waitFor(() -> pull.getVisibility() == View.GONE);
				assertEquals(View.VISIBLE, ((View) pull.getParent()).findViewById(R.id.no_value).getVisibility());
				server.orders.putAll(orders);
				continue;
			}
			pull.pullToRefresh(false);
			waitFor(() -> rows(list) == 20);
			// page 3 fails (the login has expired), then succeeds once logged in again
			server.sessions.clear();
			ShadowToast.reset();
			pull.pullToRefresh(false);
			waitToast("未登录或登录已过期，请重新登录");
			server.sessions.putAll(sessions);
			pull.pullToRefresh(false);
			// Tab 0 reaches 30 rows and tab 2 all 22.
			waitFor(() -> rows(list) > 20);
			int n = rows(list);
			// Every row's time is distinct, so neither the failed page nor its retry left
			// duplicate rows.
			Set<String> times = new HashSet<>();
			for (int i = 0; i < n; i++) {
				times.add(label(list, i, R.id.it_ms_time_subscribe));
			}
			assertEquals(n, times.size());
		}
	}

	@Test
	public void detailFollowsTheOrderState() {
		logIn();
		my = start(MySubjectActivity.class, null);
		ListView all = tab(0, 5);
		// Row i is clicked at position i + 1, one past the header.
		all.performItemClick(row(all, 0), 1, 0);
		OrderDetailActivity detail = next(my, OrderDetailActivity.class);
		waitFor(() -> "待支付".equals(text(detail, R.id.aod_tv_pay_type)));
		Map<String, String> o = server.orders.get("1002");
		// The unpaid order 1002 shows its pay and cancel buttons.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.aod_ll_bts).getVisibility());
		assertEquals(o.get("ot_subtotal"), text(detail, R.id.aod_tv_money));
		assertEquals("李小乐", text(detail, R.id.aod_tv_student_name));
		assertEquals("少儿创意美术", text(detail, R.id.aod_tv_class_name));
		assertEquals(o.get("payment_order"), text(detail, R.id.aod_tv_order_number));

		all.performItemClick(row(all, 2), 3, 0);
		OrderDetailActivity cancelled = next(my, OrderDetailActivity.class);
		waitFor(() -> "已取消".equals(text(cancelled, R.id.aod_tv_pay_type)));
		// Cancelled and booked orders hide the buttons as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, cancelled.findViewById(R.id.aod_ll_bts).getVisibility());
		all.performItemClick(row(all, 1), 2, 0);
		OrderDetailActivity paid = next(my, OrderDetailActivity.class);
		waitFor(() -> "已支付".equals(text(paid, R.id.aod_tv_pay_type)));
		assertEquals(View.INVISIBLE, paid.findViewById(R.id.aod_ll_bts).getVisibility());
	}

	@Test
	public void detailOfADeletedOrderSaysSoAndCloses() {
		logIn();
		// Status 4 is what a delete sets, as deleteTakesTheRowOut asserts.
		server.orders.get("1003").put("orders_status", "4");
		OrderDetailActivity detail = start(OrderDetailActivity.class, "intent.key.intent.orders_id", "1003");
		waitToast("订单不存在");
		assertTrue(detail.isFinishing());// no pay or cancel on an order with no detail
	}

	@Test
	public void cancelFromTheRowAndFromTheDetail() {
		logIn();
		// The early date sorts the copy last of the six, so row 0 is still order 1002.
		copyOrder("1002", "2001").put("date_purchased", "2001-01-01 10:00:00");
		my = start(MySubjectActivity.class, null);
		ListView all = tab(0, 6);
		// On an unpaid row the first button cancels, and confirm taps the popup's left button. The
		// row's label changes in place and the status becomes 3.
		row(all, 0).findViewById(R.id.it_ms_bt1).performClick();
		confirm();
		waitToast("订单已取消");
		assertEquals("已取消", label(all, 0, R.id.it_ms_type));
		assertEquals("3", server.orders.get("1002").get("orders_status"));

		OrderDetailActivity detail = start(OrderDetailActivity.class, "intent.key.intent.orders_id", "2001");
		waitFor(() -> "待支付".equals(text(detail, R.id.aod_tv_pay_type)));
		click(detail, R.id.aod_bt_cancle_pay);
		confirm();
		waitFor(() -> "已取消".equals(text(detail, R.id.aod_tv_pay_type)));
		assertEquals("3", server.orders.get("2001").get("orders_status"));
	}

	@Test
	public void deleteTakesTheRowOut() {
		logIn();
		my = start(MySubjectActivity.class, null);
		ListView all = tab(0, 5);
		// Row 2 is the cancelled 1003, whose first button deletes. The row leaves the list and the
		// status becomes 4.
		row(all, 2).findViewById(R.id.it_ms_bt1).performClick();
		confirm();
		waitFor(() -> rows(all) == 4);
		assertEquals("订单已删除", toast());
		assertEquals("4", server.orders.get("1003").get("orders_status"));

		my.findViewById(R.id.am_subscribed).performClick();
		PullToRefreshListView booked = pull(1);
		waitFor(() -> rows(booked.getRefreshableView()) == 1);
		row(booked.getRefreshableView(), 0).findViewById(R.id.it_ms_bt1).performClick();
		confirm();
		// Deleting the only booked order empties the tab, which hides its list.
		waitFor(() -> booked.getVisibility() == View.GONE);
		assertEquals("4", server.orders.get("1004").get("orders_status"));
	}

	@Test
	public void billsShowTheTotalAndOpenTheirOrder() {
		logIn();
		MyOrderActivity2 bills = start(MyOrderActivity2.class, null);
		// Sums tr_amount over user 1's bills. setScale(2) pads the sum, so 100 and 32.5 give
		// 132.50, and it throws ArithmeticException if an amount has more than two decimals.
		BigDecimal sum = BigDecimal.ZERO;
		for (Map<String, String> b : server.bills.values()) {
			sum = b.get("user_id").equals("1") ? sum.add(new BigDecimal(b.get("tr_amount"))) : sum;
		}
		String total = sum.setScale(2).toPlainString();
		waitFor(() -> total.equals(text(bills, R.id.ao_tv_amountMoney)));
		PullToRefreshListView pull = (PullToRefreshListView) bills.findViewById(R.id.fo_PullToRefreshListView);
		ListView list = pull.getRefreshableView();
		waitFor(() -> rows(list) == 3);
		assertEquals("少儿钢琴提高班", label(list, 0, R.id.iimo_tv_className));
		// The three bills fill less than one page, so a further pull gives the no-more toast and
		// keeps three rows.
		pull.pullToRefresh(false);
		waitToast("无更多内容！");
		assertEquals(3, rows(list));
		list.performItemClick(row(list, 0), 1, 0);
		OrderDetailActivity detail = next(bills, OrderDetailActivity.class);
		waitFor(() -> "已支付".equals(text(detail, R.id.aod_tv_pay_type)));
		assertEquals("少儿钢琴提高班", text(detail, R.id.aod_tv_class_name));
	}
}
