/*
 * Drives the address-management screens through Robolectric and checks each result both on screen
 * and in the server's stored address maps and the local ModelAddress table. Every test reaches the
 * list from the 我的 tab by way of listedAt, which sets the reported location first and then waits
 * until the seed account's two addresses are shown. The tests cover the offline list, the empty
 * list, adding an address with suggestions and the located city, editing with another city,
 * deletion, and an address the geocoder cannot place.
 */
package selbedor.parent.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;

import selbedor.parent.activity.my.AddAddressActivity;
import selbedor.parent.activity.my.AddManagerActivity;
import selbedor.parent.activity.my.AlterAddressActivity;
import selbedor.parent.activity.my.ChooseCityActivity;
import selbedor.parent.model.ModelAddress;

public class AddressTest extends PlacesCase {

	private static ListView list(Activity a) {
		return a.findViewById(R.id.xlv_value);
	}

	private static int rows(Activity a) {
		// Gives -1 until the list has an adapter, so a waitFor on a row count keeps polling while
		// the list is still loading instead of failing on a null adapter.
		return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount();
	}

	private static ListView places(Activity a) {
		return a.findViewById(R.id.aaa_lv);
	}

	private static boolean suggested(Activity a) {
		// The place suggestions arrive after typing, so this is true only once the suggestion list
		// is visible and has at least one row.
		return places(a).getVisibility() == View.VISIBLE && places(a).getAdapter() != null
				&& places(a).getAdapter().getCount() > 0;
	}

	private static List<Map<String, String>> mine() {
		// Only addresses whose owner_id is "1", the seed account, in the map's iteration order;
		// the add test reads the new address as the third entry.
		return server.addresses.values().stream().filter(m -> m.get("owner_id").equals("1")).collect(Collectors.toList());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String field(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private AddManagerActivity listed() {
		// The added address in the add test is expected to get exactly this latitude and
		// longitude.
		return listedAt(32.0472, 118.7904, "南京市", "江苏省南京市秦淮区新街口");
	}

	private AddManagerActivity listedAt(double lat, double lng, String city, String address) {
		// The location is set before the menu opens, so the screens read this position when they
		// start.
		locateAt(lat, lng, city, address);
		AddManagerActivity a = fromMyTab(R.id.my_addressadmin);
		waitFor(() -> rows(a) == 2);
		return a;
	}

	@Test
	public void listsAddressesWithDefaultMarked() {
		AddManagerActivity a = listed();
		assertEquals("地址管理", field(a, R.id.title_tv_name));
		View home = row(list(a), 0);
		assertEquals("家", text(home, R.id.it_a_name));
		assertEquals("鼓楼广场1号", text(home, R.id.it_a_add));
		assertEquals(View.VISIBLE, home.findViewById(R.id.it_a_default).getVisibility());
		assertEquals(View.GONE, row(list(a), 1).findViewById(R.id.it_a_default).getVisibility());
		// The list fetched from the server is also written to the local table, one row per
		// address.
		assertEquals(2, table(ModelAddress.class).size());
	}

	@Test
	public void offlineShowsTableAndEmptyListShowsNoValue() {
		listed();
		// The server is emptied before going offline, so the two rows shown offline can only come
		// from the local table.
		server.addresses.clear();
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		AddManagerActivity offline = open(AddManagerActivity.class, null);
		assertEquals(2, rows(offline));
		assertEquals("公司", text(row(list(offline), 1), R.id.it_a_name));
		// The saved network info is put back, so the next screen fetches the now empty server
		// list, clears the table and shows the no_value view in place of the list.
		shadowOf(cm).setActiveNetworkInfo(online);
		AddManagerActivity empty = open(AddManagerActivity.class, null);
		// The list is hidden when empty, so the wait is on the table rather than on the row count.
		waitFor(() -> table(ModelAddress.class).isEmpty());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.no_value).getVisibility());
		assertEquals(View.GONE, list(empty).getVisibility());
	}

	@Test
	public void addsAddressWithSuggestionsLocationAndGeocoding() {
		AddManagerActivity a = listed();
		a.findViewById(R.id.ll_add_address).performClick();
		AddAddressActivity add = next();
		type(add, R.id.add_et_add, "夫子");
		waitFor(() -> suggested(add));
		View first = row(places(add), 0);
		assertEquals("夫子庙", text(first, R.id.it_ssp_add));
		assertEquals("秦淮区", text(first, R.id.it_ssp_districe));
		// Picking a suggestion copies its name into the address field.
		tapRow(places(add), 0);
		assertEquals("夫子庙", field(add, R.id.add_et_add));

		type(add, R.id.add_et_add, "新街");
		waitFor(() -> suggested(add));
		// The row offering the located place is visible, and tapping it fills the address and city
		// with the location set in listed().
		assertEquals(View.VISIBLE, add.findViewById(R.id.aaa_ll_choose_location_city).getVisibility());
		add.findViewById(R.id.aaa_ll_choose_location_city).performClick();
		assertEquals("江苏省南京市秦淮区新街口", field(add, R.id.add_et_add));
		assertEquals("南京市", field(add, R.id.add_choose_city));

		add.findViewById(R.id.add_default).performClick();
		ImageView mark = add.findViewById(R.id.add_iv_select);
		// The check mark is compared by the drawable resource it was created from.
		assertEquals(R.drawable.logo_selected, shadowOf(mark.getDrawable()).getCreatedFromResId());
		add.findViewById(R.id.add_tv_save).performClick();
		// The name is still empty, so the save is refused with this toast and succeeds only after
		// a name is typed.
		assertEquals("请输入全部内容", toast());
		type(add, R.id.add_et_name, "外婆家");
		add.findViewById(R.id.add_tv_save).performClick();

		waitFor(() -> rows(a) == 3);
		// The new address is the seed account's third; its coordinates equal the point passed to
		// listedAt because the located place was chosen.
		Map<String, String> m = mine().get(2);
		assertEquals("外婆家", m.get("name"));
		assertEquals("南京市", m.get("city"));
		assertEquals("32.0472", m.get("lat"));
		assertEquals("118.7904", m.get("lng"));
		assertEquals("1", m.get("is_default"));
		assertTrue(add.isFinishing());
		// Marking the new address as default removes the mark from the old default in the first
		// row.
		assertEquals(View.VISIBLE, row(list(a), 2).findViewById(R.id.it_a_default).getVisibility());
		assertEquals(View.GONE, row(list(a), 0).findViewById(R.id.it_a_default).getVisibility());
	}

	@Test
	public void editsAddressWithChosenCity() {
		AddManagerActivity a = listed();
		// Row 1 is the address stored on the server under id "2".
		tapRow(list(a), 1);
		AlterAddressActivity alter = next();
		assertEquals("公司", field(alter, R.id.add_et_name));
		assertEquals("新街口中山路100号", field(alter, R.id.add_et_add));
		assertEquals("南京市", field(alter, R.id.add_choose_city));

		alter.findViewById(R.id.add_choose_city).performClick();
		ChooseCityActivity choose = next();
		// Row 1 of the city list is 上海市, so the suggestions below come from that city.
		tapRow((ListView) choose.findViewById(R.id.acc_lv_city), 1);
		assertTrue(choose.isFinishing());
		assertEquals("上海市", field(alter, R.id.add_choose_city));

		type(alter, R.id.add_et_add, "陆家");
		waitFor(() -> suggested(alter));
		assertEquals("浦东新区", text(row(places(alter), 0), R.id.it_ssp_districe));
		tapRow(places(alter), 0);
		alter.findViewById(R.id.add_default).performClick();
		alter.findViewById(R.id.add_tv_save).performClick();

		waitFor(() -> "陆家嘴".equals(text(row(list(a), 1), R.id.it_a_add)));
		Map<String, String> m = server.addresses.get("2");
		assertEquals("上海市", m.get("city"));
		assertEquals("31.2453", m.get("lat"));
		assertEquals("1", m.get("is_default"));
		// Making id "2" the default clears the flag on id "1".
		assertEquals("0", server.addresses.get("1").get("is_default"));
		// Editing replaces the stored row, so the table still holds two.
		assertEquals(2, table(ModelAddress.class).size());
	}

	@Test
	public void editedAddressWithAHashIsGeocodedInItsCity() {
		AddManagerActivity a = listed();
		tapRow(list(a), 1);
		AlterAddressActivity alter = next();
		type(alter, R.id.add_et_add, "中山路100号1#楼");
		alter.findViewById(R.id.add_tv_save).performClick();
		waitFor(() -> "中山路100号1#楼".equals(text(row(list(a), 1), R.id.it_a_add)));
		// The expected latitude is the mean latitude of every 南京市 place on the test server, and it
		// is compared within 1e-6.
		double lat = server.places.stream().filter(p -> p.get("city").equals("南京市"))
				.mapToDouble(p -> Double.parseDouble(p.get("lat"))).average().getAsDouble();
		assertEquals(lat, Double.parseDouble(server.addresses.get("2").get("lat")), 1e-6);
	}

	@Test
	public void deletesSelectedAddressesAfterConfirm() {
		AddManagerActivity a = listed();
		// The title button turns on edit mode. Tapping row 0 then selects it, and the delete
		// button opens a confirm popup whose right button sends the deletion.
		a.findViewById(R.id.title_tv_setorcalcle).performClick();
		tapRow(list(a), 0);
		a.findViewById(R.id.edit_delete).performClick();
		tapInPopup(R.id.pmd_rightbt);
		waitFor(() -> rows(a) == 1);
		assertEquals(1, mine().size());
		assertEquals("公司", text(row(list(a), 0), R.id.it_a_name));
		assertEquals(1, table(ModelAddress.class).size());
	}

	@Test
	public void addressThatCannotBeGeocodedIsRefused() {
		// located where the map API knows no place: the geocoder answers a non-zero status
		AddManagerActivity a = listedAt(29.6525, 91.1721, "拉萨市", "西藏自治区拉萨市城关区北京中路");
		// The located city also preselects the city on the add screen.
		a.findViewById(R.id.ll_add_address).performClick();
		AddAddressActivity add = next();
		assertEquals("拉萨市", field(add, R.id.add_choose_city));
		type(add, R.id.add_et_add, "西藏自治区拉萨市城关区北京中路");
		type(add, R.id.add_et_name, "外婆家");
		add.findViewById(R.id.add_tv_save).performClick();
		// The refusal shows only a toast: nothing is added on the server and the screen stays
		// open.
		waitToast("地址坐标无效");
		assertEquals(2, mine().size());
		assertFalse(add.isFinishing());
	}
}
