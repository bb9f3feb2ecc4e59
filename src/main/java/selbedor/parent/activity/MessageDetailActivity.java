/*
 * Shows one pushed message passed in through the Intent. initData reads a serialized ModelMessage2
 * under a fixed key; when it is missing the screen shows a toast and finishes. Otherwise it fills
 * in the time and content and sets the view-order button's visibility by content type. The button
 * opens OrderDetailActivity with the orders_id taken from the message's extras.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import selbedor.parent.activity.my.OrderDetailActivity;
import selbedor.parent.base.BaseActivity;
import selbedor.parent.model.ModelMessage2;
import selbedor.parent.utils.JsonUtils;

@ContentView(R.layout.aty_toast_message)
public class MessageDetailActivity extends BaseActivity {
	
	@ViewInject(R.id.tm_tv_contain)
	private TextView tvContent;
	@ViewInject(R.id.ts_tv_time)
	private TextView tvTime;
	@ViewInject(R.id.tm_look_order)
	private Button btLookOrder;
	@ViewInject(R.id.ts_iv_type)
	private ImageView ivFlag;
	
	private ModelMessage2 modelMessage2;

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	/* (non-Javadoc)
	 * @see selbedor.parent.base.BaseActivity#init()
	 */
	@Override
	public void init() {
		super.init();
		// context is not declared in this class, so this assigns the field inherited from
		// BaseActivity, which goOrderDetail later uses to build its Intent.
		context = this;
		setTransParentStatusLine(this);
		// initView runs before initData, so the title is set even when initData finishes the
		// screen for lack of a message.
		initView();
		initData();
		initListener();
	}

	/** 
	 * 设置标题
	 */
	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.title_tv_name);
		tvTitle.setText("提示消息");
	}

	/* (non-Javadoc)
	 * @see selbedor.parent.base.BaseActivity#initData()
	 */
	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		// The cast assumes the extra under this key is a ModelMessage2.
		modelMessage2 = (ModelMessage2) intent.getExtras().getSerializable("bundle.key.model.message_2");
		if(modelMessage2 == null) {
			this.showShortToast("找不到相关记录");
			this.finish();
			// finish does not stop the method, so the return is what keeps putDataToUI from
			// running with a null message.
			return;
		}
		putDataToUI();
		
	}

	/** 
	 * 将数据加载到UI
	 */
	private void putDataToUI() {
		String time = JsonUtils.StringNullValue(modelMessage2.getExtras(), "time");
		String content_type = modelMessage2.getContent_type();
		//设置时间
		tvTime.setText(time);
		//设置内容
		tvContent.setText(modelMessage2.getMsg_content());
		//根据消息类型显示或隐藏查看订单按钮
		switch (content_type) {
		case "order_cancel": //订单取消
			btLookOrder.setVisibility(View.VISIBLE);
			break;
		case "appraise": //评论
			btLookOrder.setVisibility(View.GONE);
			break;
		case "pay_finish": //订单支付完成
			btLookOrder.setVisibility(View.VISIBLE);
			break;
		}
		 
	}

	/* (non-Javadoc)
	 * @see selbedor.parent.base.BaseActivity#initListener()
	 */
	@Override
	public void initListener() {
		super.initListener();
	}
	
	
	/** 
	 * 按钮点击事件监听
	 */
	@OnClick({R.id.tm_look_order,R.id.title_ll_back})
	private void itemsClickListener(View view) {
		switch (view.getId()) {
		case R.id.tm_look_order: ///查看订单,进入订单详情
			goOrderDetail();
			break;
		case R.id.title_ll_back: //返回上一界面
			this.finish();
			break;

		default:
			break;
		}
	}


	/** 
	 * 查看订单详情
	 */
	private void goOrderDetail() {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		// The id is read from the message's extras by the key orders_id and passed on under the
		// key that OrderDetailActivity reads.
		String orders_id = JsonUtils.StringNullValue(modelMessage2.getExtras(), "orders_id");
		intent.putExtra("intent.key.intent.orders_id", orders_id);
		startActivity(intent);
	}

}
