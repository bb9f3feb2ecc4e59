/*
 * Shows one page at a time of the order list with status "2" in a pull-to-refresh list, and lets
 * the user open an order's details or delete it. onCreateView injects the views, then init runs
 * initView, initData and initListener in that order. initData starts from an empty list and fires
 * the first refresh. Pulling down resets page to 1 and replaces the list, while pulling up
 * increments page and appends rows. page is shared by both paths and is rolled back when a
 * load-more fails or comes back empty. Deletion arrives through the adapter's
 * OrderOperationListener callback, asks for confirmation, and drops the row only after the server
 * accepts it.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ClickButtonListener;
import com.obdadex.selbedor.parent.intfs.OrderOperationListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.activity.my.OrderDetailActivity;
import selbedor.parent.base.BaseFragment;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.OrderListDao;
import selbedor.parent.net.dao.OrdersListItemDao;
import selbedor.parent.ui.adapter.MySubjectAdapter;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.PopWindowUtils;

// 已完成的课程
public class SubjectDoneFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, OrderOperationListener {

	private static final String TAG = "SubjectAllFragment";
	/** The order list asked for: "2" done, "3" to appraise (SubjectUnapporaiseFragment). */
	protected String status = "2";
	private View view;
	private Context context;
	private MySubjectAdapter mySubjectAdapter;
	@ViewInject(R.id.xlv_value)
	private PullToRefreshListView listView;
	private ListView refreshableListView;
	@ViewInject(R.id.no_value)
	private TextView none;
	private List<OrdersListItemDao> ordersListItemDaos;// 后台请求获取到的数据

	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;
	/**
	 * 1-based page number sent with every list request; it is incremented before a load-more and
	 * decremented again if that load fails or returns nothing, so it ends up naming the last page
	 * actually loaded.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_mysubject_done, container, false);
		// Fills the @ViewInject fields from the inflated view; this must run before init, because
		// initView reads listView straight away.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void init() {
		super.init();
		context = getActivity();
		setTransParentStatusLine(view);
		// The order matters: initView sets refreshableListView, which initListener then uses, and
		// initData needs listView ready before it can set the adapter.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		refreshableListView = listView.getRefreshableView();
		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	@Override
	public void initData() {
		super.initData();
		ordersListItemDaos = new ArrayList<OrdersListItemDao>();
		mySubjectAdapter = new MySubjectAdapter(context, ordersListItemDaos,
				this);
		listView.setAdapter(mySubjectAdapter);
		// Runs on the still-empty list, so the "none" text shows until the first response arrives.
		updateAdapter();
		reqAllSubjectByNet(TYPE_REFRESH);
	}

	@Override
	public void initListener() {
		super.initListener();
		refreshableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				goOrderDetail(position);
			}

		});
	}

	/**
	 * 转到订单详情页面
	 */
	protected void goOrderDetail(int position) {
		// The click position counts one row ahead of the data rows, so position 1 maps to index 0
		// of the list.
		OrdersListItemDao dao = ordersListItemDaos.get(position - 1);
		if (dao != null) {
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("intent.key.intent.orders_id", dao.orders_id);
			startActivity(intent);
		}
	}

	/**
	 * 请求后台数据 refresh 刷新 ;0：刷新 1：刷新更多
	 * */
	private void reqAllSubjectByNet(final int loadType) {
		RequestParams params = new RequestParams();
		params.put("page", page + "");
		params.put("status", status); // 2已完成
		params.put("token", userMessageSingleton.token);

		Log.v(TAG, "------page=" + page);

		// Each callback calls dismiss, so the loading indicator closes on success and on failure
		// alike.
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.14/student/orders/showlist", params, new NetCallBack() {
			@Override
			public void onMySuccess(String result) {
				dismiss();
				stopRefresh();
				handleAllSubjectSuccessData(loadType, result);
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				stopRefresh();
				showShortToast(new OrderListDao(result).getMsg());
				// Undoes the increment from onPullUpToRefresh: if fetching page 3 fails, page
				// drops back to 2 and the next pull-up asks for page 3 again.
				if (loadType == TYPE_LOADMORE) {
					page--;
				}
			}
		});
	}

	/**
	 * 处理已完成课程的 获取课程成功的数据 loadType 刷新 ;0：刷新 1：刷新更多
	 * */
	protected void handleAllSubjectSuccessData(final int loadType, String result) {
		// 没有数据的时候
		if (JsonUtils.StringNullValue(result, "msg").equals("未有查询结果")) {
			// A msg equal to that text means the query found no rows. A load-more reverts page and
			// tells the user, and a refresh empties the list so the "none" view shows.
			if (loadType == TYPE_LOADMORE) {
				showShortToast("无更多内容！");
				page--;
			} else if (loadType == TYPE_REFRESH) {
				ordersListItemDaos.clear();
				updateAdapter();
			}
			refreshableListView.smoothScrollToPosition(0);
		} else {
			// 有数据的时候
			// 刷新 已完成
			if (loadType == TYPE_REFRESH) {
				// 更新数据
				ordersListItemDaos.clear();
				OrderListDao listDao = new OrderListDao(result);
				// A refresh swaps in the parsed list object instead of refilling the old one,
				// which is why updateAdapter hands the list back to the adapter.
				ordersListItemDaos = listDao.listItemDaos;
				updateAdapter();
				refreshableListView.smoothScrollToPosition(0);
			}
			// 刷新更多 已完成
			else if (loadType == TYPE_LOADMORE) {
				OrderListDao listDao = new OrderListDao(result);
				for (int i = 0; i < listDao.listItemDaos.size(); i++) {
					ordersListItemDaos.add(listDao.listItemDaos.get(i));
				}
				updateAdapter();
				if (page > 1) {
					// Scrolls to the last row of the earlier pages, with the formula taking ten
					// rows per page: after page 3 loads, the target is (3-1)*10-1 = 19.
					refreshableListView.smoothScrollToPosition((page - 1) * 10 - 1);
				}
			}
		}
	}

	/**
	 * 更新数据
	 */
	private void updateAdapter() {
		// An empty or null list hides the pull-to-refresh list and shows the "none" text in its
		// place.
		if (ordersListItemDaos == null || ordersListItemDaos.size() == 0) {
			none.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			none.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// The adapter is given the current list reference every time because a refresh replaces
		// the list object; without this it would keep drawing the old rows.
		mySubjectAdapter.listOrderItems = ordersListItemDaos;
		mySubjectAdapter.notifyDataSetChanged();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		reqAllSubjectByNet(TYPE_REFRESH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		reqAllSubjectByNet(TYPE_LOADMORE);
	}

	private void stopRefresh() {
		// Completion is posted one second later, so the pull indicator stays up for a second after
		// the response.
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				listView.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onCancleOrder(int position) {
	}

	@Override
	public void onDeleteOrder(final int position) {
		// Only the confirm button sends the delete request; the cancel listener does nothing.
		PopWindowUtils.generalPWWithTwoBt(context, "删除订单", "是否删除此订单？", false,
				"确认", "取消", new ClickButtonListener() {

					@Override
					public void onClick(View view) {
						reqDeleteOrder(position);
					}
				}, new ClickButtonListener() {

					@Override
					public void onClick(View view) {
					}
				});

	}

	/**
	 * 删除订单
	 */
	private void reqDeleteOrder(final int position) {
		// position is used exactly as the adapter reports it, with no one-row offset like in
		// goOrderDetail.
		if (ordersListItemDaos.size() != 0) {
			OrdersListItemDao dao = ordersListItemDaos.get(position);
			if (dao != null) {
				showLoad("");
				RequestParams params = new RequestParams();
				params.put("id", dao.orders_id);
				params.put("token", userMessageSingleton.token);
				RequestUtils.ClientPost("https://203.0.113.14/student/orders/delete", params, new NetCallBack() {
					@Override
					public void onMySuccess(String result) {
						dismiss();
						showShortToast(JsonUtils.StringNullValue(result, "msg"));
						// The row is removed locally only after the server accepts the delete; on
						// failure the list stays as it is and only the server's msg is shown.
						ordersListItemDaos.remove(position);
						updateAdapter();
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						dismiss();
						showShortToast(JsonUtils.StringNullValue(result, "msg"));
					}
				});
			}
		}
	}
}
