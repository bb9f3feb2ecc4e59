/*
 * Tests the teacher detail screen, TeacherDetailActivity2. Its header shows the teacher with
 * collect and call controls, and its ViewPager holds three fragments: details, courses and
 * appraisals. The file also checks SubjectDetailActivity for a single course and the older
 * TeacherDetailActivity. teacher() starts the detail screen with a teacher id plus subject, teach
 * type and teach mode extras. page() switches pages through the tab buttons and returns the shown
 * fragment's view. popup and dial read the call popups. Data comes from the server's teachers,
 * collections, appraisals and photos maps, and every check waits for the asynchronous loads.
 */
package selbedor.parent.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import selbedor.parent.AppCase;
import selbedor.parent.activity.BaiduMapShowActivity;
import selbedor.parent.activity.SubjectDetailActivity;
import selbedor.parent.activity.SubscribeInformationActivity;
import selbedor.parent.activity.TeacherDetailActivity;
import selbedor.parent.activity.TeacherDetailActivity2;
import selbedor.parent.ui.adapter.TeaDerailFrageStatePageAdapter;
import selbedor.parent.ui.view.XListView;

/** Jobs 4 and 5: teacher detail with its three pages, and course detail. */
public class TeacherTest extends AppCase {

	private static ActivityController<TeacherDetailActivity2> teacher(String id) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity2.class)
				.putExtra("intent.key.teacher_id", id).putExtra("intent.key.subject", "围棋入门班")
				.putExtra("intent.key.teach_type", "小班").putExtra("intent.key.teach_modee", "机构授课");
		// The subject and teach mode extras are shown as they are in the header, as the asserts on
		// at_tv_subject and at_tv_flag_sml_3 show.
		return Robolectric.buildActivity(TeacherDetailActivity2.class, i).setup();
	}

	private static View page(Activity a, int index) {
		// Index 0, 1 or 2 picks the detail, course or appraisal tab button. Any other index throws
		// ArrayIndexOutOfBoundsException.
		a.findViewById(new int[] { R.id.tea_detail_go_detail, R.id.tea_detail_go_class, R.id.tea_detail_go_assess }[index])
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the ViewPager must be on the requested page. The fragment is then taken
		// from the adapter by the same index.
		assertEquals(index, ((ViewPager) a.findViewById(R.id.vp_tea_detail)).getCurrentItem());
		Fragment f = ((TeaDerailFrageStatePageAdapter) ((ViewPager) a.findViewById(R.id.vp_tea_detail)).getAdapter()).getItem(index);
		return f.getView();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int drawable(ImageView v) {
		// Returns 0 when no drawable is set yet, so waits can poll the icon before it is loaded
		// without a NullPointerException.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static boolean collected(String teacherId) {
		for (Map<String, String> c : server.collections.values()) {
			// Matches user "1", the user logIn signs in.
			if (c.get("user_id").equals("1") && c.get("teacher_id").equals(teacherId)) {
				return true;
			}
		}
		return false;
	}

	/** Taps the call button of the call popup just shown and answers the dialled number. */
	private static String dial(Activity a, int button) {
		popup().getContentView().findViewById(button).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// Only the dialer is opened, and the tel: URI returned holds the dialled number.
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		return call.getData().toString();
	}

	@Test
	public void olderTeacherDetailScreenOpensOnItsDetailPage() {
		ActivityController<TeacherDetailActivity> c = Robolectric.buildActivity(TeacherDetailActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Started without extras, the first photo view stays hidden once the initial main-looper
		// work has run.
		assertEquals(View.GONE, c.get().findViewById(R.id.tea_detail_iv_1).getVisibility());
		c.pause().stop().destroy();
	}

	@Test
	public void teacherDetailShowsHeaderPagesCallsAndCollects() {
		logIn();
		ActivityController<TeacherDetailActivity2> c = teacher("2");
		TeacherDetailActivity2 a = c.get();
		View top = a.getWindow().getDecorView();
		// Once the name shows, the teacher request has returned. The subject and the flag_sml_3
		// text come from the intent extras.
		waitFor(() -> "陈志远".equals(text(top, R.id.at_tv_name)));
		assertEquals("围棋入门班", text(top, R.id.at_tv_subject));
		assertEquals("5.0", text(top, R.id.at_tv_score));
		// A 5.0 score shows the fifth star.
		assertEquals(View.VISIBLE, a.findViewById(R.id.it_sr_iv_star_5).getVisibility());
		assertEquals(R.drawable.man_logo, drawable(a.findViewById(R.id.at_iv_sex)));
		assertEquals("个人", text(top, R.id.at_tv_flag_sml_1));
		assertEquals("机构授课", text(top, R.id.at_tv_flag_sml_3));
		ImageView collect = a.findViewById(R.id.title_iv_collect);
		// Teacher "2" starts uncollected. One tap adds a server collection for user "1" and
		// switches the icon.
		waitFor(() -> drawable(collect) == R.drawable.collect_logo);
		collect.performClick();
		waitFor(() -> drawable(collect) == R.drawable.logo_collected);
		assertTrue(collected("2"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.at_tv_flag_3).getVisibility());
		a.findViewById(R.id.ll_call_teacher).performClick();
		assertEquals("tel:13900000002", dial(a, R.id.pw_ct_callteach));
		a.findViewById(R.id.ll_call_waiter).performClick();
		// The expected number is whatever the popup shows, trimmed, so the check holds for any
		// configured service number.
		assertEquals("tel:" + text(popup().getContentView(), R.id.pw_cu_tv_phone_number).trim(), dial(a, R.id.pw_cu_call));

		// details: brief, photos that open enlarged, videos that open outside
		View detail = page(a, 0);
		// Two photos show and the third view stays hidden. The video list needs its adapter before
		// it can be clicked.
		waitFor(() -> detail.findViewById(R.id.tea_detail_iv_2).getVisibility() == View.VISIBLE
				&& ((ListView) detail.findViewById(R.id.ll_intr_listview)).getAdapter() != null);
		assertEquals(View.GONE, detail.findViewById(R.id.tea_detail_iv_3).getVisibility());
		// Tapping the introduction row shows the brief text.
		detail.findViewById(R.id.tea_detail_ll_introduction).performClick();
		assertTrue(text(detail, R.id.ll_intr_tv_jt).startsWith("业余五段棋手"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_intr_tv_jt).getVisibility());
		// A photo tap shows it enlarged in a popup, which is dismissed before moving on.
		detail.findViewById(R.id.tea_detail_iv_1).performClick();
		assertTrue(popup().isShowing());
		popup().dismiss();
		((ListView) detail.findViewById(R.id.ll_intr_listview)).performItemClick(null, 0, 0);
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		// A video row starts an ACTION_VIEW intent on a server /video/ URL, to be played outside
		// the app.
		assertTrue(video.getDataString().startsWith(server.base() + "/video/"));

		// courses: a filter re-queries; a row opens the course, calls or books
		View courses = page(a, 1);
		ListView list = courses.findViewById(R.id.tdc_lv);
		// Teacher "2" has two courses.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("围棋入门班", text(list.getAdapter().getView(0, null, list), R.id.it_ts_name));
		assertEquals("零基础可报名", text(list.getAdapter().getView(0, null, list), R.id.it_ts_tv_other));
		// Sort position 2 brings the other course to the top.
		courses.findViewById(R.id.type_choose_layout_4).performClick();
		((ListView) popup().getContentView().findViewById(R.id.list)).performItemClick(null, 2, 2);
		waitFor(() -> "国际象棋兴趣班".equals(text(list.getAdapter().getView(0, null, list), R.id.it_ts_name)));
		// Position 2 of the second filter leaves one course, id "104".
		courses.findViewById(R.id.type_choose_layout_2).performClick();
		((ListView) popup().getContentView().findViewById(R.id.list)).performItemClick(null, 2, 2);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("国际象棋兴趣班", text(row, R.id.it_ts_name));
		// In a row, bt0 opens the course, bt2 starts booking and bt1 shows the call popup.
		row.findViewById(R.id.it_ts_bt0).performClick();
		Intent course = shadowOf(a).getNextStartedActivity();
		assertEquals(SubjectDetailActivity.class.getName(), course.getComponent().getClassName());
		assertEquals("104", course.getStringExtra("intent.key.course_id"));
		row.findViewById(R.id.it_ts_bt2).performClick();
		assertEquals(SubscribeInformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		row.findViewById(R.id.it_ts_bt1).performClick();
		assertEquals("tel:13900000002", dial(a, R.id.pw_ct_callteach));

		// appraisals: the anonymous one
		View appraisals = page(a, 2);
		XListView xlv = appraisals.findViewById(R.id.tea_da_xlv);
		// The count includes the header and the load-more footer, so 3 means teacher "2"'s single
		// appraisal, at position 1.
		waitFor(() -> xlv.getAdapter().getCount() == 3);
		View appraisal = xlv.getAdapter().getView(1, null, xlv);
		assertEquals("匿名用户", text(appraisal, R.id.it_ta_teachname));
		assertEquals("孩子第一次接触围棋，老师讲得很有趣。", text(appraisal, R.id.it_ta_appraisecontant));
		c.pause().stop().destroy();
	}

	@Test
	public void collectingAgainRemovesAndAppraisalsRefreshAndLoadMore() {
		logIn();
		ActivityController<TeacherDetailActivity2> c = teacher("1");
		TeacherDetailActivity2 a = c.get();
		ImageView collect = a.findViewById(R.id.title_iv_collect);
		// Teacher "1" starts collected by user "1", so a tap removes the collection.
		waitFor(() -> drawable(collect) == R.drawable.logo_collected);
		collect.performClick();
		waitFor(() -> drawable(collect) == R.drawable.collect_logo);
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertTrue(!collected("1"));

		View appraisals = page(a, 2);
		XListView xlv = appraisals.findViewById(R.id.tea_da_xlv);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) xlv.getAdapter();
		// The wrapped count leaves out the header and footer, giving three appraisals.
		waitFor(() -> rows.getWrappedAdapter().getCount() == 3);
		View first = rows.getView(1, null, xlv);
		assertEquals(View.VISIBLE, first.findViewById(R.id.ita_ll_reply).getVisibility());
		// load more: the footer; the second page is empty
		ShadowToast.reset();
		// The last row of the wrapping adapter is the load-more footer. Clicking it asks for the
		// second page, which is empty, so the count stays 3.
		rows.getView(rows.getCount() - 1, null, xlv).performClick();
		waitFor(() -> "无更多内容！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows.getWrappedAdapter().getCount());
		// refresh: a new appraisal shows after a pull from the top
		server.appraisals.values().iterator().next().put("content", "更新后的评价");
		long t = SystemClock.uptimeMillis();
		// A synthetic down, a 600 px move and an up on the XListView act as a pull from the top,
		// which starts the refresh.
		xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 600, 0));
		xlv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 600, 0));
		waitFor(() -> {
			// Any of rows 1 to 3 may hold the edited appraisal, since the order comes from the
			// server.
			for (int i = 1; i <= 3; i++) {
				if ("更新后的评价".equals(text(rows.getView(i, null, xlv), R.id.it_ta_appraisecontant))) {
					return true;
				}
			}
			return false;
		});
		c.pause().stop().destroy();
	}

	@Test
	public void teacherPagesStayWhenTheScreenIsRebuilt() {
		ActivityController<TeacherDetailActivity2> c = teacher("2");
		page(c.get(), 1);
		// recreate destroys and rebuilds the activity. Views are then looked up on the new
		// instance, and all three pages' content must load again.
		c.recreate();
		TeacherDetailActivity2 a = c.get();
		ListView courses = a.findViewById(R.id.tdc_lv);
		XListView appraisals = a.findViewById(R.id.tea_da_xlv);
		waitFor(() -> courses.getAdapter().getCount() == 2 && text(a.getWindow().getDecorView(), R.id.ll_intr_tv_jt).startsWith("业余五段棋手")
				&& ((HeaderViewListAdapter) appraisals.getAdapter()).getWrappedAdapter().getCount() > 0);
		c.pause().stop().destroy();
	}

	@Test
	public void courseDetailShowsTheCourseItsPlaceAndBooks() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
				.putExtra("intent.key.course_id", "101");
		ActivityController<SubjectDetailActivity> c = Robolectric.buildActivity(SubjectDetailActivity.class, i).setup();
		SubjectDetailActivity a = c.get();
		View top = a.getWindow().getDecorView();
		// The wait covers both the course request and the second photo view.
		waitFor(() -> "王雅琴".equals(text(top, R.id.asd_tv_teacher_name))
				&& a.findViewById(R.id.tea_detail_iv_2).getVisibility() == View.VISIBLE);
		assertEquals("老师上门", text(top, R.id.asd_tv_teach_type));
		assertEquals("2160.00", text(top, R.id.asd_tv_special_price));
		assertEquals("3-6岁", text(top, R.id.asd_tv_teached_age));
		assertTrue(text(top, R.id.asd_tv_brife).startsWith("通过游戏和儿歌"));
		assertEquals(View.GONE, a.findViewById(R.id.tea_detail_iv_3).getVisibility());

		// The map screen gets the course's latitude and longitude as strings.
		a.findViewById(R.id.asd_iv_location).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		assertEquals(BaiduMapShowActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("32.0651", map.getStringExtra("intent.key.latitude"));
		assertEquals("118.7847", map.getStringExtra("intent.key.longitude"));
		// Booking passes on the course id and the course's teacher, "1".
		a.findViewById(R.id.asd_bt_pay).performClick();
		Intent book = shadowOf(a).getNextStartedActivity();
		assertEquals(SubscribeInformationActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("101", book.getStringExtra("intent.key.course_id"));
		assertEquals("1", book.getStringExtra("intent.key.teacher_id"));
		c.pause().stop().destroy();
	}

	@Test
	public void courseWithMorePhotosThanViewsShowsFive() {
		// Copies one photo of course 101 under the four new keys "901" to "904", each entry a map
		// of its own. With the two photos the course shows otherwise, that makes six, one more
		// than the five views, so the fifth view becoming visible shows the views fill up to five.
		Map<String, String> photo = server.photos.values().stream()
				.filter(p -> p.get("owner_type").equals("course") && p.get("belong_id").equals("101")).findFirst().get();
		for (int n = 1; n <= 4; n++) {
			server.photos.put("90" + n, new HashMap<>(photo));
		}
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubjectDetailActivity.class)
				.putExtra("intent.key.course_id", "101");
		ActivityController<SubjectDetailActivity> c = Robolectric.buildActivity(SubjectDetailActivity.class, i).setup();
		waitFor(() -> c.get().findViewById(R.id.tea_detail_iv_5).getVisibility() == View.VISIBLE);
		c.pause().stop().destroy();
	}
}
