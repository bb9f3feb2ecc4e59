/*
 * Exercises the app's message handling end to end. push simulates a received JPush custom-message
 * broadcast, after which the tests inspect the posted notification, the ModelMessage2 rows stored
 * for the current user and the unread count that Config caches under NUMS. The static helpers app,
 * startMenu, next, popup, close and text are also imported by the other test classes in this
 * package. A typical test logs in, seeds the cached count, pushes one or more messages, then
 * drives the menu, the message list or the detail screen. It checks read flags through readStates,
 * which maps each row's content to its read status.
 */
package selbedor.parent.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.db.sqlite.Selector;
import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selbedor.parent.AppCase;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.MessageDetailActivity;
import selbedor.parent.activity.my.MyMessageActivity2;
import selbedor.parent.activity.my.OrderDetailActivity;
import selbedor.parent.model.ModelMessage2;
import selbedor.parent.singleton.UserMessageSingleton;

/** The message jobs: push messages, the message list, the message detail. */
public class MessagesTest extends AppCase {

	/**
	 * Cache key of the unread message count, which Config stores and the tests seed and read back.
	 */
	static final String NUMS = "cache.message.nums";

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Sends the broadcast the push service would send for a custom message. */
	static void push(String type, String content, String extras) {
		// Title, message, type and extras travel as intent extras; extras is a JSON string that
		// may carry orders_id and time.
		Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
		intent.putExtra(JPushInterface.EXTRA_TITLE, "寻课");
		intent.putExtra(JPushInterface.EXTRA_MESSAGE, content);
		intent.putExtra(JPushInterface.EXTRA_CONTENT_TYPE, type);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
		app().sendBroadcast(intent);
		// waitFor is called with a condition that is already true, so the broadcast's effects are
		// expected to be in place once push returns.
		waitFor(() -> true);
	}

	static List<ModelMessage2> rows() throws Exception {
		// Only rows whose user_id matches the logged-in user, so each test reads its own user's
		// messages.
		return ParentApplication.getDbUtils().findAll(Selector.from(ModelMessage2.class)
				.where("user_id", "=", UserMessageSingleton.getInstance().user_id));
	}

	/** The menu, bound to the ParentService that AppCase hosts. */
	static ActivityController<MenuActivity2> startMenu() {
		ActivityController<MenuActivity2> menu = Robolectric.buildActivity(MenuActivity2.class).setup();
		waitFor(() -> true);
		return menu;
	}

	/**
	 * Consumes the next intent started from that activity and fails if there is none or if it
	 * targets another class. It then builds and sets up the target activity with that same intent,
	 * so extras arrive as in a real start.
	 */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** A view of a popup window (shown through the window manager) with this id. */
	static View popup(int id) {
		List<View> views = WindowManagerGlobal.getInstance().getWindowViews();
		// Scans window views from the most recently added back, so the topmost shown popup wins
		// when several windows hold the same id; matches that exist but are not shown are skipped.
		for (int i = views.size() - 1; i >= 0; i--) {
			View v = views.get(i).findViewById(id);
			if (v != null && v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no popup shows view " + id);
	}

	static TextView time(ListView lv, int row) {
		// populateItems must have run on the list's shadow first, or the row child is absent.
		return lv.getChildAt(row).findViewById(R.id.it_m_time);
	}

	static void close(ActivityController<?> c) {
		// Takes the activity through pause, stop and destroy in lifecycle order.
		c.pause().stop().destroy();
	}

	@Test
	public void pushedMessageIsNotifiedStoredAndCounted() throws Exception {
		logIn();
		// With the count seeded at 2, one push must raise it to 3.
		Config.cacheStringMessage(app(), "2", NUMS);
		push("pay_finish", "订单1001已支付成功", "{\"orders_id\":\"1001\",\"time\":\"2024-05-01 10:00\"}");

		List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("寻课", shadowOf(shown.get(0)).getContentTitle());
		assertEquals("订单1001已支付成功", shadowOf(shown.get(0)).getContentText());
		List<ModelMessage2> rows = rows();
		assertEquals(1, rows.size());
		assertEquals("0", rows.get(0).getReadStatus());
		assertEquals("pay_finish", rows.get(0).getContent_type());
		assertEquals("3", Config.getCacheStringMessage(app(), NUMS));
		Config.cacheStringMessage(app(), "", NUMS);// nothing counted yet
		push("appraise", "老师回复了您的评价", "{\"time\":\"2024-05-03 09:00\"}");
		assertEquals("1", Config.getCacheStringMessage(app(), NUMS));
	}

	@Test
	public void tappingAMessageFromTheMyTabMarksItReadAndOpensItsDetail() throws Exception {
		logIn();
		Config.cacheStringMessage(app(), "0", NUMS);
		push("order_cancel", "订单1003已取消", "{\"orders_id\":\"1003\",\"time\":\"2024-05-02 09:00\"}");
		push("appraise", "老师回复了您的评价", "{\"time\":\"2024-05-03 09:00\"}");
		ActivityController<MenuActivity2> menu = startMenu();
		menu.get().findViewById(R.id.ll_my).performClick();
		waitFor(() -> menu.get().findViewById(R.id.title_iv_messages) != null);
		menu.get().findViewById(R.id.title_iv_messages).performClick();
		ActivityController<MyMessageActivity2> list = next(menu.get(), MyMessageActivity2.class);
		// Saving the menu's state and stopping it mimics the menu moving into the back stack while
		// the list is in front.
		menu.pause().saveInstanceState(new Bundle()).stop();

		ListView lv = list.get().findViewById(R.id.xlv_value);
		assertEquals(View.GONE, list.get().findViewById(R.id.no_value).getVisibility());
		assertEquals(2, lv.getAdapter().getCount());
		shadowOf(lv).populateItems();
		assertEquals("订单1003已取消", ((TextView) lv.getChildAt(0).findViewById(R.id.it_m_content)).getText().toString());
		// Unread rows show their time in the theme color; after the tap, the same row switches to
		// the gray-black color.
		assertEquals(app().getColor(R.color.main_theme), time(lv, 0).getCurrentTextColor());// unread

		// Tapping an unread row drops the count from 2 to 1, marks only that row read ("1") and
		// starts the detail with the row serialized in the bundle.
		shadowOf(lv).performItemClick(0);
		assertEquals("1", Config.getCacheStringMessage(app(), NUMS));
		assertEquals("{老师回复了您的评价=0, 订单1003已取消=1}", readStates());
		shadowOf(lv).populateItems();
		assertEquals(app().getColor(R.color.text_gravy_black), time(lv, 0).getCurrentTextColor());
		Intent detail = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("订单1003已取消",
				((ModelMessage2) detail.getExtras().getSerializable("bundle.key.model.message_2")).getMsg_content());
		shadowOf(lv).performItemClick(0);// opened again: it was read already, the unread count stays
		assertEquals("1", Config.getCacheStringMessage(app(), NUMS));
		close(list);
		menu.destroy();
	}

	@Test
	public void editModeSelectsMarksReadDeletesAndBackLeavesItFirst() throws Exception {
		logIn();
		Config.cacheStringMessage(app(), "0", NUMS);
		push("pay_finish", "a", "{}");
		push("appraise", "b", "{}");
		push("order_cancel", "c", "{}");
		ActivityController<MyMessageActivity2> list = Robolectric.buildActivity(MyMessageActivity2.class).setup();
		MyMessageActivity2 a = list.get();
		ListView lv = a.findViewById(R.id.xlv_value);
		TextView title = a.findViewById(R.id.title_tv_setorcalcle);

		shadowOf(lv).populateItems();
		// A long press on row 1 enters edit mode: the title turns to Cancel and the edit bar
		// shows, and in this mode a tap selects a row instead of opening it.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(1), 1, 1);// long press: edit mode
		assertEquals(a.getString(R.string.Cancle), title.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_edit).getVisibility());
		shadowOf(lv).performItemClick(1);// selects, opens nothing
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.edit_marktoreaded).performClick();
		// Marking the one selected row read takes the count from 3 to 2 and sets only b to "1".
		assertEquals("2", Config.getCacheStringMessage(app(), NUMS));
		assertEquals("{a=0, b=1, c=0}", readStates());

		// The first back in edit mode leaves edit mode without finishing.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
		assertEquals(View.GONE, a.findViewById(R.id.ll_edit).getVisibility());
		title.performClick();// edit mode again, through the title button
		a.findViewById(R.id.edit_selectall).performClick();
		a.findViewById(R.id.edit_delete).performClick();
		assertEquals("是否删除选中的消息？", ((TextView) popup(R.id.pmd_message)).getText().toString());
		// Confirming the delete dialog removes the selected rows; with all selected, the table
		// empties and the empty view replaces the list.
		popup(R.id.pmd_rightbt).performClick();
		assertEquals(0, rows().size());
		assertEquals(View.VISIBLE, a.findViewById(R.id.no_value).getVisibility());
		assertEquals(View.GONE, lv.getVisibility());
		// The test expects the activity to be finishing only after the second back.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		close(list);
	}

	/** Read status of the user's rows, by content. */
	static String readStates() throws Exception {
		// A TreeMap orders entries by content, so the string does not depend on row order, e.g.
		// {a=0, b=1, c=0}; rows with the same content collapse to the last one read.
		Map<String, String> states = new TreeMap<>();
		for (ModelMessage2 m : rows()) {
			states.put(m.getMsg_content(), m.getReadStatus());
		}
		return states.toString();
	}

	@Test
	public void messageDetailShowsContentAndTimeAndOpensTheOrder() throws Exception {
		logIn();
		push("pay_finish", "订单1001已支付成功", "{\"orders_id\":\"1001\",\"time\":\"2024-05-01 10:00\"}");
		Bundle bundle = new Bundle();
		// The first stored row goes in under the same bundle key that the list's tap uses when it
		// opens a detail.
		bundle.putSerializable("bundle.key.model.message_2", rows().get(0));
		ActivityController<MessageDetailActivity> detail = Robolectric
				.buildActivity(MessageDetailActivity.class, new Intent().putExtras(bundle)).setup();
		assertEquals("订单1001已支付成功", text(detail.get(), R.id.tm_tv_contain));
		assertEquals("2024-05-01 10:00", text(detail.get(), R.id.ts_tv_time));
		detail.get().findViewById(R.id.tm_look_order).performClick();
		ActivityController<OrderDetailActivity> order = next(detail.get(), OrderDetailActivity.class);
		// The orders_id from the push extras reaches the order screen as its intent extra.
		assertEquals("1001", order.get().getIntent().getStringExtra("intent.key.intent.orders_id"));
		assertFalse(order.get().isFinishing());
		close(order);
		close(detail);
	}

	static String text(Activity a, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is not found.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
