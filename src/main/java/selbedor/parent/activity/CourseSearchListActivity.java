package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.CourseDao;
import selbedor.parent.net.dao.CourseListDao;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.ui.adapter.SearchResultAdapter;

/**
 * 按关键字搜索课程的结果列表
 */
@ContentView(R.layout.aty_course_search_list)
public class CourseSearchListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.acsl_plv)
	private PullToRefreshListView listView;
	@ViewInject(R.id.no_value)
	private TextView none;

	private String searchKey;
	private List<CourseDao> courseDaos;
	private SearchResultAdapter searchResultAdapter;

	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		setTransParentStatusLine(this);
		initData();
		initTitle();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(searchKey);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		searchKey = intent.getStringExtra("intent.key.intent.course.search.key");
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		courseDaos = new ArrayList<CourseDao>();
		searchResultAdapter = new SearchResultAdapter(context, courseDaos);
		listView.setAdapter(searchResultAdapter);
		reqCourseListByNet(TYPE_REFRESH);
	}

	/**
	 * 请求搜索结果 loadType 0：刷新 1：加载更多
	 */
	private void reqCourseListByNet(final int loadType) {
		LocationSingleton locationSingleton = LocationSingleton.getInstence();
		RequestParams params = new RequestParams();
		params.put("subject_id", "0");
		params.put("sort", "0");
		params.put("keyword", searchKey);
		params.put("page", page + "");
		params.put("lat", locationSingleton.getLatitude() + "");
		params.put("lng", locationSingleton.getLongitude() + "");
		showLoad("");
		RequestUtils.ClientPost("http://203.0.113.10/open/course/showlist", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				dismiss();
				stopRefresh();
				handleCourseList(loadType, new CourseListDao(result));
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				stopRefresh();
				showShortToast(new CourseListDao(result).getMsg());
				if (loadType == TYPE_LOADMORE) {
					page--;
				} else {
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
			if (daos.isEmpty()) {
				showShortToast(listDao.getMsg());
			}
		} else if (daos.isEmpty()) {
			showShortToast("无更多内容！");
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
		searchResultAdapter.courses = courseDaos;
		searchResultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		reqCourseListByNet(TYPE_REFRESH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		reqCourseListByNet(TYPE_LOADMORE);
	}

	private void stopRefresh() {
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 1000);
	}

	@OnClick({ R.id.title_ll_back })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}
}
