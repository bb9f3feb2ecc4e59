/*
 * Shows the user's saved teachers in a pull-to-refresh list loaded from the server with the user's
 * token, and runs an edit mode for selecting and deleting them. The title action, a long press and
 * the back key toggle edit mode; in edit mode a tap flips an item's selection, otherwise it opens
 * that teacher's detail screen. Two lists are kept in step: collectListDaos holds the parsed
 * server records and dataTeachers their display models, built in the same order so that one index
 * addresses both in clicks and deletes. A popup with four option lists records which entry was
 * picked for each filter.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import java.util.Arrays;
import java.util.List;

import selbedor.parent.activity.TeacherDetailActivity2;
import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataTeacher;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.CollectListDao;
import selbedor.parent.ui.adapter.CollectManagerAdapter;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.ui.view.XListView;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.ScreenUtils;

@ContentView(R.layout.aty_my_collect)
public class CollectManagerActivity extends BaseActivity implements XListView.IXListViewListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private final static String TAG = "CollectManagerActivity";

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleEdit;

	@ViewInject(R.id.ll_edit)
	private LinearLayout ll_edit;
	@ViewInject(R.id.show_layout)
	private LinearLayout showLayout;
	@ViewInject(R.id.no_value)
	private TextView none;
	@ViewInject(R.id.xlv_value)
	private PullToRefreshListView xListView;

	private Context context;
	/**
	 * Decides what an item tap and the back key do, and is copied to the adapter's editItem so
	 * rows draw in edit style.
	 */
	private boolean isEditState = false;
	private LayoutInflater inflater;

	/**
	 * Index 0 to 3 matches type_choose_layout_1 to 4 and the string arrays loaded in initFilter.
	 */
	private TypeStringAdapter filterAdapter[];// 筛选Popwindow的Adapter

	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;
	
	private CollectManagerAdapter collectManagerAdapter;

	/**
	 * Must stay index-aligned with dataTeachers; goTeacherDetail and deleteSelectedItem use one
	 * index for both lists.
	 */
	private List<CollectListDao> collectListDaos;

	private List<DataTeacher> dataTeachers;
	/**
	 * Set to 1 on pull-down and raised by one on each pull-up.
	 */
	private int page =1;
	private PopupWindow popupWindow;
	private View viewType;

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
		inflater = LayoutInflater.from(context);
		setTransParentStatusLine((Activity) context);
		initTitle();
		initView();
		initData();
		initListener();
	}

	private void initView() {
		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		xListView.setMode(PullToRefreshBase.Mode.BOTH);
		xListView.setOnRefreshListener(this);
	}

	@Override
	public void initListener() {
		super.initListener();
		xListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isEditState) {
					// 列表带有下拉刷新的头部, 位置需减一
					int index = position - 1;
					// Taps on the header or any row outside the data range are ignored.
					if (index < 0 || index >= dataTeachers.size()) {
						return;
					}
					DataTeacher data = dataTeachers.get(index);
					if (data.isSelected()) {
						data.setSelected(false);
					} else {
						data.setSelected(true);
					}
					dataTeachers.set(index, data);
					collectManagerAdapter.list = dataTeachers;
					collectManagerAdapter.notifyDataSetChanged();
				} else {
					// Passes the raw list position; goTeacherDetail subtracts the header offset
					// itself.
					goTeacherDetail(position);
				}
			}

		});

		xListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (!isEditState) {
					setEditStateChanged();
				}
				// Returning true consumes the long press, so the same touch does not also fire the
				// item click.
				return true;
			}

		});

	}

	protected void goTeacherDetail(int position) {
		// Position 1 is the first record, because position 0 is the pull-to-refresh header.
		CollectListDao dao = collectListDaos.get(position - 1);
		Intent intent = new Intent(context, TeacherDetailActivity2.class);
		intent.putExtra("intent.key.teacher_id", dao.teacher_id);
		intent.putExtra("intent.key.subject", dao.subject_name);
		intent.putExtra("intent.key.teach_type", dao.teacher_type);
		intent.putExtra("intent.key.teach_modee", dao.teach_age + "年教龄");
		startActivity(intent);
		
		
	}

	@Override
	public void initData() {
		super.initData();

		initFilter();

		collectListDaos = new ArrayList<CollectListDao>();
		dataTeachers = new ArrayList<DataTeacher>();
		// The adapter is given the same dataTeachers instance that later code clears and refills.
		collectManagerAdapter = new CollectManagerAdapter(context, dataTeachers);

		xListView.setAdapter(collectManagerAdapter);
		// Shows the empty-state text until the first response arrives.
		updateView();
		requestCollectDataByNet(TYPE_REFRESH);
		
	}

	/**
	 * 初始化筛选数据
	 */
	private void initFilter() {

		filterAdapter = new TypeStringAdapter[4];
		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i] = new TypeStringAdapter(context);
		}
		filterAdapter[0].nameList = Arrays.asList(getResources().getStringArray(R.array.classes_type));
		filterAdapter[1].nameList = Arrays.asList(getResources().getStringArray(R.array.age_type));
		filterAdapter[2].nameList = Arrays.asList(getResources().getStringArray(R.array.teach_type));
		filterAdapter[3].nameList = Arrays.asList(getResources().getStringArray(R.array.sort_type));

		// chooseFlag 0 marks the first entry of each filter as chosen.
		initFilterTypes();

		initPopWindow();
	}

	private void initPopWindow() {

		viewType = inflater.inflate(R.layout.view_choose_type, null);
		// The popup is 90% of screen width and showAsDropDown shifts it 5% right, centring it: on
		// a 1080 px screen it is 972 px wide with a 54 px margin on each side.
		popupWindow = new PopupWindow(viewType, (int) (0.9 * ScreenUtils.getScreenWidth(context)), ViewGroup.LayoutParams.WRAP_CONTENT);

		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		popupWindow.update();
		popupWindow.setTouchable(true);
		// A touch anywhere on the popup's content clears its focus and closes it.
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
	 * 筛选初始化
	 */
	public void initFilterTypes() {
		for (int i = 0; i < filterAdapter.length; i++) {
			filterAdapter[i].chooseFlag = 0;
			filterAdapter[i].notifyDataSetChanged();
		}
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.my_collect);
	}

	@OnClick({ R.id.title_ll_back, R.id.title_tv_setorcalcle })
	private void clickTitleItems(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.title_tv_setorcalcle:
			setEditStateChanged();
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.edit_selectall, R.id.edit_delete })
	private void clickEditSelectItems(View view) {
		switch (view.getId()) {
		case R.id.edit_selectall:
			setAllListDataState(true);

			break;
		case R.id.edit_delete:
			reqDeleteCollect();
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.type_choose_layout_1, R.id.type_choose_layout_2, R.id.type_choose_layout_3, R.id.type_choose_layout_4 })
	private void clickItems(View view) {
		switch (view.getId()) {
		case R.id.type_choose_layout_1:
			showFilterPW(0);
			break;
		case R.id.type_choose_layout_2:
			showFilterPW(1);
			break;
		case R.id.type_choose_layout_3:
			showFilterPW(2);
			break;
		case R.id.type_choose_layout_4:
			showFilterPW(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 筛选PopWindow展示
	 * 
	 * @param filterType
	 */
	private void showFilterPW(final int filterType) {

		// One popup view serves all four filters, so its adapter and click listener are swapped on
		// each show to write the choice into the right filter.
		ListView list = (ListView) viewType.findViewById(R.id.list);
		list.setAdapter(filterAdapter[filterType]);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Only the chosen position is stored; the list is not reloaded or filtered here.
				filterAdapter[filterType].chooseFlag = position;
				filterAdapter[filterType].notifyDataSetChanged();
				
				popupWindow.dismiss();
			}
		});

		// Made focusable only while shown; the content touch listener turns focus off again when
		// it closes.
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(showLayout, (int) (0.05 * ScreenUtils.getScreenWidth(context)), 1);

	}

	private void setSearchStateValue(int selectType, int selectPosition) {
	}

	private void reqDeleteCollect() {
		String ids = "";
		// Joins the selected teacher ids with commas: ids "12" and "40" give "12,40," and the
		// trailing comma is cut to "12,40". With nothing selected the request is still sent with
		// an empty string.
		for (int i = 0; i < dataTeachers.size(); i++) {
			if (dataTeachers.get(i).isSelected()) {
				String id = dataTeachers.get(i).getTeacherId();
				ids = ids + id + ",";
			}
		}

		if(ids.length()>0){
			ids = ids.substring(0, ids.length()-1);
		}
		
		Log.v(TAG, ids);
		
		RequestParams params = new RequestParams();
		params.put("teacher_id", ids);
		params.put("token", userMessageSingleton.token);

		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/student/collect/delete", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
				// Rows are removed locally only after the server reports success; on failure the
				// list is left as it was.
				deleteSelectedItem();
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
			}
		});

	}

	private void deleteSelectedItem() {

		for (int i = 0; i < dataTeachers.size(); i++) {
			if (dataTeachers.get(i).isSelected()) {
				dataTeachers.remove(dataTeachers.get(i));
				// Removes the same index from both lists to keep them aligned; i-- re-checks the
				// item that moved into slot i.
				collectListDaos.remove(i);
				i--;
			}
		}
		collectManagerAdapter.list = dataTeachers;
		collectManagerAdapter.notifyDataSetChanged();
		// Switches to the empty-state text if every item was deleted.
		updateView();
	}

	/**
	 * If every item is already selected, this clears all of them and returns, so "select all" acts
	 * as a toggle; otherwise every item is set to selected. Example: [on, on, on] becomes all off,
	 * while [on, off, on] stops at index 1 and becomes all on. An empty list is left alone. Called
	 * with false, either branch ends with nothing selected.
	 */
	private void setAllListDataState(boolean selected) {
		for (int i = 0; i < dataTeachers.size(); i++) {
			if (dataTeachers.get(i).isSelected() && i == dataTeachers.size() - 1) {
				for (int j = 0; j < dataTeachers.size(); j++) {
					dataTeachers.get(j).setSelected(false);
				}
				collectManagerAdapter.list = dataTeachers;
				collectManagerAdapter.notifyDataSetChanged();
				return;
			} else if (!dataTeachers.get(i).isSelected()) {
				break;
			}
		}

		for (int i = 0; i < dataTeachers.size(); i++) {
			dataTeachers.get(i).setSelected(selected);
		}
		collectManagerAdapter.list = dataTeachers;
		collectManagerAdapter.notifyDataSetChanged();

	}

	private void setEditStateChanged() {
		if (isEditState) {
			// The exit animation starts before the bar is hidden; entering edit mode shows the bar
			// first and then animates it in.
			ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_out));
			titleEdit.setText(R.string.Edit);
			ll_edit.setVisibility(View.GONE);
			isEditState = false;
		} else {
			titleEdit.setText(R.string.Cancle);
			ll_edit.setVisibility(View.VISIBLE);
			ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
			isEditState = true;
			// Each new edit session starts with no item selected.
			setAllListDataState(false);
		}
		collectManagerAdapter.editItem = isEditState;
		collectManagerAdapter.notifyDataSetChanged();

	}

	private void requestCollectDataByNet(int type) {
		RequestParams params = new RequestParams();
		params.put("token", userMessageSingleton.token);

		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/student/collect/showlist", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				dismiss();
				// Both success and failure end the pull-to-refresh indicator.
				stopRefresh();
				CollectListDao collectListDao = new CollectListDao(result);
				setDataToView(collectListDao);
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				stopRefresh();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
				// A failed load empties the list so the empty-state text shows.
				dataTeachers.clear();
				updateView();
			}
		});

	}

	protected void setDataToView(CollectListDao collectListDao) {
		// The raw records are replaced and dataTeachers is rebuilt from the same list in the same
		// order, keeping the two aligned.
		this.collectListDaos = collectListDao.collectListDaos;
		if (collectListDao == null || collectListDao.getCollectListDaos().size() == 0) {
			dataTeachers.clear();
			updateView();
			return;
		} else {
			dataTeachers.clear();
			List<CollectListDao> daos = collectListDao.getCollectListDaos();
			for (int i = 0; i < daos.size(); i++) {
				CollectListDao dao = daos.get(i);
				// Each display model starts unselected.
				DataTeacher teacher = new DataTeacher(dao.teacher_id, dao.avatar_large, dao.real_name, dao.sex, dao.teach_age, dao.t_subject, dao.order_count, false);
				dataTeachers.add(teacher);
			}
			updateView();
		}
	}

	private void updateView() {

		// Shows the empty-state text when there are no items; otherwise shows the list and points
		// the adapter at the current data.
		if (dataTeachers.size() == 0) {
			xListView.setVisibility(View.GONE);
			none.setVisibility(View.VISIBLE);
		} else {
			xListView.setVisibility(View.VISIBLE);
			none.setVisibility(View.GONE);
			collectManagerAdapter.list = dataTeachers;
			collectManagerAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 按下的如果是BACK,同时没有重复
			if (isEditState) {
				setEditStateChanged();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onLoadMore() {
		
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		requestCollectDataByNet(TYPE_REFRESH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		requestCollectDataByNet(TYPE_LOADMORE);
	}
	private void stopRefresh() {
		
		// Completion is posted 1000 ms later, so the refresh indicator stays visible for at least
		// that long after each response.
		xListView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				xListView.onRefreshComplete();
			}
		}, 1000);
	}

}
