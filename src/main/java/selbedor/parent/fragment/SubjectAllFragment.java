/*
 * Lists orders from a paged server request in a pull-to-refresh list, opens order detail on tap,
 * and lets rows cancel or delete an order after a confirmation popup. init wires the list, creates
 * the adapter over ordersListItemDaos, shows the empty state and requests page 1. Pull-down resets
 * page to 1 and replaces the list; pull-up increments page and appends, and page is rolled back
 * when that request fails or finds nothing. updateAdapter is the single place that pushes the
 * current list into the adapter and switches between the list and the no_value view.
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

@SuppressWarnings("deprecation")
public class SubjectAllFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>, OrderOperationListener {

	private final static String TAG = "SubjectAllFragment";

	private Context context;
	private View view;
	private ListView refreshableListView;
	@ViewInject(R.id.fma_lv)
	private PullToRefreshListView listView;
	@ViewInject(R.id.no_value)
	private TextView none;

	/**
	 * A 1-based page number sent with each request; only the two refresh callbacks and the
	 * rollback paths change it.
	 */
	private int page = 1; // 页码

	// 订单数据得集合
	private List<OrdersListItemDao> ordersListItemDaos;

	// 订单列表的适配器
	private MySubjectAdapter mySubjectAdapter;

	/**
	 * Passed through reqAllSubjectByNet to the callbacks so the response handler knows whether to
	 * replace the list or append to it.
	 */
	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_mysubject_all, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void init() {
		super.init();
		context = getActivity();
		setTransParentStatusLine(view);
		initView();
		// 初始化数据
		initData();
		// 初始化监听
		initListener();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Item clicks, the adapter and scrolling use this inner ListView, while the mode, the
		// refresh listener and visibility are set on the wrapper.
		refreshableListView = listView.getRefreshableView();
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		super.initData();
		ordersListItemDaos = new ArrayList<OrdersListItemDao>();
		mySubjectAdapter = new MySubjectAdapter(context, ordersListItemDaos,
				this);
		// The adapter is bound to the empty list first, so the empty view shows until the first
		// response arrives.
		refreshableListView.setAdapter(mySubjectAdapter);
		// 更新显示，显示没有值
		updateAdapter();

		// 根据网络进行 刷新 结果
		reqAllSubjectByNet(TYPE_REFRESH);
	}

	/**
	 * 初始化监听
	 */
	@Override
	public void initListener() {
		Log.v(TAG, "设置监听事件");
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// 点击进入 订单详情
						goOrderDetail(pos);
					};
				});
	}

	/**
	 * 功能：点击进入 订单详情
	 * 
	 * @param pos
	 *            点击ListView的位置
	 */
	protected void goOrderDetail(int pos) {
		// The inner ListView counts the pull-to-refresh header as position 0, so pos - 1 gives the
		// list index; tapping the first order gives pos 1 and index 0.
		OrdersListItemDao orderItemDao = ordersListItemDaos.get(pos - 1);
		if (orderItemDao != null) {
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("intent.key.intent.orders_id",
					orderItemDao.orders_id);
			startActivity(intent);
		}
	}

	/**
	 * 功能：根据网络请求 所有订单数据
	 * 
	 * @param loadType 0 : 刷新, 1 : 加载更多
	 */
	private void reqAllSubjectByNet(final int loadType) {
		RequestParams params = new RequestParams();
		// Sends page as a string with descending order and status "0", plus the user's token.
		params.put("page", page + "");
		params.put("order", "desc");
		params.put("status", "0");
		params.put("token", userMessageSingleton.token);
		// The loading dialog is dismissed and the refresh indicator closed in both callbacks,
		// before the response is handled.
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.14/student/orders/showlist", params,
				new NetCallBack() {
					@Override
					public void onMySuccess(String response) {
						dismiss();
						stopRefresh();
						handleAllSubjectSuccessData(loadType, response);
					}

					@Override
					public void onMyFailure(Throwable throwable, String response) {
						dismiss();
						stopRefresh();
						// The failure body is parsed with OrderListDao only to read its message
						// for the toast.
						OrderListDao orderListDao = new OrderListDao(response);
						// 显示错误值
						showShortToast(orderListDao.getMsg());
						// A failed load-more rolls page back so the next pull-up asks for the same
						// page again; for example, a failed page 3 returns page to 2.
						if (loadType == TYPE_LOADMORE) {
							page--;
						}
					}
				});
	}

	/**
	 * 功能：处理返回的请求码为200的数据信息
	 * 
	 * @param loadType
	 * @param response
	 */
	protected void handleAllSubjectSuccessData(int loadType, String response) {
		// A msg equal to "未有查询结果" means no rows. On load-more the page is rolled back with a
		// no-more toast; on refresh the list is emptied so the empty view shows.
		String errorMsg = JsonUtils.StringNullValue(response, "msg");
		if (errorMsg.equals("未有查询结果")) {
			if (loadType == TYPE_LOADMORE) {
				showShortToast("无更多内容！");
				page--;
			} else if (loadType == TYPE_REFRESH) {
				showShortToast(errorMsg);
				ordersListItemDaos.clear();
				updateAdapter();
			}
		} else {
			if (loadType == TYPE_REFRESH) {
				ordersListItemDaos.clear();
				OrderListDao orderListDao = new OrderListDao(response);
				// Refresh swaps in the parsed list as a new object, so updateAdapter must reassign
				// the adapter's listOrderItems rather than rely on the old reference.
				ordersListItemDaos = orderListDao.listItemDaos;
				updateAdapter();
				refreshableListView.smoothScrollToPosition(0);
			} else if (loadType == TYPE_LOADMORE) {
				OrderListDao orderListDao = new OrderListDao(response);
				// Load-more appends the parsed rows to the end of the existing list, in the order
				// they were returned.
				for (int i = 0; i < orderListDao.listItemDaos.size(); i++) {
					ordersListItemDaos.add(orderListDao.listItemDaos.get(i));
				}
				updateAdapter();
				if (refreshableListView.getCount() > 0) {
					// Treats each page as 10 rows and scrolls to the last row of the previous
					// page; after loading page 3 the target is (3 - 1) * 10 - 1 = 19.
					int selectedPostion = (page - 1) * 10 - 1;
					Log.v(TAG, "------selectedPostion=" + selectedPostion);
					refreshableListView.smoothScrollToPosition(selectedPostion);
				}
			}
		}
	}

	private void updateAdapter() {
		// A null or empty list hides the wrapper and shows no_value; any rows reverse that.
		if (ordersListItemDaos == null || ordersListItemDaos.size() == 0) {
			none.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			none.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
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

	/**
	 * Closes the refresh indicator 1000 ms after a response; it is called from both the success
	 * and failure paths of the list request.
	 */
	private void stopRefresh() {
		// 完成刷新
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Call onRefreshComplete when the list has been refreshed.
				listView.onRefreshComplete();
			}
		}, 1000);
	}

	// 取消订单
	@Override
	public void onCancleOrder(final int position) {
		// The cancel request is sent only when the first button is confirmed; the second button's
		// listener is empty.
		PopWindowUtils.generalPWWithTwoBt(context, "取消订单", "是否取消此订单？", false,
				"确认", "取消", new ClickButtonListener() {

					@Override
					public void onClick(View v) {
						reqCacleOrder(position);
					}

				}, new ClickButtonListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}

	// 删除订单
	@Override
	public void onDeleteOrder(final int position) {
		PopWindowUtils.generalPWWithTwoBt(context, "删除订单", "是否删除此订单？", false,
				"确认", "取消", new ClickButtonListener() {

					@Override
					public void onClick(View v) {
						reqDeleteOrder(position);
					}

				}, new ClickButtonListener() {

					@Override
					public void onClick(View v) {
					}
				});
	}

	/**
	 * Unlike goOrderDetail, position indexes ordersListItemDaos directly with no header offset,
	 * and an empty list returns without a request. On success the row is removed locally and the
	 * view redrawn instead of reloading the page.
	 */
	private void reqDeleteOrder(final int position) {
		if (ordersListItemDaos.size() == 0) {
			return;
		}
		OrdersListItemDao orderItemDao = ordersListItemDaos.get(position);
		if (orderItemDao != null) {
			showLoad("");
			RequestParams params = new RequestParams();
			params.put("id", orderItemDao.orders_id);
			params.put("token", userMessageSingleton.token);
			RequestUtils.ClientPost("https://203.0.113.14/student/orders/delete", params,
					new NetCallBack() {
						@Override
						public void onMySuccess(String response) {
							dismiss();
							showShortToast(JsonUtils.StringNullValue(response, "msg"));
							ordersListItemDaos.remove(position);
							updateAdapter();
						}

						@Override
						public void onMyFailure(Throwable throwable,
								String response) {
							dismiss();
							showShortToast(JsonUtils.StringNullValue(response, "msg"));
						}
					});
		}
	}

	private void reqCacleOrder(final int position) {
		if (ordersListItemDaos.size() == 0) {
			return;
		}
		OrdersListItemDao orderItemDao = ordersListItemDaos.get(position);
		if (orderItemDao != null) {
			showLoad("");
			RequestParams params = new RequestParams();
			params.put("id", orderItemDao.orders_id);
			params.put("token", userMessageSingleton.token);
			RequestUtils.ClientPost("https://203.0.113.14/student/orders/cancel", params,
					new NetCallBack() {
						@Override
						public void onMySuccess(String response) {
							dismiss();
							showShortToast(JsonUtils.StringNullValue(response, "msg"));
							// Cancel keeps the row, sets its orders_status to "3" locally and
							// redraws, so no list request is made.
							ordersListItemDaos.get(position).orders_status = "3";
							updateAdapter();
						}

						@Override
						public void onMyFailure(Throwable throwable,
								String response) {
							dismiss();
							showShortToast(JsonUtils.StringNullValue(response, "msg"));
						}
					});
		}
	}

}
