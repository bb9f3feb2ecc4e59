/*
 * Checks the course map and course distances against the reported location. A course's location
 * icon opens BaiduMapShowActivity centred on the course; the locate button then recentres it on
 * the device. An empty latitude gives a toast and no map status. The course list shows each
 * course's distance from the located point.
 */
package selbedor.parent.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;

import org.junit.Test;

import selbedor.parent.activity.BaiduMapShowActivity;
import selbedor.parent.activity.MenuActivity2;
import selbedor.parent.activity.SubjectDetailActivity;

public class MapTest extends PlacesCase {

	/**
	 * The BaiduMap inside the screen's MapView, read for its status and location data.
	 */
	private static BaiduMap map(BaiduMapShowActivity a) {
		return ((MapView) a.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void courseMapCentresOnCourseThenOnMe() {
		locateAt(32.0472, 118.7904, "南京市", "江苏省南京市秦淮区新街口");
		menu();
		SubjectDetailActivity detail = open(SubjectDetailActivity.class,
				new Intent(app(), SubjectDetailActivity.class).putExtra("intent.key.course_id", "101"));
		// The teacher's name shows once the course detail has loaded; only then is the location
		// icon tapped.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.asd_tv_teacher_name).length() > 0);
		detail.findViewById(R.id.asd_iv_location).performClick();
		BaiduMapShowActivity show = next();
		BaiduMap map = map(show);
		// course 101 is held at 鼓楼广场
		assertEquals(32.0651, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(118.7847, map.getMapStatus().target.longitude, 1e-9);
		// The map opens at zoom 15, and its location mark is on the course too.
		assertEquals(15f, map.getMapStatus().zoom, 0f);
		assertEquals(32.0651, map.getLocationData().latitude, 1e-9);

		// The locate button moves both centre and mark to the point given to locateAt.
		show.findViewById(R.id.ll_location).performClick();
		assertEquals(32.0472, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(118.7904, map.getLocationData().longitude, 1e-9);
	}

	@Test
	public void mapWithoutCoordinatesSaysSo() {
		BaiduMapShowActivity show = open(BaiduMapShowActivity.class,
				new Intent(app(), BaiduMapShowActivity.class).putExtra("intent.key.latitude", ""));
		assertEquals("获取地址信息失败", toast());
		assertNull(map(show).getMapStatus());
		// the locate button still centres on me
		locateAt(32.0472, 118.7904, "南京市", "江苏省南京市秦淮区新街口");
		show.findViewById(R.id.ll_location).performClick();
		assertEquals(32.0472, map(show).getMapStatus().target.latitude, 1e-9);
	}

	@Test
	public void courseRowsShowDistanceFromMe() {
		locateAt(32.0472, 118.7904, "南京市", "江苏省南京市秦淮区新街口");
		MenuActivity2 menu = menu();
		menu.findViewById(R.id.ll_class).performClick();
		idle();
		ListView list = ((PullToRefreshListView) menu.findViewById(R.id.fc_plv)).getRefreshableView();
		// More than two rows means the course rows have arrived, not only the list's header views.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		String piano = null;
		String advanced = null;
		// The adapter's positions include the header views, so the scan starts after them.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			String subject = text(row, R.id.it_sr_subject);
			if (subject.equals("钢琴启蒙课")) {
				piano = text(row, R.id.isr_tv_distence);
			} else if (subject.equals("少儿钢琴提高班")) {
				advanced = text(row, R.id.isr_tv_distence);
			}
		}
		// 鼓楼广场 is 2062 m from 新街口; course 102 is held at 新街口 itself
		assertEquals("2.1km", piano);
		// 2062 m shows as "2.1km", while a course at the located point itself shows "0m".
		assertEquals("0m", advanced);
	}
}
