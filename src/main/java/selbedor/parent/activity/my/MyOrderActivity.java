/*
 * Shows a bill screen whose list is built locally: twelve month rows counting down from 12 to 1. A
 * total amount is fetched from the server and shown alongside. init runs view setup, title, data
 * and listeners in that order. initData has to run before initListener because the click handler
 * reads listData and orderAdapter. Tapping a row flips that month's expanded flag and redraws the
 * adapter. Pulling either way loads nothing; it only closes the refresh indicator after one
 * second.
 */
package selbedor.parent.activity.my;

import android.os.Bundle;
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
import selbedor.parent.data.DataMyAccount;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.ui.adapter.FrgOrderAdapter;
import selbedor.parent.utils.JsonUtils;

/**
 * 账单界面VIEW
 */
@ContentView(R.layout.aty_order)
@Deprecated
public class MyOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private ListView listView;
	@ViewInject(R.id.no_value)
	private TextView no_value;//空提示页面
	@ViewInject(R.id.fo_PullToRefreshListView)
	private PullToRefreshListView xlv_value;
	private FrgOrderAdapter orderAdapter;
	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.ao_tv_amountMoney)
	private TextView tvMoneyAmount;
	private List<DataMyAccount> listData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}
	
	@Override
	public void init() {
		super.init();
		// context has to be set before initData, which hands it to FrgOrderAdapter.
		context = this;
		initView();
		initTitle();
		initData();
		initListener();
	}

	private void initView() {
		//初始化刷新
		xlv_value.setMode(PullToRefreshBase.Mode.BOTH);
		xlv_value.setOnRefreshListener(this);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText("我的账单");
	}

	@Override
	public void initData() {
		super.initData();
		listData = new ArrayList<>();
		// The loop counts down, so the first row is month 12 and the last is month 1. Each row
		// starts collapsed with no detail data.
		for (int i = 12; i >=1 ; i--) {
			DataMyAccount data = new DataMyAccount("2015年"+i+"月", false, null);
			listData.add(data);
		}
		orderAdapter = new FrgOrderAdapter(context, listData);
		xlv_value.setAdapter(orderAdapter);
		listView = xlv_value.getRefreshableView();
		reqInterNetData();
	}
	
	private void reqInterNetData(){
		reqAllAmount();
	}
	

	@Override
	public void initListener() {
		super.initListener();
		xlv_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is shifted by one before indexing, so position 1 maps to
				// listData index 0.
				if(listData.get(position-1).isPull()){
					listData.get(position-1).setPull(false);
				}else{
					listData.get(position-1).setPull(true);
				}
				orderAdapter.list = listData;
				orderAdapter.notifyDataSetChanged();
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
	private void reqAllAmount(){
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
				// On failure the server's msg text is shown as a toast and the screen is closed,
				// so the month list is not left on display.
				String msg = JsonUtils.StringNullValue(content,"msg");
				showShortToast(msg);
				finish();
			}
		});
		
	}
	

	/** 结束 刷新 请求 */
	private void stopRefresh() {
		// Posting on the view runs the completion on the UI thread after 1000 ms, which keeps the
		// refresh animation visible for about a second.
		xlv_value.postDelayed(new Runnable() {
			@Override
			public void run() {
				xlv_value.onRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		stopRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		stopRefresh();
	}



}
