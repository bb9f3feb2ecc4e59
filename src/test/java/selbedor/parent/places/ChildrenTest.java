/*
 * Drives the children screens through Robolectric, from the 我的 tab, and checks rows, icons and
 * edit-mode controls on screen along with the server's children maps and the local ModelChildren
 * table. Each test begins at listed(), which waits for the seed account's two children. The tests
 * cover the offline list and the empty list, adding a child with validation and a picked head
 * image, editing a prefilled child, and deleting. They also cover edit mode: select all, deleting
 * with nothing selected, and the back key.
 */
package selbedor.parent.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import selbedor.parent.activity.my.AddChildrenActivity;
import selbedor.parent.activity.my.AlterChildrenActivity;
import selbedor.parent.activity.my.MyChildrenActivity;
import selbedor.parent.model.ModelChildren;

public class ChildrenTest extends PlacesCase {

	private static ListView list(Activity a) {
		return a.findViewById(R.id.xlv_value);
	}

	private static int rows(Activity a) {
		// Gives -1 before the adapter is set, so waiting on a count polls through loading.
		return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount();
	}

	/** The seed account's children on the server, by id. */
	private static List<Map<String, String>> mine() {
		return server.children.values().stream().filter(c -> c.get("parent_id").equals("1")).collect(Collectors.toList());
	}

	private static int icon(View row, int id) {
		// The resource id the ImageView's drawable was created from, used for the sex icons and
		// the selection marks.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private MyChildrenActivity listed() {
		MyChildrenActivity a = fromMyTab(R.id.my_child);
		waitFor(() -> rows(a) == 2);
		return a;
	}

	@Test
	public void listsChildrenFromServerAndStoresThem() throws Exception {
		MyChildrenActivity a = listed();
		View first = row(list(a), 0);
		assertEquals("李小萌", text(first, R.id.it_mc_name));
		assertEquals("2017-05-12", text(first, R.id.it_mc_birth));
		assertEquals("父女", text(first, R.id.it_mc_guanxi));
		// Sex is shown by icon; the first child has the women icon and the second the man icon.
		assertEquals(R.drawable.women_logo, icon(first, R.id.it_mc_sex));
		assertEquals(R.drawable.man_logo, icon(row(list(a), 1), R.id.it_mc_sex));
		// Selection marks stay hidden outside edit mode.
		assertEquals(View.GONE, first.findViewById(R.id.it_mc_select).getVisibility());
		assertEquals(2, table(ModelChildren.class).size());
	}

	@Test
	public void offlineShowsTableAndEmptyListShowsNoValue() throws Exception {
		MyChildrenActivity a = listed();
		// The server is cleared before going offline, so the offline rows come from the local
		// table.
		server.children.clear();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MyChildrenActivity offline = open(MyChildrenActivity.class, null);
		assertEquals(2, rows(offline));
		assertEquals("李小乐", text(row(list(offline), 1), R.id.it_mc_name));

		shadowOf(cm).setActiveNetworkInfo(online);
		MyChildrenActivity empty = open(MyChildrenActivity.class, null);
		// Online again, the empty server answer empties the table; the list then hides and
		// no_value shows.
		waitFor(() -> table(ModelChildren.class).isEmpty());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_value).getVisibility());
		assertEquals(View.GONE, list(empty).getVisibility());
		// Edit mode can still be entered when there are no rows.
		empty.findViewById(R.id.title_tv_setorcalcle).performClick();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_edit).getVisibility());
	}

	@Test
	public void addsChildWithCroppedHead() throws Exception {
		MyChildrenActivity a = listed();
		a.findViewById(R.id.ll_add_child).performClick();
		AddChildrenActivity add = next();
		// Saving checks the text fields first and the head image second, each with its own toast.
		add.findViewById(R.id.aac_tv_save).performClick();
		assertEquals("请输入全部信息！", toast());
		((EditText) add.findViewById(R.id.aac_et_name)).setText("李小美");
		((EditText) add.findViewById(R.id.aac_et_birth)).setText("2020-01-02");
		((EditText) add.findViewById(R.id.aac_et_guanxi)).setText("父女");
		// Choosing women is stored on the server as sex "2".
		add.findViewById(R.id.aac_ll_women).performClick();
		add.findViewById(R.id.aac_tv_save).performClick();
		assertEquals("请选择头像！", toast());

		add.findViewById(R.id.aac_headimg).performClick();
		tapInPopup(R.id.item_popupwindows_Photo);
		// The photo choice starts an activity for a result. The test writes a 40×40 PNG to the
		// cache and returns its file Uri as the picked image.
		Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
		File png = new File(app().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		add.findViewById(R.id.aac_tv_save).performClick();

		waitFor(() -> rows(a) == 3);
		Map<String, String> c = mine().get(2);
		assertEquals("李小美", c.get("name"));
		assertEquals("2", c.get("sex"));
		// The head image is uploaded and its URL, which contains /upload/, is stored as
		// avatar_medium.
		assertTrue(c.get("avatar_medium").contains("/upload/"));
		assertTrue(add.isFinishing());
		assertEquals("李小美", text(row(list(a), 2), R.id.it_mc_name));
		assertEquals(3, table(ModelChildren.class).size());
	}

	@Test
	public void editsChildFromPrefilledScreen() throws Exception {
		MyChildrenActivity a = listed();
		tapRow(list(a), 0);
		AlterChildrenActivity alter = next();
		EditText name = alter.findViewById(R.id.aac_et_name);
		assertEquals("李小萌", name.getText().toString());
		assertEquals("父女", ((TextView) alter.findViewById(R.id.aac_et_guanxi)).getText().toString());
		name.setText("李萌萌");
		alter.findViewById(R.id.aac_tv_save).performClick();
		waitFor(() -> "李萌萌".equals(text(row(list(a), 0), R.id.it_mc_name)));
		assertEquals("李萌萌", server.children.get("1").get("name"));
		// Only the name was edited, so the prefilled sex "2" is sent unchanged.
		assertEquals("2", server.children.get("1").get("sex"));
		// The edit also reaches the local table row for child "1".
		assertEquals("李萌萌", table(ModelChildren.class).stream().filter(c -> c.getChild_id().equals("1")).findFirst().get().getName());
	}

	@Test
	public void deletesSelectedChildrenAfterConfirm() throws Exception {
		MyChildrenActivity a = listed();
		a.findViewById(R.id.title_tv_setorcalcle).performClick();
		tapRow(list(a), 0);
		a.findViewById(R.id.edit_delete).performClick();
		tapInPopup(R.id.pmd_rightbt);
		waitFor(() -> rows(a) == 1);
		assertEquals(1, mine().size());
		// Row 0, child "1", was deleted, so only child "2" remains.
		assertEquals("2", mine().get(0).get("child_id"));
		assertEquals("李小乐", text(row(list(a), 0), R.id.it_mc_name));
		assertEquals(1, table(ModelChildren.class).size());
	}

	@Test
	public void editModeSelectAllTogglesAndBackLeavesEditModeFirst() throws Exception {
		MyChildrenActivity a = listed();
		TextView titleRight = a.findViewById(R.id.title_tv_setorcalcle);
		// A long press enters edit mode: the title shows Cancle, the edit bar replaces the add row
		// and every row shows its selection mark.
		longPressRow(list(a), 1);
		assertEquals(a.getString(R.string.Cancle), titleRight.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_edit).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.ll_add_child).getVisibility());
		assertEquals(View.VISIBLE, row(list(a), 0).findViewById(R.id.it_mc_select).getVisibility());

		tapRow(list(a), 1);
		// With row 1 already selected, select all marks both rows; pressing it again clears both.
		a.findViewById(R.id.edit_selectall).performClick();
		assertEquals(R.drawable.logo_selected, icon(row(list(a), 0), R.id.it_mc_select));
		assertEquals(R.drawable.logo_selected, icon(row(list(a), 1), R.id.it_mc_select));
		a.findViewById(R.id.edit_selectall).performClick();
		assertEquals(R.drawable.logo_normal, icon(row(list(a), 0), R.id.it_mc_select));
		assertEquals(R.drawable.logo_normal, icon(row(list(a), 1), R.id.it_mc_select));

		// nothing selected: 删除 sends nothing
		a.findViewById(R.id.edit_delete).performClick();
		tapInPopup(R.id.pmd_rightbt);
		idle();
		assertEquals(2, mine().size());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only leaves edit mode and restores the Edit title and the add row;
		// the second finishes the screen.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.Edit), titleRight.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_add_child).getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(a.isFinishing());
	}
}
