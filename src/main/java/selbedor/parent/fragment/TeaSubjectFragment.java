/*
 * Lists a teacher's courses, filtered by four choices: course type, suitable age, teaching mode
 * and sort order. The chosen position of each filter is kept in selectedSubj and mirrored as
 * chooseFlag in the matching TypeStringAdapter. Tapping a filter header opens one shared popup
 * list with that filter's adapter, and picking a row stores the position and sends the course
 * request again. Each response rebuilds courseList, and updateData switches between the list and
 * the empty-state view.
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

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.data.DataTdSubject;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.CourseDao;
import selbedor.parent.net.dao.CourseListDao;
import selbedor.parent.net.dao.TeacherInfoDao;
import selbedor.parent.ui.adapter.TeacherSubjectAdapter;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.utils.ScreenUtils;

public class TeaSubjectFragment extends BaseFragment {
	private LayoutInflater inflater;
	private Context context;	
	private View parentView;
	
	private String teacher_id;

	public TeaSubjectFragment() {
	}

	public TeaSubjectFragment(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	private View viewType;
	private PopupWindow popupWindow;

	@ViewInject(R.id.tdc_lv)//列表
	private ListView listView;
	@ViewInject(R.id.none)
	private TextView none;
	@ViewInject(R.id.show_layout)
	private LinearLayout show_layout;
	
	private List<DataTdSubject> courseList;//课程列表
	
	private TeacherInfoDao teacherInfoDao;
	
	private TeacherSubjectAdapter teacherSubjectAdapter;//课程适配器

	private View view;

	/**
	 * All four start at 0; for age and teaching mode, position 0 means no filter parameter is
	 * sent.
	 */
	private int[] selectedSubj = new int[4];// 科目筛选的选项 0 课程类型,1适合年龄,2授课方式,3排序

	private int selectPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			teacher_id = savedInstanceState.getString("teacher_id");
		}
		view = inflater.inflate(R.layout.tea_detail_class, container,false);
		// Binds the ViewInject fields and the OnClick handler here, before init uses listView.
		ViewUtils.inject(this,view);
		init();
		return view;
	}
	
	@Override
	public void init() {
		super.init();
		context = getActivity();
		inflater = LayoutInflater.from(context);
		parentView = inflater.inflate(R.layout.aty_teacherdetail, null);
		setTransParentStatusLine(view);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		// The adapter receives this same list instance, so later clears and adds in setDataToView
		// act on the data it shows.
		courseList = new ArrayList<DataTdSubject>(); 
		teacherSubjectAdapter = new TeacherSubjectAdapter(context, courseList);
		listView.setAdapter(teacherSubjectAdapter);
		initFilterTypes();
		initPopWindow();
		// The filter adapters are built before the request because requestTeacherSubject reads
		// their name lists.
		requestTeacherSubject();
	}

	private void initPopWindow() {
		viewType = inflater.inflate(R.layout.view_choose_type, null);
		// The width is 90% of the screen; showFilterPW offsets it by 5% so it sits centred under
		// show_layout.
		popupWindow = new PopupWindow(viewType, (int) (ScreenUtils
				.getScreenWidth(getActivity()) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup content clears focus and dismisses the popup, and
				// returning true consumes the event.
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
				return true;
			}
		});
	}
	
	private TypeStringAdapter[] filterAdapter;// 条件筛选的适配器

	// 筛选参数
	public void initFilterTypes() {
		filterAdapter = new TypeStringAdapter[4];
		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i] = new TypeStringAdapter(context);
		}

		// Each adapter lists the strings of one resource array, and positions in these lists are
		// the indexes stored in selectedSubj.
		filterAdapter[0].nameList = Arrays.asList(getResources().getStringArray(R.array.classes_type));
		filterAdapter[1].nameList = Arrays.asList(getResources().getStringArray(R.array.age_type));
		filterAdapter[2].nameList = Arrays.asList(getResources().getStringArray(R.array.teach_type));
		filterAdapter[3].nameList = Arrays.asList(getResources().getStringArray(R.array.sort_type));
		
		filterAdapter[0].chooseFlag = selectedSubj[0];//课程类型
		filterAdapter[1].chooseFlag = selectedSubj[1];//适合年龄
		filterAdapter[2].chooseFlag = selectedSubj[2];//授课方式
		filterAdapter[3].chooseFlag = selectedSubj[3];//排序

		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i].notifyDataSetChanged();
		}
	}

	
	@OnClick({ R.id.type_choose_layout_1, R.id.type_choose_layout_2,
			R.id.type_choose_layout_3, R.id.type_choose_layout_4 })
	private void clickFilter(View view) {
		switch (view.getId()) {
		case R.id.type_choose_layout_1:// 第一项课程类型
			showFilterPW(0);
			break;
		case R.id.type_choose_layout_2:// 第二项适合年龄
			showFilterPW(1);
			break;
		case R.id.type_choose_layout_3:// 第3项授课方式
			showFilterPW(2);
			break;
		case R.id.type_choose_layout_4:// 第四项排序
			showFilterPW(3);
			break;

		default:
			break;
		}
	}
	
	private void showFilterPW(final int filterType) {
		// One popup list serves all four filters, so its adapter and item listener are replaced on
		// each open, and filterType is captured to know which slot to update.
		ListView list = (ListView) viewType.findViewById(R.id.list);
		list.setAdapter(filterAdapter[filterType]);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,long id) {
				// The adapter flag and selectedSubj are updated together so the highlight and the
				// next request agree.
				filterAdapter[filterType].chooseFlag = pos;
				selectedSubj[filterType] = pos;
				filterAdapter[filterType].notifyDataSetChanged();
				popupWindow.dismiss();
				requestTeacherSubject();
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(show_layout,
				(int) (ScreenUtils.getScreenWidth(getActivity()) * 0.05), 1);
	}
	
	/**
	 * Builds params from selectedSubj: for {2, 0, 1, 3} it sends subject_id "2", no fit_age,
	 * teach_mode equal to entry 1 of the teach_type array, and sort "3".
	 */
	protected void requestTeacherSubject() {
		RequestParams params = new RequestParams();
		params.put("id", teacher_id);
		params.put("subject_id", selectedSubj[0] + "");
		if (selectedSubj[1] != 0) {//筛选
			params.put("fit_age", filterAdapter[1].nameList.get(selectedSubj[1]));
		}
		if (selectedSubj[2] != 0) {
			params.put("teach_mode", filterAdapter[2].nameList.get(selectedSubj[2]));
		}
		params.put("sort", selectedSubj[3] + "");
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/open/teacher/course", params,
				new NetCallBack() {
					@Override
					public void onMySuccess(String result) {
						dismiss();
						CourseListDao courseListDao = new CourseListDao(result);
						// A null or empty data payload is treated as no courses: its message is
						// toasted, the list is cleared and the empty view is shown.
						if(courseListDao.getData()!=null&&!courseListDao.getData().isEmpty()){
							setDataToView(courseListDao);
						}else{
							showShortToast(courseListDao.getMsg());
							courseList.clear();
							updateData();
						}
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						dismiss();
						showShortToast(new CourseListDao(result).getMsg());
						courseList.clear();
						updateData();
					}
				});
		
	}

	protected void setDataToView(CourseListDao courseListDao) {
		// Cleared first so each response replaces the previous results instead of appending to
		// them.
		courseList.clear();
		if(courseListDao==null){
			updateData();
		}else{
			List<CourseDao> courseDaos = courseListDao.getCourseDaos();
			if(courseDaos != null && courseDaos.size() != 0){
				for(int i=0;i<courseDaos.size();i++){
					CourseDao dao = courseDaos.get(i);
					
					// subject_name is passed as both of the first two arguments, and the same
					// fixed note text is passed last for every course.
					DataTdSubject subject = new DataTdSubject( 
							dao.subject_name, 
							dao.subject_name, 
							dao.fit_age, 
							dao.teach_type, 
							dao.admissions, 
							dao.start_date, 
							dao.full_address, 
							dao.total_price, 
							dao.special_price, 
							dao.deposit_price, 
							"（注：预定金额不予退还）");
					// These three fields are set on the new object after construction, copied from
					// the same course entry.
					subject.teacher_id = dao.teacher_id;
					subject.course_id = dao.course_id;
					subject.mobile_no = dao.mobile;
					
					courseList.add(subject);
				}
				updateData();
			}
		}
	}
	
	private void updateData() {
		// An empty list hides the ListView and shows the none text view instead.
		if (courseList.size() == 0) {
			listView.setVisibility(View.GONE);
			none.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			none.setVisibility(View.GONE);
			// Reassigns the adapter's list before notifying, so the adapter renders courseList.
			teacherSubjectAdapter.list = courseList;
			teacherSubjectAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("teacher_id", teacher_id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

}
