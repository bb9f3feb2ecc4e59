/*
 * Lets a parent book a course and pay for it. On start it reads the teacher, course and optional
 * existing-order extras from the launching intent, then sends two requests: one for course details
 * that fill the price views, and one for the child list that feeds a bottom popup picker. The pay
 * button posts a checkout request and hands the returned order data to the Alipay or WeChat helper
 * chosen by wayOfPay. That request carries either the existing order id, or a new order built from
 * the chosen child, course, pay method and deposit flag. WeChat results arrive later through an
 * EventBus tag and are routed to the shared payListener.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataOrderAlipay;
import selbedor.parent.data.DataOrderWechat;
import selbedor.parent.model.ModelChildren;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.ChildListDao;
import selbedor.parent.net.dao.CourseDao2;
import selbedor.parent.net.dao.OrderCreateDao;
import selbedor.parent.pay.utils.AliPay;
import selbedor.parent.pay.utils.MyOrderObj;
import selbedor.parent.pay.utils.PayListener;
import selbedor.parent.pay.utils.PayState;
import selbedor.parent.pay.utils.WCPay;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.ViewHolder;

/**
 * 预定页面
 */

@ContentView(R.layout.aty_reserve_information)
public class SubscribeInformationActivity extends BaseActivity {

	@ViewInject(R.id.ari_iv_selectpay_alipay)
	private ImageView ivAliPaySelected;
	@ViewInject(R.id.ari_iv_selectpay_wc)
	private ImageView ivWcPaySelected;
	@ViewInject(R.id.ari_iv_selecter_pay_dj)
	private ImageView ivSubscribe;
	@ViewInject(R.id.ari_tv_money)
	private TextView tvMoney;
	@ViewInject(R.id.ari_tv_childSelected)
	private TextView tvChildSelected;
	
	private TypeStringAdapter adapterChildren;
	private PopupWindow pwChildren;
	private View viewPwChildren;
	private View parentView;
	private ListView lvPwChildren;
	
	/**
	 * True when the screen was opened to pay an existing order; checkout then sends only orders_id
	 * and payment_method, and a successful payment also posts the order-detail EventBus message.
	 */
	private boolean isOrders = false;
	private String teacher_id, course_id;//传递的数据
	private String orders_id,payment_method;
	private CourseDao2 courseDao2;
	
	/**
	 * Pay method code sent to the server and used by handleOrderData to pick the pay path: 1 for
	 * Alipay, 2 for WeChat; starting at 2 means WeChat is used unless Alipay is tapped.
	 */
	private int wayOfPay = 2;
	/**
	 * Deposit-only flag, flipped by clickSubscribe, sent as is_deposit "1" or "0", and deciding
	 * whether tvMoney shows deposit_price or special_price.
	 */
	private boolean isSelectedSubscribe = false;
	
	private DataOrderAlipay orderAlipay;
	private DataOrderWechat orderWechat;
	
	/**
	 * Kept index-aligned with childrens, so a list position picked in the popup names the same
	 * child whose id clickPay sends.
	 */
	private List<String> childrenName;//孩子的名字
	private List<ModelChildren> childrens;//网络请求到的孩子
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so WeChat results tagged for this screen
		// are received only while it exists.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		setTransParentStatusLine(this);
		initView();
		initData();

	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		teacher_id = intent.getStringExtra("intent.key.teacher_id");
		course_id = intent.getStringExtra("intent.key.course_id");
		
		/** 从订单的避免付款取出数据 */
		Bundle bundle = intent.getExtras();
		// These keys are set only when launched from an order; when absent, Bundle returns null
		// for the strings and false for the boolean, so checkout builds a new order.
		orders_id = bundle.getString("reciver.key.orders.id");
		payment_method = bundle.getString("reciver.key.payment.method");
		isOrders = bundle.getBoolean("reciver.key.is.order");
		
		// Must run before reqChildrenByNet, whose callback fills childrenName and sets the adapter
		// on lvPwChildren created here.
		initPwChildrenData();
		reqOrderDataByNet();
		reqChildrenByNet();
	}
	/** 选择孩子的的数据和PW的初始化 */
	private void initPwChildrenData() {
		adapterChildren = new TypeStringAdapter(context);
		childrenName	= new ArrayList<>();
		childrens = new ArrayList<>();
		viewPwChildren  = LayoutInflater.from(context).inflate(R.layout.pw_add, null);
		// A separately inflated copy of the screen layout, used only as the anchor passed to
		// showAtLocation.
		parentView = LayoutInflater.from(context).inflate(R.layout.aty_reserve_information, null);
		pwChildren = new PopupWindow(viewPwChildren, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lvPwChildren = ViewHolder.get(viewPwChildren, R.id.lv_pw_add);
		
		pwChildren.setTouchable(true);
		pwChildren.setOutsideTouchable(true);
		pwChildren.setAnimationStyle(R.style.PopupAnimation);
		lvPwChildren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen index is stored on the adapter; clickPay reads it back to pick the
				// child id.
				adapterChildren.chooseFlag = position;
				pwChildren.setFocusable(false);
				pwChildren.dismiss();
				tvChildSelected.setText(childrenName.get(position));
			}
		});
		// Any touch on the popup content closes it and consumes the event.
		pwChildren.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View v, MotionEvent event) {
				pwChildren.setFocusable(false);
				pwChildren.dismiss();
				return true;
			}
		});
	}
	private void initView() {
		initTitle();
	}
	@Override
	public void initTitle() {
		super.initTitle();
		((TextView)findViewById(R.id.title_tv_name)).setText("预定信息");
	}
	@OnClick({R.id.title_ll_back,R.id.ari_ll_selectSubscribe,
			R.id.ari_rl_wcpay,R.id.ari_rl_alipay,R.id.ari_bt_pay,R.id.ari_ll_choosechild})
	private void itemsClickListener(View view){
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.ari_ll_selectSubscribe://选择预定的点击事件
			clickSubscribe();
			break;
		case R.id.ari_rl_alipay://点击支付宝支付
			clickAliPay();
			break;
		case R.id.ari_rl_wcpay://点击微信支付
			clickWcPay();
			break;
		case R.id.ari_bt_pay://去支付按钮
			clickPay();
			break;
		case R.id.ari_ll_choosechild://选择孩子按钮
			clickChooseChildren();
			break;
		default:
			break;
		}
	}
	/** 重新选择孩子 */
	private void clickChooseChildren() {
		showChildrenPw();
	}
	/** 避免付款 请求参数*/
	private void clickPay() {
		if (childrens == null || childrens.size() ==0) {
			showShortToast("您还没添加孩子，请先去添加孩子！");
			return;
		}
		showLoad("");
		// Index chosen in the popup selects the child from the same list that produced the names.
		String child_id = childrens.get(adapterChildren.chooseFlag).getChild_id();//孩子id
		String customer_name = userMessageSingleton.real_name;
		String customer_telephone = userMessageSingleton.login_name;
		// For example, with Alipay tapped and the deposit toggled on, payment_method is "1" and
		// is_deposit is "1".
		String payment_method = this.wayOfPay + "";
		String is_deposit = (isSelectedSubscribe ? 1 : 0) + "";
		String token = userMessageSingleton.token;
		RequestParams params = new RequestParams();
		/** 判断是否是从订单过来的*/
		if (isOrders) {
			params.put("orders_id", orders_id);
			params.put("payment_method", payment_method);
		} else {
			params.put("customer_name", customer_name);
			params.put("customer_telephone", customer_telephone);
			params.put("child_id", child_id);
			params.put("products_id[]", course_id);
			params.put("cart_quantity[]", "1");
			params.put("payment_method", payment_method);
			params.put("is_deposit", is_deposit);
		}
		params.put("token", token);
		// On success the response is parsed into OrderCreateDao and passed on for payment; on
		// failure the server's msg is shown.
		RequestUtils.ClientPost("https://203.0.113.14/student/checkout/confirmation", params, new NetCallBack(){
			@Override
			public void onMySuccess(String result) {
				dismiss();
				OrderCreateDao createDao = new OrderCreateDao(result);
				handleOrderData(createDao);
			};
			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
			};
		});
	}
	/** 点击微信支付*/
	private void clickWcPay() {
		ivAliPaySelected.setImageResource(R.drawable.pay_normal);
		ivWcPaySelected.setImageResource(R.drawable.pay_selected);
		this.wayOfPay = 2;//微信支付
	}
	/** 点击支付宝支付 */
	private void clickAliPay() {
		ivWcPaySelected.setImageResource(R.drawable.pay_normal);
		ivAliPaySelected.setImageResource(R.drawable.pay_selected);
		this.wayOfPay = 1;//支付宝支付
	}
	/** 点击支付定金 */
	private void clickSubscribe() {
		// Each tap flips the flag, so the price shown alternates between deposit and full special
		// price.
		isSelectedSubscribe = !isSelectedSubscribe;
		if (isSelectedSubscribe) {
			ivSubscribe.setImageResource(R.drawable.logo_selected);
			tvMoney.setText(courseDao2.deposit_price);
		}else {
			ivSubscribe.setImageResource(R.drawable.logo_normal);
			tvMoney.setText(courseDao2.special_price);
		}
	}
	/** 课程信息的网络请求 */
	private void reqOrderDataByNet() {
		RequestParams params = new RequestParams();
		params.put("course_id", course_id);
		showLoad("");
		// On failure the screen closes, since the booking cannot be shown or priced without course
		// details.
		RequestUtils.ClientPost("https://203.0.113.14/open/course/detail", params, new NetCallBack() {
			@Override
			public void onMySuccess(String result) {
				dismiss();
				courseDao2 = new CourseDao2(result);
				putDataToView();
			}
			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
				finish();
			}
		});
	}
	/**
	 * Fills the course views from courseDao2 once the detail request succeeds.
	 */
	protected void putDataToView() {
		if (courseDao2 == null) {
			finish();
		}
		TextView tvTime = (TextView) findViewById(R.id.ari_tv_class_time);
		TextView tvAddress = (TextView) findViewById(R.id.ari_tv_class_address);
		TextView tvPrice = (TextView) findViewById(R.id.ari_tv_class_price);
		TextView tvSubName = (TextView) findViewById(R.id.ari_tv_subName);
		tvTime.setText(courseDao2.start_date);
		tvAddress.setText(courseDao2.full_address);
		tvPrice.setText(courseDao2.special_price);
		tvSubName.setText(courseDao2.subject_name);
		// Applies the same deposit rule as clickSubscribe so tvMoney matches the toggle state.
		if (isSelectedSubscribe) {
			tvMoney.setText(courseDao2.deposit_price);
		} else {
			tvMoney.setText(courseDao2.special_price);
		}
	}
	/** 孩子列表的网络请求 */
	private void reqChildrenByNet() {
		RequestParams params = new RequestParams();
		params.put("token", userMessageSingleton.token);
		RequestUtils.ClientPost("https://203.0.113.14/student/child/showlist", params, new NetCallBack() {
			@Override
			public void onMySuccess(String result) {
				// No loading indicator is shown for this request; on failure childrens stays
				// empty, so both the picker and the pay button show the add-child prompt.
				ChildListDao childListDao = new ChildListDao(result);
				showChildrenSelectPW(childListDao);
			}
			@Override
			public void onMyFailure(Throwable error, String result) {
				String msg = JsonUtils.StringNullValue(result,"msg");
				showShortToast(msg);
			}
		});
	}
	protected void showChildrenSelectPW(ChildListDao childListDao) {
		// An empty or missing list leaves childrens as the empty list made in initPwChildrenData.
		if (childListDao == null || childListDao.getChildrens()==null || childListDao.getChildrens().size()==0 ) {
			return;
		}
		/** 使用全局变量来存储所有的孩子的信息*/
		childrens = childListDao.getChildrens();
		
		// Cleared before refilling so names stay aligned with the new childrens list.
		childrenName.clear();  
		for(int i=0;i<childrens.size();i++){
			ModelChildren children = childrens.get(i);
			childrenName.add(children.getName());
		}
		adapterChildren.nameList = childrenName;
		lvPwChildren.setAdapter(adapterChildren);
		// The first child is displayed as the default choice.
		tvChildSelected.setText(childrenName.get(0));
	}
	private void showChildrenPw() {
		if (childrens ==null || childrens.size() ==0) {
			showShortToast("您还没有添加孩子，请您先去添加孩子！");
			return;
		}
		// Made focusable only while shown; each dismiss path sets it back to false first.
		pwChildren.setFocusable(true);
		pwChildren.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}
	/** 避免付款处理*/
	protected void handleOrderData(OrderCreateDao createDao) {
		orderAlipay = createDao.getOrderAlipay();
		orderWechat = createDao.getOrderWechat();
		/** 调支付界面 */
		if (wayOfPay == 1) {
			payByAlipay();
		} else if(wayOfPay == 2){
			payByWechat();
		} else {
			showShortToast("请选择支付方式！");
		}
	}
	/**
	 * Shared handler for WeChat results delivered through EventBus: "-1" shows failure, "-2" shows
	 * cancellation, and other failure codes show nothing.
	 */
	private PayListener payListener = new PayListener() {
		
		@Override
		public void successListener(Object order) {
			showShortToast("支付成功！");
			postEBMsgToOrderDetail();
			finish();
		}
		
		@Override
		public void failedListener(Object order) {
			String payCode = (String) order;
			if (payCode.equals("-1")) {
				showShortToast("支付失败！");
			} else if(payCode.equals("-2")){
				showShortToast("支付取消！");
			}
		}
	};

	private void payByWechat() {
		if (orderWechat == null) {
			return;
		}
		// The WeChat amount comes from the displayed price text, not from the server's order data.
		String price = tvMoney.getText().toString();//显示的课程价或定金
		if (price == null || price.isEmpty()) {
			showShortToast("支付金额不能为空！");
			return;
		}
		double money = Double.valueOf(price);
		if (money <= 0) {
			showShortToast("支付金额必须大于0！");
			return;
		}
		// Yuan to fen: "12.5" gives 1250.0 and is sent as "1250"; Math.round absorbs binary error
		// such as 0.29 * 100 = 28.999999999999996, which becomes 29.
		money = money * 100;//转成单位分
		MyOrderObj myOrderObj = new MyOrderObj();
		myOrderObj.setOrderWechat(orderWechat);
		myOrderObj.setPrice(Math.round(money)+"");
		
		PayState payState = PayState.newInstance();
		WCPay wcPay = payState.getWCPayInstance(context);
		wcPay.setOrderObj(myOrderObj).startPay(payListener);;
	}
	/** 调支付宝支付 */
	private void payByAlipay() {
		// The Alipay amount is the server's total_fee, passed through unchanged without unit
		// conversion.
		String price = orderAlipay.total_fee;
		if (price == null || price.isEmpty()) {
			showShortToast("支付金额不能为空！");
			return;
		}
		if (Double.valueOf(price) <= 0) {
			showShortToast("支付金额必须大于0！");;
			return;
		}
		
		MyOrderObj myOrderObj = new MyOrderObj();
		myOrderObj.setOrderAlipay(orderAlipay);
		myOrderObj.setPrice(price);
		
		PayState payState = PayState.newInstance();
		AliPay aliPay = payState.getAlipayInstance(context);
		// Uses its own inline listener, so Alipay failures produce no message.
		aliPay.setOrderObj(myOrderObj).startPay(new PayListener() {
			@Override
			public void successListener(Object order) {
				showShortToast("支付成功！");
				postEBMsgToOrderDetail();
				finish();
			}
			@Override
			public void failedListener(Object order) {
				
			}
		});;
	}
	/** 接收微信支付结果*/
	@Subscriber(tag = "eventbus.tag.pay.wechat.result.errCode")
	private void receiveEBMsgFromWCPayResult(Object object){
		// The EventBus payload is the WeChat errCode as a String; "0" means success, "-1" and "-2"
		// are failures, and other codes are ignored.
		String wcPayResult = (String) object;
		switch (wcPayResult) {
		case "0":
			payListener.successListener(wcPayResult);
			break;
		case "-1":
			payListener.failedListener(wcPayResult);
			break;
		case "-2":
			payListener.failedListener(wcPayResult);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	};
	/**
	 * 向订单详情的界面的内容
	 */
	private void postEBMsgToOrderDetail() {
		// Posts true under this tag only when paying an existing order, so a subscriber on the
		// order detail side can react.
		if (isOrders) {
			EventBus.getDefault().post(true, "tag.eventbus.pay.success");	
		}
	}
}
