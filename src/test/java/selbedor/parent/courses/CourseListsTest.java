/*
 * Tests the class tab of MenuActivity2 and the keyword search. The class tab lists courses from
 * the server under four popup filters, whose chosen labels show in fc_tv_type_1 to fc_tv_type_4.
 * The search leads to CourseSearchListActivity. The filters are kept in the SearchState singleton,
 * so noFilters resets them before each test. classTab starts the menu, switches to the class tab
 * and returns the SearchResultAdapter whose courses list the tests read. Results arrive
 * asynchronously, so every check first waits for the row count or first row it expects.
 */
package selbedor.parent.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import selbedor.parent.AppCase;
import selbedor.parent.activity.CourseSearchListActivity;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.SearchActivity;
import selbedor.parent.activity.TeacherDetailActivity2;
import selbedor.parent.net.dao.CourseDao;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.SearchState;
import selbedor.parent.state.LoginedState;
import selbedor.parent.ui.adapter.SearchResultAdapter;

/** Jobs 2 and 3: the class tab's course list and the keyword search. */
public class CourseListsTest extends AppCase {

	private ActivityController<MenuActivity2> controller;
	private MenuActivity2 menu;

	@Before
	public void noFilters() {
		// SearchState outlives a test, so the category and the three other filter values are
		// cleared here, or a filter picked in one test would narrow the next.
		SearchState.getInstence().setClassFilter(0);
		SearchState.getInstence().setFilterAllValue(0, 0, 0);
	}

	private SearchResultAdapter classTab() {
		controller = Robolectric.buildActivity(MenuActivity2.class).setup();
		menu = controller.get();
		// ll_class switches the menu to the class tab. Idling the main looper lets the fragment
		// and its views come up before fc_plv is looked up.
		menu.findViewById(R.id.ll_class).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return rows(menu, R.id.fc_plv);
	}

	static SearchResultAdapter rows(Activity activity, int list) {
		ListView lv = ((PullToRefreshListView) activity.findViewById(list)).getRefreshableView();
		// Unwraps two layers: the PullToRefresh view holds the ListView, whose
		// HeaderViewListAdapter wraps the SearchResultAdapter. getCount on the result counts
		// courses only, without header rows.
		return (SearchResultAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Opens a filter of the class tab and picks a row of its popup. */
	private void filter(int layout, int row) {
		menu.findViewById(layout).performClick();
		// row is a position in the popup's list, which popupList finds through the latest
		// PopupWindow the application shadow recorded.
		popupList().performItemClick(null, row, row);
	}

	private static ListView popupList() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
	}

	private String text(int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}

	static boolean loginPromptShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A showing dialog that is not a ProgressDialog is taken as the login prompt, so a loading
		// spinner does not count.
		return d != null && d.isShowing() && !(d instanceof ProgressDialog);
	}

	@Test
	public void classTabFiltersTheCoursesAndOpensTheTeacher() {
		SearchResultAdapter rows = classTab();
		// The first page holds 10 courses. pullToRefresh(false) loads the next page, which adds
		// one, for 11.
		waitFor(() -> rows.getCount() == 10);
		((PullToRefreshListView) menu.findViewById(R.id.fc_plv)).pullToRefresh(false);
		waitFor(() -> rows.getCount() == 11);

		// Position 4 of the third filter's popup leaves 6 courses.
		filter(R.id.type_choose_layout_3, 4);
		waitFor(() -> rows.getCount() == 6);
		assertEquals("机构授课", text(R.id.fc_tv_type_3));
		// the category popup: each name beside its icon
		menu.findViewById(R.id.type_choose_layout_1).performClick();
		// Builds the row view for position 8 of the category popup, to check its name and icon
		// together.
		View synthesize = popupList().getAdapter().getView(8, null, popupList());
		assertEquals("综合", ((TextView) synthesize.findViewById(R.id.text)).getText().toString());
		assertEquals(R.drawable.type_zonghe,
				shadowOf(((ImageView) synthesize.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());
		// Category position 5 leaves one course, taught by teacher "3".
		popupList().performItemClick(null, 5, 5);
		waitFor(() -> rows.getCount() == 1);
		assertEquals("美术", text(R.id.fc_tv_type_1));
		assertEquals("少儿创意美术", rows.courses.get(0).subject_name);

		ListView lv = ((PullToRefreshListView) menu.findViewById(R.id.fc_plv)).getRefreshableView();
		View row = rows.getView(0, null, lv);
		assertEquals("刘婷", ((TextView) row.findViewById(R.id.it_sr_name)).getText().toString());
		// Logged out, a tap on the teacher's head only shows the login prompt.
		row.findViewById(R.id.item_sr_headimg).performClick();
		assertTrue(loginPromptShown());
		assertNull(shadowOf(menu).getNextStartedActivity());
		// Sets the logged-in state on LoginContext directly. That is enough for the same tap to
		// open the teacher.
		LoginContext.getInstence().setState(new LoginedState());
		row.findViewById(R.id.item_sr_headimg).performClick();
		Intent teacher = shadowOf(menu).getNextStartedActivity();
		assertEquals(TeacherDetailActivity2.class.getName(), teacher.getComponent().getClassName());
		assertEquals("3", teacher.getStringExtra("intent.key.teacher_id"));
		controller.pause().stop().destroy();
	}

	@Test
	public void aRowShownAgainForATeacherWithoutPhotoShowsTheDefaultHead() {
		// Teacher "3" loses the photo, so that teacher's courses carry an empty avatar_large while
		// the others keep one.
		server.teachers.get("3").put("avatar_large", "");
		SearchResultAdapter rows = classTab();
		waitFor(() -> rows.getCount() == 10);
		// Records the last index with a photo and the last without. The two differ once both kinds
		// are present among the 10.
		int photo = 0, none = 0;
		for (int i = 0; i < rows.courses.size(); i++) {
			if (rows.courses.get(i).avatar_large.isEmpty()) {
				none = i;
			} else {
				photo = i;
			}
		}
		ListView lv = ((PullToRefreshListView) menu.findViewById(R.id.fc_plv)).getRefreshableView();
		View row = rows.getView(photo, null, lv);
		ImageView head = row.findViewById(R.id.item_sr_headimg);
		// Picasso hands finished loads to the main thread in batches 200 ms apart
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return head.getDrawable() != null && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.mt_head;
		});
		// Rebinds the same view, as convertView, to the course without a photo. After a second of
		// main-looper time, the head must still show mt_head, so no earlier load may land on the
		// reused view.
		rows.getView(none, row, lv);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.mt_head, shadowOf(head.getDrawable()).getCreatedFromResId());
		controller.pause().stop().destroy();
	}

	@Test
	public void classTabSortsAsLabelledFollowsCategoryEventsAndShowsNoValue() {
		SearchResultAdapter rows = classTab();
		waitFor(() -> rows.getCount() == 10);
		// Sort position 2 orders by price ascending. The wait ends when 1080.00 comes first.
		filter(R.id.type_choose_layout_4, 2);
		assertEquals("价格最低", text(R.id.fc_tv_type_4));
		waitFor(() -> "1080.00".equals(rows.courses.get(0).special_price));
		// Neighbours are compared as BigDecimal, so "980.00" against "1080.00" compares as 980
		// against 1080 and not as text, where "9" would sort after "1".
		for (int i = 1; i < rows.courses.size(); i++) {
			assertTrue(new BigDecimal(rows.courses.get(i - 1).special_price)
					.compareTo(new BigDecimal(rows.courses.get(i).special_price)) <= 0);
		}
		filter(R.id.type_choose_layout_4, 3);
		assertEquals("评分最高", text(R.id.fc_tv_type_4));
		// teacher 2's only appraisal is a 5, the best average: both his courses lead (by price, the second is teacher 5's)
		waitFor(() -> "2".equals(rows.courses.get(0).teacher_id) && "2".equals(rows.courses.get(1).teacher_id));

		// while shown, the tab follows a category change sent on the event bus
		SearchState.getInstence().setClassFilter(6);
		SearchState.getInstence().setFilterAllValue(0, 0, 0);
		// Category 6 is set on the singleton and posted under the changeclasstype tag. The shown
		// tab reloads, updates its category label and resets the sort label to its default.
		EventBus.getDefault().post(SearchState.getInstence(), "tag.eventbus.changeclasstype");
		waitFor(() -> rows.getCount() == 1);
		assertEquals("语种", text(R.id.fc_tv_type_1));
		assertEquals("默认排序", text(R.id.fc_tv_type_4));
		assertEquals("少儿英语口语", rows.courses.get(0).subject_name);

		// nothing matches: the list gives way to no_value
		filter(R.id.type_choose_layout_2, 1);
		waitFor(() -> rows.getCount() == 0);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.no_value).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.fc_plv).getVisibility());
		assertEquals("未有查询结果", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}

	@Test
	public void searchFillsASuggestionAndListsTheMatchingCourses() {
		ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
		SearchActivity search = c.get();
		TextView guitar = search.findViewById(R.id.search_tv_4);
		// Suggestion slot 4 already holds a keyword before anything is typed.
		assertEquals(View.VISIBLE, guitar.getVisibility());
		assertEquals("吉他", guitar.getText().toString());
		// Searching with an empty box only toasts and starts nothing.
		search.findViewById(R.id.search_btsearch).performClick();
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());

		// Tapping a suggestion copies its word into the search box.
		guitar.performClick();
		assertEquals("吉他", ((EditText) search.findViewById(R.id.search_edit)).getText().toString());
		search.findViewById(R.id.search_btsearch).performClick();
		Intent list = shadowOf(search).getNextStartedActivity();
		assertEquals(CourseSearchListActivity.class.getName(), list.getComponent().getClassName());
		c.pause().stop().destroy();

		// The intent SearchActivity started is passed straight to the list screen, so the list
		// gets exactly the extras the search sent. The keyword matches one course and also becomes
		// the title.
		ActivityController<CourseSearchListActivity> lc = Robolectric.buildActivity(CourseSearchListActivity.class, list).setup();
		SearchResultAdapter rows = rows(lc.get(), R.id.acsl_plv);
		waitFor(() -> rows.getCount() == 1);
		CourseDao course = rows.courses.get(0);
		assertEquals("吉他弹唱班", course.subject_name);
		assertEquals("吉他", ((TextView) lc.get().findViewById(R.id.title_tv_name)).getText().toString());
		assertFalse(lc.get().findViewById(R.id.no_value).isShown());
		lc.pause().stop().destroy();
	}
}
