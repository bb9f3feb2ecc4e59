package selbedor.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.CourseDao;
import selbedor.parent.net.dao.CourseListDao;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.ui.adapter.SearchResultAdapter;
import selbedor.parent.ui.adapter.TypeAdapter;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.utils.ScreenUtils;

/**
 * 课程：按课程类型、适合年龄、授课方式和排序筛选的课程列表。筛选条件保存在 SearchState 单例里，
 * 首页的分类入口改变它后发送 "tag.eventbus.changeclasstype"。
 */
public class ClassFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private View view;
	private Context context;
	private LayoutInflater inflater;

	@ViewInject(R.id.title_tv_name)
	private TextView title_tv_name;
	@ViewInject(R.id.show_layout)
	private LinearLayout show_layout;
	@ViewInject(R.id.fc_plv)
	private PullToRefreshListView listView;
	@ViewInject(R.id.no_value)
	private TextView none;

	private int[] tvFilterIDs = { R.id.fc_tv_type_1, R.id.fc_tv_type_2, R.id.fc_tv_type_3, R.id.fc_tv_type_4 };
	private TextView[] tvFilters;// 各筛选项当前选中的名称

	private View viewType;
	private PopupWindow popupWindow;

	private TypeAdapter typeAdapter;// 课程类型
	private TypeStringAdapter[] filterAdapter;// 0适合年龄,1授课方式,2排序
	private String[] classNames;

	private List<CourseDao> courseDaos;
	private SearchResultAdapter searchResultAdapter;

	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_class, container, false);
		ViewUtils.inject(this, view);
		EventBus.getDefault().register(this);// 注册：首页选择课程类型的事件
		init();
		return view;
	}

	@Override
	public void init() {
		super.init();
		context = getActivity();
		inflater = LayoutInflater.from(context);
		setTransParentStatusLine(view);
		initTitleBar();
		initView();
		initData();
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		title_tv_name.setText(R.string.screens_class_title);
	}

	private void initView() {
		tvFilters = new TextView[tvFilterIDs.length];
		for (int i = 0; i < tvFilterIDs.length; i++) {
			tvFilters[i] = (TextView) view.findViewById(tvFilterIDs[i]);
		}
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		courseDaos = new ArrayList<CourseDao>();
		searchResultAdapter = new SearchResultAdapter(context, courseDaos);
		listView.setAdapter(searchResultAdapter);
		initFilterTypes();
		initPopWindow();
		// 创建时读取一次 SearchState：首页的事件可能在本页面注册之前就发出了
		showSearchState();
		page = 1;
		reqCourseListByNet(TYPE_REFRESH);
	}

	private void initFilterTypes() {
		typeAdapter = new TypeAdapter(context);
		classNames = getResources().getStringArray(R.array.classes_type);
		filterAdapter = new TypeStringAdapter[3];
		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i] = new TypeStringAdapter(context);
		}
		filterAdapter[0].nameList = Arrays.asList(getResources().getStringArray(R.array.age_type));
		filterAdapter[1].nameList = Arrays.asList(getResources().getStringArray(R.array.teach_type));
		filterAdapter[2].nameList = Arrays.asList(getResources().getStringArray(R.array.sort_type));
	}

	private void initPopWindow() {
		viewType = inflater.inflate(R.layout.view_choose_type, null);
		popupWindow = new PopupWindow(viewType, (int) (ScreenUtils
				.getScreenWidth(getActivity()) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});
	}

	/**
	 * 按 SearchState 显示各筛选项的选中状态
	 */
	private void showSearchState() {
		typeAdapter.chooseFlag = searchState.getmClassState();
		filterAdapter[0].chooseFlag = searchState.getmAgeState();
		filterAdapter[1].chooseFlag = searchState.getmTeachState();
		filterAdapter[2].chooseFlag = searchState.getmSortState();
		typeAdapter.notifyDataSetChanged();
		tvFilters[0].setText(classNames[typeAdapter.chooseFlag]);
		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i].notifyDataSetChanged();
			tvFilters[i + 1].setText(filterAdapter[i].nameList.get(filterAdapter[i].chooseFlag));
		}
	}

	@OnClick({ R.id.type_choose_layout_1, R.id.type_choose_layout_2,
			R.id.type_choose_layout_3, R.id.type_choose_layout_4 })
	private void clickFilter(View view) {
		switch (view.getId()) {
		case R.id.type_choose_layout_1:// 课程类型
			showFilterPW(0);
			break;
		case R.id.type_choose_layout_2:// 适合年龄
			showFilterPW(1);
			break;
		case R.id.type_choose_layout_3:// 授课方式
			showFilterPW(2);
			break;
		case R.id.type_choose_layout_4:// 排序
			showFilterPW(3);
			break;

		default:
			break;
		}
	}

	/**
	 * filterType：0 课程类型，1 年龄，2 教学，3 排序（与 SearchState.setFilter 相同）
	 */
	private void showFilterPW(final int filterType) {
		ListView list = (ListView) viewType.findViewById(R.id.list);
		if (filterType == 0) {
			list.setAdapter(typeAdapter);
		} else {
			list.setAdapter(filterAdapter[filterType - 1]);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
				searchState.setFilter(filterType, pos);
				showSearchState();
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				page = 1;
				reqCourseListByNet(TYPE_REFRESH);
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(show_layout,
				(int) (ScreenUtils.getScreenWidth(getActivity()) * 0.05), 1);
	}

	/**
	 * 请求课程列表 loadType 0：刷新 1：加载更多
	 */
	private void reqCourseListByNet(final int loadType) {
		LocationSingleton locationSingleton = LocationSingleton.getInstence();
		RequestParams params = new RequestParams();
		params.put("subject_id", searchState.getmClassState() + "");
		// 0为全部，不筛选
		if (searchState.getmAgeState() != 0) {
			params.put("fit_age", filterAdapter[0].nameList.get(searchState.getmAgeState()));
		}
		if (searchState.getmTeachState() != 0) {
			params.put("teach_mode", filterAdapter[1].nameList.get(searchState.getmTeachState()));
		}
		params.put("sort", searchState.getmSortState() + "");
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

	/**
	 * 首页选择了课程类型：按新的 SearchState 重新查询
	 */
	@Subscriber(tag = "tag.eventbus.changeclasstype")
	private void changeClassTypeListener(Object object) {
		showSearchState();
		page = 1;
		reqCourseListByNet(TYPE_REFRESH);
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
