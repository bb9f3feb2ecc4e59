/*
 * Shows the filtered course list behind four filter buttons, with selections kept in the shared
 * SearchState. showFilterPW opens one popup, reused for all four filters, with the chosen filter's
 * adapter. A tap stores the index in SearchState, redraws labels and marks through showSearchState
 * and refreshes the CourseListPager. courseFilter turns the same indexes into request parameters.
 * The change-class-type event repeats the redraw and refresh, and EventBus registration follows
 * the view's lifetime.
 */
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Arrays;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.ui.adapter.TypeAdapter;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.utils.CourseListPager;
import selbedor.parent.utils.ScreenUtils;

/**
 * 课程：按课程类型、适合年龄、授课方式和排序筛选的课程列表。筛选条件保存在 SearchState 单例里，
 * 首页的分类入口改变它后发送 "tag.eventbus.changeclasstype"。
 */
public class ClassFragment extends BaseFragment implements CourseListPager.Host {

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

	/**
	 * Index 0 is the course type and 1 to 3 match filterAdapter 0 to 2, as showSearchState relies
	 * on.
	 */
	private int[] tvFilterIDs = { R.id.fc_tv_type_1, R.id.fc_tv_type_2, R.id.fc_tv_type_3, R.id.fc_tv_type_4 };
	private TextView[] tvFilters;// 各筛选项当前选中的名称

	private View viewType;
	private PopupWindow popupWindow;

	private TypeAdapter typeAdapter;// 课程类型
	/**
	 * Indexed by filter number minus one, since filter 0 uses typeAdapter.
	 */
	private TypeStringAdapter[] filterAdapter;// 0适合年龄,1授课方式,2排序
	private String[] classNames;

	private CourseListPager coursePager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_class, container, false);
		ViewUtils.inject(this, view);
		// Registered for each new view and unregistered in onDestroyView, so events reach this
		// fragment only while its view exists.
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
	}

	@Override
	public void initData() {
		super.initData();
		// refresh comes after the adapters are built, since courseFilter reads the names in
		// filterAdapter[0] and [1].
		coursePager = new CourseListPager(context, this, listView, none);
		initFilterTypes();
		initPopWindow();
		// 创建时读取一次 SearchState：首页的事件可能在本页面注册之前就发出了
		showSearchState();
		coursePager.refresh();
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
		// One popup view serves all four filters; showFilterPW only swaps its adapter and click
		// listener.
		viewType = inflater.inflate(R.layout.view_choose_type, null);
		popupWindow = new PopupWindow(viewType, (int) (ScreenUtils
				.getScreenWidth(getActivity()) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		// A touch that reaches the popup's root view, rather than being consumed by the list,
		// drops focus and closes the popup.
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
		// Indexes are used directly, so each SearchState value must lie within its array, e.g. age
		// state 2 shows the third age label.
		tvFilters[0].setText(classNames[typeAdapter.chooseFlag]);
		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i].notifyDataSetChanged();
			// tvFilters is one ahead of filterAdapter because tvFilters[0] shows the course type.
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
			// filterType 1 to 3 map to filterAdapter 0 to 2, e.g. the sort button (3) shows
			// filterAdapter[2].
			list.setAdapter(filterAdapter[filterType - 1]);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// SearchState is updated first so the redraw and the refresh below read the new
				// choice.
				searchState.setFilter(filterType, pos);
				showSearchState();
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				coursePager.refresh();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(show_layout,
				(int) (ScreenUtils.getScreenWidth(getActivity()) * 0.05), 1);
	}

	/** 课程页的条件：SearchState 里的课程类型、年龄、授课方式和排序 */
	@Override
	public RequestParams courseFilter() {
		RequestParams params = new RequestParams();
		params.put("subject_id", searchState.getmClassState() + "");
		// 0为全部，不筛选
		if (searchState.getmAgeState() != 0) {
			// Age and teaching mode are sent as label text while subject_id and sort are bare
			// indexes, e.g. age state 2 sends the third age_type entry.
			params.put("fit_age", filterAdapter[0].nameList.get(searchState.getmAgeState()));
		}
		if (searchState.getmTeachState() != 0) {
			params.put("teach_mode", filterAdapter[1].nameList.get(searchState.getmTeachState()));
		}
		params.put("sort", searchState.getmSortState() + "");
		return params;
	}

	/**
	 * 首页选择了课程类型：按新的 SearchState 重新查询
	 */
	@Subscriber(tag = "tag.eventbus.changeclasstype")
	private void changeClassTypeListener(Object object) {
		// Both steps re-read SearchState, which the home page changed before posting; the event
		// object itself is not used.
		showSearchState();
		coursePager.refresh();
	}

	@Override
	public void onDestroyView() {
		// Unregistering before super stops events from reaching a fragment whose view is being
		// torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
