/*
 * First step of sign-up, reused by subclasses. The user requests an SMS code, then next carries
 * the phone, code and invitation code to nextActivity and closes this page. Subclasses swap type
 * and nextActivity to change the code purpose and the follow-up screen. getVirCode is static and
 * takes the calling activity, so the SMS-login screen can request codes too.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.VireCodeDao;

/**
 * 注册第一步：手机号、邀请码（可不填）、验证码，然后转到设置密码的页面
 */
@ContentView(R.layout.aty_register)
public class RegisterActivity extends BaseActivity {

	/** The code's purpose and the screen after it: "1" register (FindBackPswActivity: "2" find back). */
	protected String type = "1";
	/**
	 * Protected so a subclass can point the next step elsewhere, as FindBackPswActivity does with
	 * FindBackPwActivity2.
	 */
	protected Class<?> nextActivity = RegisterPwActivity.class;

	@ViewInject(R.id.title_tv_name)
	protected TextView titleName;
	@ViewInject(R.id.ar_et_phone)
	private EditText etPhone;
	@ViewInject(R.id.ar_et_invitation)
	private EditText etInvitation;
	@ViewInject(R.id.ar_et_vircode)
	private EditText etVirCode;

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
		initTitle();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.screens_register_title);
	}

	@OnClick({ R.id.title_ll_back, R.id.ar_bt_get_vircode, R.id.ar_bt_next })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.ar_bt_get_vircode:
			getVirCode(this, etPhone, type);
			break;
		case R.id.ar_bt_next:
			next();
			break;

		default:
			break;
		}
	}

	// 获取验证码（也用于短信登录）
	static void getVirCode(final BaseActivity activity, EditText etPhone, String type) {
		String mobile_no = etPhone.getText().toString().trim();
		// An empty phone stops here with a toast and sends no request.
		if (mobile_no.isEmpty()) {
			activity.showShortToast("请输入手机号码！");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("mobile_no", mobile_no);
		params.put("type", type);// 1注册 2找回密码 3短信登录
		activity.showLoad("");
		RequestUtils.ClientPost("https://203.0.113.1/student/static/verifycode", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				// Both outcomes dismiss the loading dialog and toast the message parsed from the
				// reply, so the user sees the server's wording either way.
				activity.dismiss();
				activity.showShortToast(new VireCodeDao(result).getMsg());
			}

			@Override
			public void onMyFailure(Throwable throwable, String result) {
				activity.dismiss();
				activity.showShortToast(new VireCodeDao(result).getMsg());
			}
		});
	}

	// 下一步：设置（或重置）密码
	private void next() {
		String mobile_no = etPhone.getText().toString().trim();
		String virCode = etVirCode.getText().toString().trim();
		if (mobile_no.isEmpty() || virCode.isEmpty()) {
			showShortToast("请输入全部内容！");
			return;
		}
		// The code is not checked with the server here; it travels to nextActivity as an extra
		// along with the phone.
		Intent intent = new Intent(context, nextActivity);
		intent.putExtra("intent.key.intent.mobile_no", mobile_no);
		intent.putExtra("intent.key.intent.vircode", virCode);
		// The invitation code may be empty; it is passed as whatever trimmed text the field holds.
		intent.putExtra("intent.key.intent.invitation_code", etInvitation.getText().toString().trim());
		startActivity(intent);
		// finish() removes this page from the back stack, so going back from the next screen does
		// not return here.
		finish();
	}
}
