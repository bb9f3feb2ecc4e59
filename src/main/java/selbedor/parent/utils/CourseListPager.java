/*
 * Drives a pull-to-refresh course list: pulling down or calling refresh requests page 1, and
 * pulling up increments page and requests the next page. Each request merges the host's filter
 * with page, lat and lng from LocationSingleton and shows the host's loading indicator. On reply
 * it either replaces courseDaos (refresh) or appends to it (load more), then switches between the
 * list and the none view. When a load-more fails or returns nothing, page is moved back, so the
 * next pull asks for the same page.
 */
package selbedor.parent.utils;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.CourseDao;
import selbedor.parent.net.dao.CourseListDao;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.ui.adapter.SearchResultAdapter;

/**
 * 课程列表（课程页和搜索结果共用）：/open/course/showlist 分页显示在下拉刷新列表里，
 * 下拉重新加载第一页，上拉加载下一页，没有内容时显示 no_value。
 */
public class CourseListPager implements PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 显示列表的页面：它的筛选条件、加载框和提示 */
	public interface Host {
		/** 页面自己的条件；page、lat、lng 在这里加上 */
		RequestParams courseFilter();

		void showLoad(String message);

		void dismiss();

		void showShortToast(String message);
	}

	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;

	private final Host host;
	private final PullToRefreshListView listView;
	private final View none;
	/**
	 * The backing list handed to the adapter; it is cleared and refilled in place and never
	 * replaced, so the adapter always reads it.
	 */
	private final List<CourseDao> courseDaos = new ArrayList<CourseDao>();
	private final SearchResultAdapter searchResultAdapter;
	private int page = 1;

	public CourseListPager(Context context, Host host, PullToRefreshListView listView, View none) {
		this.host = host;
		this.listView = listView;
		this.none = none;
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		searchResultAdapter = new SearchResultAdapter(context, courseDaos);
		listView.setAdapter(searchResultAdapter);
	}

	/** 按页面当前的条件重新加载第一页 */
	public void refresh() {
		page = 1;
		reqCourseListByNet(TYPE_REFRESH);
	}

	/**
	 * 请求课程列表 loadType 0：刷新 1：加载更多
	 */
	private void reqCourseListByNet(final int loadType) {
		LocationSingleton locationSingleton = LocationSingleton.getInstence();
		// The host is asked for params on each request, and page, lat and lng are put onto
		// whatever object it returns.
		RequestParams params = host.courseFilter();
		params.put("page", page + "");
		params.put("lat", locationSingleton.getLatitude() + "");
		params.put("lng", locationSingleton.getLongitude() + "");
		host.showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/open/course/showlist", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				host.dismiss();
				stopRefresh();
				handleCourseList(loadType, new CourseListDao(result));
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				host.dismiss();
				stopRefresh();
				host.showShortToast(new CourseListDao(result).getMsg());
				if (loadType == TYPE_LOADMORE) {
					// Undoes the page++ from onPullUpToRefresh; for example, if page 3 fails it
					// goes back to 2, and the next pull asks for 3 again.
					page--;
				} else {
					// A failed refresh empties the list, which brings up the none view.
					courseDaos.clear();
					updateAdapter();
				}
			}
		});
	}

	private void handleCourseList(int loadType, CourseListDao listDao) {
		List<CourseDao> daos = listDao.getCourseDaos();
		if (loadType == TYPE_REFRESH) {
			courseDaos.clear();
			// An empty first page shows the server message and, through updateAdapter, the none
			// view.
			if (daos.isEmpty()) {
				host.showShortToast(listDao.getMsg());
			}
		} else if (daos.isEmpty()) {
			host.showShortToast("无更多内容！");
			// A load-more with no items moves page back as on failure, and the items already shown
			// stay.
			page--;
		}
		courseDaos.addAll(daos);
		updateAdapter();
	}

	private void updateAdapter() {
		if (courseDaos.size() == 0) {
			none.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			none.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		searchResultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		reqCourseListByNet(TYPE_LOADMORE);
	}

	private void stopRefresh() {
		// onRefreshComplete runs one second later, so the pull indicator stays up at least that
		// long after the reply.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 1000);
	}
}
