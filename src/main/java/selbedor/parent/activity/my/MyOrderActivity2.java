/*
 * Shows the server's paged bill list and a total amount, with pull-down to reload page 1 and
 * pull-up to append the next page. page holds the server page to request. It is raised before a
 * load-more request and stepped back when that request fails or reports no results, so it tracks
 * the last page loaded. reqBillShowList sends the request, and handleBillListSuccessData either
 * appends to or replaces listBills. updateAdapter then switches between the list and the empty
 * hint. Tapping a row opens OrderDetailActivity for that bill.
 */
package selbedor.parent.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import selbedor.parent.net.dao.BillData;
import selbedor.parent.net.dao.BillListDao;
import selbedor.parent.ui.adapter.AccountAdapter;
import selbedor.parent.utils.JsonUtils;

/**
 * 账单界面VIEW
 */
@ContentView(R.layout.aty_order)
public class MyOrderActivity2 extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ListView listView;
	@ViewInject(R.id.no_value)
	private TextView none;//空提示页面
	@ViewInject(R.id.fo_PullToRefreshListView)
	private PullToRefreshListView pullToRefreshListView;
	private AccountAdapter adapterAccount;
	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.ao_tv_amountMoney)
	private TextView tvMoneyAmount;
	private List<BillData> listBills;
	/**当前查询页*/
	private int page = 1;
	/**
	 * The type value travels through the request callback and decides whether results replace the
	 * list (0) or are appended (1).
	 */
	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1 ;
	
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
		initView();
		initData();
		initListener();
	}


	private void initView() {
		// initRefreshView assigns listView here, before initData calls listView.setAdapter, so
		// init has to keep this order.
		initTitle();
		initRefreshView();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText("我的账单");
	}

	@Override
	public void initData() {
		super.initData();
		listBills = new ArrayList<>();
		adapterAccount = new AccountAdapter(context, listBills);
		listView.setAdapter(adapterAccount);
		// listBills is still empty at this point, so this hides the list and shows the none hint
		// until data arrives.
		updateAdapter();
		reqInterNetData();
	}
	
	private void initRefreshView(){
		none.setVisibility(View.GONE);
		//初始化刷新
		listView = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
	}
	private void reqInterNetData(){
		reqBillAllAmount();
		reqBillShowList(TYPE_REFRESH);
	}
	

	@Override
	public void initListener() {
		super.initListener();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is shifted by one before indexing, so position 1 opens listBills
				// index 0.
				goOrderDetail(position - 1);
			}
		});
	}

	@OnClick(R.id.title_ll_back)
	private void itemsClick(View view){
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		default:
			break;
		}
	}

	
	/**总账单金额**/
	private void reqBillAllAmount(){
		RequestParams params = new RequestParams();
		params.put("token", userMessageSingleton.token);
		RequestUtils.ClientPost("https://203.0.113.14/student/bill/allamount", params, new NetCallBack() {
			
			@Override
			public void onMySuccess(String result) {
				JsonUtils.StringNullValue(result,"msg");
				String allAmount = JsonUtils.StringNullValue(result,"data");
				tvMoneyAmount.setText(allAmount);
			}
			
			@Override
			public void onMyFailure(Throwable error, String content) {
				String msg = JsonUtils.StringNullValue(content,"msg");
				showShortToast(msg);
				finish();
			}
		});
	}
	
	/**账单列表**/
	private void reqBillShowList(final int type){
		RequestParams params = new RequestParams();
		params.put("page", page+"");
		params.put("token", userMessageSingleton.token);
		// Both callbacks dismiss this loading dialog and schedule stopRefresh, whichever way the
		// request ends.
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.14/student/bill/showlist", params, new NetCallBack() {
			
			@Override
			public void onMySuccess(String result) {
				dismiss();
				stopRefresh();
				handleBillListSuccessData(result, type);
			}
			@Override
			public void onMyFailure(Throwable error, String content) {
				dismiss();
				stopRefresh();
				BillListDao billListDao = new BillListDao(content);
				showShortToast(billListDao.getMsg());
				// A failed load-more undoes the increment from onPullUpToRefresh: page 3 goes back
				// to 2. A failed refresh sets page back to 1.
				page = type == TYPE_LOADMORE ? page - 1 : 1;
			}
		});
	}

	/**处理加载成功的结果
	 * @param type 1 添加   0 覆盖
	 * */
	protected void handleBillListSuccessData(String result,int type) {
		BillListDao billListDao = new BillListDao(result);
		Log.i(TAG, "----------我接受到的交易记录条数有："+listBills.size());
		// The no-results case is detected only by comparing the server's msg text. On load-more,
		// page is stepped back so the next pull-up asks for the same page again. Either way, the
		// code below still processes the response's list.
		if(billListDao.getMsg().equals("未有查询结果")){
			if(type == TYPE_LOADMORE){
				showShortToast("无更多内容！");
				page--;
			}else if(type == TYPE_REFRESH){
				showShortToast(billListDao.getMsg());
			}
		}
		if(type == TYPE_LOADMORE){
			for (BillData data : billListDao.listBillDatas) {
				listBills.add(data);
			}
			updateAdapter();
		}else if(type == TYPE_REFRESH){
			listBills.clear(); 
			// After a refresh, the field points at the parsed response's own list. updateAdapter
			// then hands that same list to the adapter, so later appends go into it.
			listBills = billListDao.listBillDatas;
			updateAdapter();
			// A refresh scrolls back to the first row so the new page 1 is seen from the top.
			listView.smoothScrollToPosition(0);
		}
	}
	
	private void updateAdapter(){
		// When the list is empty, the whole pull-to-refresh view is hidden and the adapter is left
		// as it was. Only a non-empty list is pushed to the adapter.
		if(listBills.size() == 0){
			none.setVisibility(View.VISIBLE);
			pullToRefreshListView.setVisibility(View.GONE);
		}else{
			none.setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			adapterAccount.list = listBills;
			adapterAccount.notifyDataSetChanged();
		}
	}
	
	protected void goOrderDetail(int position){
		BillData billData = listBills.get(position);
		// A null entry is dropped from listBills instead of opening a detail screen.
		if(billData == null){
			listBills.remove(position);
		}else{
			Intent intent = new Intent(context, OrderDetailActivity.class);
			// The detail screen receives only the bill's orders_id, under this extra key.
			intent.putExtra("intent.key.intent.orders_id", billData.orders_id);
			startActivity(intent);
		}
	}
	
	
	/** 结束 刷新 请求 */
	private void stopRefresh() {
		pullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pullToRefreshListView.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page 1 and replaces the whole list.
		page = 1 ;
		reqBillShowList(TYPE_REFRESH);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// page is incremented before the request. The failure and no-results paths roll it back.
		page = page + 1 ;
		reqBillShowList(TYPE_LOADMORE);
	}



}
