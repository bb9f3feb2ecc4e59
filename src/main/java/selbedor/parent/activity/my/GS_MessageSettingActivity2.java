/*
 * Shows six message-notification switches, loads their on/off state, and sends every change to the
 * server before storing it locally. initView fills ivSwitchs, and initData sizes switchNews from
 * it, so initView must run first. When the network is up, the states come from the server.
 * Otherwise they come from the single saved ModelSettingNewStatus2 row. A tap flips one entry of
 * switchNews at once and posts all six values. On success the row is rewritten; on failure only
 * that entry is flipped back. Position i means the same switch in ids, ivSwitchs, switchNews and
 * the server key list.
 */
package selbedor.parent.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.model.ModelSettingNewStatus2;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.SettingSmsDao;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.MyNetUtils;

/**
 * 
 * 描述:新的消息设置页面
 */
@ContentView(R.layout.aty_setting_news)
public class GS_MessageSettingActivity2 extends BaseActivity {
	/**
	 * One image per switch, in the order of the ids array in initView; updateUI and clickSwitch
	 * index it in step with switchNews.
	 */
	private ImageView[] ivSwitchs;
	/**
	 * Current state per switch (true = ON), shared by the network callbacks, the DB load and save,
	 * and the redraw.
	 */
	private boolean[] switchNews;
	private DbUtils dbUtils;
	/**
	 * Model persisted as the only row of its table. It starts as an all-ON default with first
	 * field "1", which getMsgFromDB may replace with the stored row.
	 */
	private ModelSettingNewStatus2 settingNewStatus2;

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
		initView();
		initData();
		initListener();
	}

	private void initView() {
		TextView tv_title = (TextView) findViewById(R.id.title_tv_name);
		tv_title.setText("消息设置");

		// Order matters: index 0 here pairs with "msg_power" in reqSettingSetSms and with
		// switchNews[0] everywhere else, through index 5 and "sms_power".
		int[] ids = {
				R.id.fna_switch_all,
				R.id.fna_switch_subject_classed,
				R.id.fna_switch_subject_class_changed,
				R.id.fna_switch_subject_collect_changed,
				R.id.fna_switch_order_pay,
				R.id.fna_switch_system_cxhd};
		ivSwitchs = new ImageView[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ivSwitchs[i] = (ImageView) findViewById(ids[i]);
		}
	}

	@Override
	public void initData() {
		super.initData();
		// 默认都是打开的
		switchNews = new boolean[ivSwitchs.length];
		for (int i = 0; i < switchNews.length; i++) {
			switchNews[i] = true;
		}
		dbUtils = ParentApplication.getDbUtils();
		settingNewStatus2 = new ModelSettingNewStatus2();
		// This default is used on the network path, where the DB is never read, so
		// updateSettingNewsDB still has an object to fill and save.
		settingNewStatus2 = new ModelSettingNewStatus2("1", "ON", "ON", "ON",
				"ON", "ON", "ON");

		// The source is chosen once per screen start. A server response updates only the switches,
		// while a DB read also replaces settingNewStatus2.
		if (MyNetUtils.isNetworkAvailable(context)) {
			reqMsgFromNet();
		} else {
			getMsgFromDB();
		}
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@OnClick(R.id.title_ll_back)
	private void itemsClickListener(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	@OnClick({
			R.id.fna_switch_all,
			R.id.fna_switch_subject_classed,
			R.id.fna_switch_subject_class_changed,
			R.id.fna_switch_subject_collect_changed,
			R.id.fna_switch_order_pay,
			R.id.fna_switch_system_cxhd})
	private void switchsClickListener(View v) {
		switch (v.getId()) {
		case R.id.fna_switch_all:
			clickSwitch(0);
			break;
		case R.id.fna_switch_subject_classed:
			clickSwitch(1);
			break;
		case R.id.fna_switch_subject_class_changed:
			clickSwitch(2);
			break;
		case R.id.fna_switch_subject_collect_changed:
			clickSwitch(3);
			break;
		case R.id.fna_switch_order_pay:
			clickSwitch(4);
			break;
		case R.id.fna_switch_system_cxhd:
			clickSwitch(5);
			break;
		}
	}

	private void clickSwitch(int allTypeIndex) {
		// With no network the state is left untouched, so the switches never differ from what the
		// server has accepted.
		if (!MyNetUtils.isNetworkAvailable(context)) {
			showShortToast("您的网络未连接，请在联网状态下更改您的消息设置！");
		} else {
			// Optimistic flip and redraw before the request; onMyFailure in reqSettingSetSms
			// undoes it.
			switchNews[allTypeIndex] = !switchNews[allTypeIndex];
			ivSwitchs[allTypeIndex].setImageResource(switchNews[allTypeIndex] ? R.drawable.logo_switch_open_green
					: R.drawable.logo_switch_close_green);
			reqSettingSetSms(allTypeIndex);
		}
	}

	private void reqMsgFromNet() {
		RequestParams params = new RequestParams();
		params.put("token", userMessageSingleton.token);
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.14/student/setting/getsms", params,
				new NetCallBack() {

					@Override
					public void onMySuccess(String result) {
						dismiss();
						SettingSmsDao dao = new SettingSmsDao(result);
						handleNetToMsg(dao);
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						// On failure the server's "msg" field is shown, and the switches keep
						// their all-true start values.
						dismiss();
						String msg = JsonUtils.StringNullValue(result, "msg");
						showShortToast(msg);
					}
				});

	}

	// @formatter:off
	// msg_power消息通知
	// msg_pay_finish支付成功
	// msg_apraise点评通知
	// msg_goclass上课提醒
	// msg_order_cancel 消息通知
	// sms_power手机通知
	// @formatter:on
	private void reqSettingSetSms(final int allTypeIndex) {
		// The request carries the full state, not just the changed key. For example, tapping index
		// 2 while all are on sends msg_apraise=OFF and the other five as ON.
		RequestParams params = new RequestParams();
		String[] kList = {
				"msg_power",
				"msg_pay_finish",
				"msg_apraise",
				"msg_goclass",
				"msg_order_cancel",
				"sms_power"};
		for (int i = 0; i < kList.length; i++) {
			params.put(kList[i], switchNews[i] ? "ON" : "OFF");
		}
		params.put("token", userMessageSingleton.token);
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.14/student/setting/setsms", params,
				new NetCallBack() {

					@Override
					public void onMySuccess(String result) {
						// The local row is updated only after the server accepts the change.
						dismiss();
						JsonUtils.StringNullValue(result, "msg");
						updateSettingNewsDB();
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						dismiss();
						String msg = JsonUtils.StringNullValue(result, "msg");
						showShortToast(msg);
						// Reverts just the tapped switch, then redraws all six from switchNews.
						switchNews[allTypeIndex] = !switchNews[allTypeIndex];
						updateUI();
					}
				});

	}

	protected void handleNetToMsg(SettingSmsDao dao) {
		// Only the exact string "ON" counts as on; any other value sets the switch off.
		switchNews[0] = dao.getMsg_power().equals("ON");
		switchNews[1] = dao.getMsg_pay_finish().equals("ON");
		switchNews[2] = dao.getMsg_apraise().equals("ON");
		switchNews[3] = dao.getMsg_goclass().equals("ON");
		switchNews[4] = dao.getMsg_order_cancel().equals("ON");
		switchNews[5] = dao.getSms_power().equals("ON");
		updateUI();
	}

	private void getMsgFromDB() {
		try {
			settingNewStatus2 = dbUtils
					.findFirst(ModelSettingNewStatus2.class);
			// An empty table falls back to all-ON with first field "1", matching the default in
			// initData.
			if (settingNewStatus2 == null) {
				settingNewStatus2 = new ModelSettingNewStatus2("1", "ON", "ON",
						"ON", "ON", "ON", "ON");
			}
			updateUIByModel();
		} catch (DbException e) {
			// On a DB error nothing is redrawn, and switchNews stays all true.
			e.printStackTrace();
		}
	}

	private void updateUIByModel() {
		switchNews[0] = settingNewStatus2.getMsg_power().equals("ON");
		switchNews[1] = settingNewStatus2.getMsg_pay_finish().equals("ON");
		switchNews[2] = settingNewStatus2.getMsg_apraise().equals("ON");
		switchNews[3] = settingNewStatus2.getMsg_goclass().equals("ON");
		switchNews[4] = settingNewStatus2.getMsg_order_cancel().equals("ON");
		switchNews[5] = settingNewStatus2.getSms_power().equals("ON");
		updateUI();
	}

	private void updateUI() {
		for (int i = 0; i < switchNews.length; i++) {
			ivSwitchs[i]
					.setImageResource(switchNews[i] ? R.drawable.logo_switch_open_green
							: R.drawable.logo_switch_close_green);
		}
	}

	protected void updateSettingNewsDB() {
		// Copies the array back into the model as "ON"/"OFF" strings, the same format
		// handleNetToMsg and updateUIByModel read.
		settingNewStatus2.setMsg_power(switchNews[0] ? "ON" : "OFF");
		settingNewStatus2.setMsg_pay_finish(switchNews[1] ? "ON" : "OFF");
		settingNewStatus2.setMsg_apraise(switchNews[2] ? "ON" : "OFF");
		settingNewStatus2.setMsg_goclass(switchNews[3] ? "ON" : "OFF");
		settingNewStatus2.setMsg_order_cancel(switchNews[4] ? "ON" : "OFF");
		settingNewStatus2.setSms_power(switchNews[5] ? "ON" : "OFF");
		try {
			// Clearing the table before saving keeps exactly one row, which is the row
			// getMsgFromDB reads with findFirst.
			dbUtils.deleteAll(ModelSettingNewStatus2.class);

			dbUtils.saveOrUpdate(settingNewStatus2);
			// Re-reads the switches from the model just saved, so the screen shows what was
			// stored.
			updateUIByModel();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
