/*
 * Exercises the collected-teachers screen of a logged-in user against `server.collections`. The
 * tests cover loading the list, opening a teacher from a row, selecting and deleting in edit mode,
 * reloading with a pull, and a delete the server refuses. open() must run first in each test: it
 * logs in, starts the screen and fills the controller, a and list fields that the other helpers
 * read. Adapter positions are offset by one because the list's HeaderViewListAdapter puts a header
 * row at position 0.
 */
package selbedor.parent.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.TeacherDetailActivity2;
import selbedor.parent.activity.my.CollectManagerActivity;

/** Job 6: the collected teachers. */
public class CollectTest extends AppCase {

	/**
	 * Set by open() and shared by the helpers of the current test.
	 */
	private ActivityController<CollectManagerActivity> controller;
	private CollectManagerActivity a;
	private ListView list;

	private HeaderViewListAdapter open() {
		logIn();
		controller = Robolectric.buildActivity(CollectManagerActivity.class).setup();
		a = controller.get();
		// The PullToRefreshListView wraps the real ListView, and the adapter of that ListView is
		// the header-wrapped one returned here.
		list = ((PullToRefreshListView) a.findViewById(R.id.xlv_value)).getRefreshableView();
		return (HeaderViewListAdapter) list.getAdapter();
	}

	/** The teacher names of the rows. */
	private List<String> names(HeaderViewListAdapter rows) {
		List<String> l = new ArrayList<>();
		// Starting at 1 skips the header, so a count of 3 gives two names.
		for (int i = 1; i < rows.getCount(); i++) {
			l.add(((TextView) rows.getView(i, null, list).findViewById(R.id.it_cm_name)).getText().toString());
		}
		return l;
	}

	/**
	 * The teacher ids the server holds as collected by user "1", the user logIn signs in, in the
	 * map's iteration order.
	 */
	private List<String> collected() {
		List<String> l = new ArrayList<>();
		for (Map<String, String> c : server.collections.values()) {
			if (c.get("user_id").equals("1")) {
				l.add(c.get("teacher_id"));
			}
		}
		return l;
	}

	/** Taps row n (0 first; the list's header row comes before it) and answers the teacher opened. */
	private String tapOpens(int n) {
		// Both the position and the id are n + 1, to step past the header row.
		list.performItemClick(null, n + 1, n + 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(TeacherDetailActivity2.class.getName(), i.getComponent().getClassName());
		// The teacher id extra is returned, so tests can check which row opened which teacher.
		return i.getStringExtra("intent.key.teacher_id");
	}

	/**
	 * Returns the resource id of the row's selection icon after checking that the icon is visible,
	 * so tests can tell selected from unselected.
	 */
	private int mark(HeaderViewListAdapter rows, int position) {
		ImageView v = rows.getView(position, null, list).findViewById(R.id.it_cm_iv_select);
		assertEquals(View.VISIBLE, v.getVisibility());
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private void back() {
		// Calls onKeyDown directly with a BACK down event, the path the screen uses to leave edit
		// mode or to finish.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void collectionsListOpenEditDeleteAndRefresh() {
		HeaderViewListAdapter rows = open();
		// The list loads asynchronously. 3 is the header plus two collections.
		waitFor(() -> rows.getCount() == 3);
		assertEquals(List.of("王雅琴", "刘婷"), names(rows));
		ImageView sex = rows.getView(1, null, list).findViewById(R.id.it_cm_sex);
		assertEquals(R.drawable.women_logo, shadowOf(sex.getDrawable()).getCreatedFromResId());
		// Row 1 is adapter position 2, the second teacher, whose id is "3".
		assertEquals("3", tapOpens(1));

		// edit mode by long press: select the first, delete it
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_edit).getVisibility());
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.edit_delete).performClick();
		// Header plus one row is left. Since the server keeps only teacher "3" for user "1", the
		// deleted first row was the other teacher.
		waitFor(() -> rows.getCount() == 2);
		assertEquals(List.of("3"), collected());
		assertEquals(List.of("刘婷"), names(rows));
		// BACK leaves edit mode first; then a tap opens the teacher of that row
		back();
		assertEquals(View.GONE, a.findViewById(R.id.ll_edit).getVisibility());
		assertFalse(a.isFinishing());
		// Row 0 is now the one remaining teacher, "3".
		assertEquals("3", tapOpens(0));

		// a pull from the top reloads the list
		server.collections.put("99", new java.util.LinkedHashMap<>(Map.of("collect_id", "99", "user_id", "1",
				"teacher_id", "5", "create_time", "2026-01-01 10:00:00")));
		((PullToRefreshListView) a.findViewById(R.id.xlv_value)).pullToRefresh(true);
		// A collection of teacher "5" was put straight into the server. Only the pull's refetch
		// can show it, as a third adapter row with teacher "5" second.
		waitFor(() -> rows.getCount() == 3);
		assertEquals("5", tapOpens(1));
		back();
		// Outside edit mode, BACK finishes the screen.
		assertTrue(a.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void selectAllTogglesAFailedDeleteKeepsRowsAndDeletingAllShowsNoValue() {
		HeaderViewListAdapter rows = open();
		waitFor(() -> rows.getCount() == 3);
		// The title button also enters edit mode, and its text turns to the Cancle string.
		a.findViewById(R.id.title_tv_setorcalcle).performClick();
		assertEquals(a.getString(R.string.Cancle), ((TextView) a.findViewById(R.id.title_tv_setorcalcle)).getText().toString());
		// Select all toggles. The first press marks every row selected, the second clears them
		// all, and the third selects all again for the delete below.
		a.findViewById(R.id.edit_selectall).performClick();
		assertEquals(R.drawable.logo_selected, mark(rows, 2));
		a.findViewById(R.id.edit_selectall).performClick();
		assertEquals(R.drawable.logo_normal, mark(rows, 1));
		a.findViewById(R.id.edit_selectall).performClick();

		// removed elsewhere meanwhile: the server refuses, the rows stay
		server.collections.values().removeIf(c -> c.get("user_id").equals("1") && c.get("teacher_id").equals("3"));
		a.findViewById(R.id.edit_delete).performClick();
		waitFor(() -> "未收藏该老师".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows.getCount());
		assertEquals(List.of("1"), collected());

		server.collections.put("98", new java.util.LinkedHashMap<>(Map.of("collect_id", "98", "user_id", "1",
				"teacher_id", "3", "create_time", "2026-01-01 10:00:00")));
		// With teacher "3" collected again, the same selection deletes both. No collection is
		// left, so no_value replaces the hidden list.
		a.findViewById(R.id.edit_delete).performClick();
		waitFor(() -> collected().isEmpty());
		waitFor(() -> a.findViewById(R.id.no_value).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.xlv_value).getVisibility());
		controller.pause().stop().destroy();
	}
}
