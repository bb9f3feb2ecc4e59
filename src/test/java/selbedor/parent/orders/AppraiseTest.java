/*
 * Checks the syllabus, appraisal and my-appraisal screens under Robolectric, asserting both what
 * they show and what lands in the `server` maps of the base case. syllabus starts the syllabus
 * screen for an order and waits for its full lesson list, and lesson draws one row of it. appraise
 * logs in and opens the appraisal form for lesson n of order 1005 with the comment typed.
 * pickPicture feeds a generated bitmap through the gallery flow into one picture slot. The
 * appraisal tests all work on order 1005, each on its own lesson, and find the result by
 * orders_id.
 */
package selbedor.parent.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdadex.selbedor.parent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import selbedor.parent.activity.my.ApprariseActivity;
import selbedor.parent.activity.my.MyAppraiseActivity;
import selbedor.parent.activity.my.MySubjectActivity;
import selbedor.parent.activity.my.SyllabusActivity;

/** Jobs 8 to 10: an order's syllabus, appraising a lesson and viewing the appraisal. */
public class AppraiseTest extends OrdersCase {

	/**
	 * Waits for the row count to equal lessons exactly, so the caller passes the count the order
	 * has: 20 for 1005 and 12 for 1001 in these tests.
	 */
	private SyllabusActivity syllabus(String ordersId, int lessons) {
		SyllabusActivity s = start(SyllabusActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SyllabusActivity.class)
						.putExtra("intent.key.intent.orders_id", ordersId)
						.putExtra("intent.key.intent.subject_name", "课"));
		ListView list = (ListView) s.findViewById(R.id.as_lv_syllabus);
		waitFor(() -> rows(list) == lessons);
		return s;
	}

	private static View lesson(SyllabusActivity s, int i) {
		return row((ListView) s.findViewById(R.id.as_lv_syllabus), i);
	}

	/** Picks a picture for the next free slot through the gallery, as the crop helper hands it back. */
	private static void pickPicture(Activity a, int slot, int color) throws Exception {
		// slot picks one of the five choose-picture views, and a slot above 4 throws
		// ArrayIndexOutOfBoundsException. The click opens a popup whose Photo item starts the
		// pick.
		click(a, new int[] { R.id.acom_rl_choose_pic_0, R.id.acom_rl_choose_pic_1, R.id.acom_rl_choose_pic_2,
				R.id.acom_rl_choose_pic_3, R.id.acom_rl_choose_pic_4 }[slot]);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.item_popupwindows_Photo).performClick();
		// The pick intent names its output file in EXTRA_OUTPUT. An 8x8 PNG of the given color is
		// written there before the result comes back, so the screen finds a picture at that path
		// although the result carries no data.
		Intent pick = shadowOf(a).getNextStartedActivity();
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, null);
	}

	/** Logs in and opens the appraisal of lesson n of order 1005, its comment typed. */
	private ApprariseActivity appraise(int n, String comment) {
		logIn();
		SyllabusActivity s = syllabus("1005", 20);
		lesson(s, n).findViewById(R.id.isyll_bt).performClick();
		ApprariseActivity a = next(s, ApprariseActivity.class);
		((EditText) a.findViewById(R.id.acom_et_comment)).setText(comment);
		return a;
	}

	@Test
	public void syllabusOpensFromADoneOrder() {
		logIn();
		MySubjectActivity my = start(MySubjectActivity.class, null);
		com.handmark.pulltorefresh.library.PullToRefreshListView all =
				(com.handmark.pulltorefresh.library.PullToRefreshListView) my.findViewById(R.id.fma_lv);
		waitFor(() -> rows(all.getRefreshableView()) == 5);
		// Row 3 of the all list is order 1005, the one to appraise, since rows run newest first.
		// Its second button opens the syllabus.
		row(all.getRefreshableView(), 3).findViewById(R.id.it_ms_bt2).performClick();
		SyllabusActivity s = next(my, SyllabusActivity.class);
		ListView list = (ListView) s.findViewById(R.id.as_lv_syllabus);
		waitFor(() -> rows(list) == 20);
		assertEquals("初中数学辅导", text(lesson(s, 0), R.id.isyll_tv_name));
		assertEquals(server.courses.get("108").get("full_address"), text(lesson(s, 0), R.id.isyll_tv_address));
		assertEquals("发表评论", text(lesson(s, 0), R.id.isyll_bt));
	}

	@Test
	public void appraiseALessonWithAPicture() throws Exception {
		logIn();
		SyllabusActivity s = syllabus("1005", 20);
		lesson(s, 0).findViewById(R.id.isyll_bt).performClick();
		ApprariseActivity a = next(s, ApprariseActivity.class);
		// Submitting with the comment empty gives the empty-input toast.
		click(a, R.id.acom_bt_commment);
		assertEquals("输入内容不能为空！", toast());

		((EditText) a.findViewById(R.id.acom_et_comment)).setText("讲得清楚");
		// A star id names a row and a zero-based star, and the row's score is the index plus one.
		// star_0_3 gives score 4 and star_2_4 gives score2 5, while the untouched row leaves
		// score1 at 1.
		click(a, R.id.acom_iv_star_0_3);
		click(a, R.id.acom_iv_star_2_4);
		// The selecter toggles anonymity, recorded as anonymous_enable 1. The next test leaves it
		// alone and gets 0.
		click(a, R.id.acom_ll_selecter);
		pickPicture(a, 0, Color.RED);
		// After one pick, slot 0 shows its delete icon and slot 1 appears for the next picture.
		assertEquals(View.VISIBLE, a.findViewById(R.id.acom_iv_delete_img_0).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.acom_rl_choose_pic_1).getVisibility());
		click(a, R.id.acom_bt_commment);
		waitToast("评价成功");
		assertTrue(a.isFinishing());

		Map<String, String> ap = server.appraisals.values().stream()
				.filter(x -> x.get("orders_id").equals("1005")).findFirst().get();
		assertEquals("讲得清楚", ap.get("content"));
		assertEquals("4", ap.get("score"));
		assertEquals("1", ap.get("score1"));
		assertEquals("5", ap.get("score2"));
		assertEquals("1", ap.get("anonymous_enable"));
		// image_ids is the key of the uploaded photo in server.photos, which records the appraise
		// owner type.
		assertEquals("appraise", server.photos.get(ap.get("image_ids")).get("owner_type"));
		// "tag.eventbus.update.syllabus" reloads the syllabus
		waitFor(() -> "查看评价".equals(text(lesson(s, 0), R.id.isyll_bt)));
	}

	@Test
	public void aRemovedPictureIsNotSent() throws Exception {
		ApprariseActivity a = appraise(1, "不错");
		pickPicture(a, 0, Color.RED);
		pickPicture(a, 1, Color.BLUE);
		// Deleting the first of two pictures moves the second down: slot 1 loses its delete icon
		// while slot 0 keeps one.
		click(a, R.id.acom_iv_delete_img_0);
		assertEquals(View.GONE, a.findViewById(R.id.acom_iv_delete_img_1).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.acom_iv_delete_img_0).getVisibility());
		int photos = server.photos.size();
		click(a, R.id.acom_bt_commment);
		waitToast("评价成功");
		// Exactly one photo is added, so the removed picture was not uploaded.
		assertEquals(photos + 1, server.photos.size());
		Map<String, String> ap = server.appraisals.values().stream()
				.filter(x -> x.get("orders_id").equals("1005")).findFirst().get();
		assertEquals("0", ap.get("anonymous_enable"));
		// With no star clicked, score stays at 1.
		assertEquals("1", ap.get("score"));
		assertTrue(server.photos.containsKey(ap.get("image_ids")));
	}

	@Test
	public void aFailedFifthPictureStillEndsTheLoading() throws Exception {
		ApprariseActivity a = appraise(2, "很好");
		for (int i = 0; i < 5; i++) {
			pickPicture(a, i, Color.RED);
		}
		server.sessions.clear(); // the session has ended: every upload fails, the fifth too
		click(a, R.id.acom_bt_commment);
		// The loading dialog shows on submit and must still be dismissed when all five uploads
		// fail.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPictureThatCannotBeSavedEndsTheLoading() throws Exception {
		ApprariseActivity a = appraise(3, "很好");
		pickPicture(a, 0, Color.RED);
		// a file stands where the pictures' folder goes, so the picture cannot be saved
		File imgs = new File(Environment.getExternalStorageDirectory(), "51xunke/parent/imgs");
		imgs.mkdirs();
		assertTrue(new File(imgs, "appraise").createNewFile());
		click(a, R.id.acom_bt_commment);
		waitToast("得到图片失败！请重试！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(server.appraisals.values().stream().noneMatch(x -> x.get("orders_id").equals("1005")));
	}

	@Test
	public void viewMyAppraisalWithTheTeachersReply() {
		logIn();
		// In order 1001's syllabus, lesson 0 already has an appraisal, so its button reads view.
		// Lesson 1 still offers to write one.
		SyllabusActivity s = syllabus("1001", 12);
		assertEquals("查看评价", text(lesson(s, 0), R.id.isyll_bt));
		assertEquals("发表评论", text(lesson(s, 1), R.id.isyll_bt));
		lesson(s, 0).findViewById(R.id.isyll_bt).performClick();
		MyAppraiseActivity mine = next(s, MyAppraiseActivity.class);
		ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine.findViewById(R.id.am_pl_lv))
				.getRefreshableView();
		assertEquals(1, rows(list));
		View row = row(list, 0);
		assertEquals("老师很耐心，孩子很喜欢上钢琴课。", text(row, R.id.it_ta_appraisecontant));
		assertEquals("谢谢家长的认可，我们一起加油！", text(row, R.id.it_ta_reply_content));
	}
}
