/*
 * Logs in with a phone number and an SMS code instead of a password. The get-code button asks the
 * server for a code of purpose "3". The login button posts the phone and code with login type "2".
 * On success it caches the user name and logged-in flag, sets the push alias to the phone number
 * and passes the reply to the inherited saveDataToDB.
 */
package selbedor.parent.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.Set;

import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.LoginDao;
import selbedor.parent.net.dao.VireCodeDao;

/**
 * 短信验证码登录。登录成功后与密码登录走同样的流程（LoginActivity 的 saveDataToDB）。
 * 手机号和验证码的输入框沿用登录页的 login_user / login_paw。
 */
@ContentView(R.layout.aty_login_by_sms)
public class LoginBySmsActivity extends LoginActivity {

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.login_user)
	private EditText etPhone;
	@ViewInject(R.id.login_paw)
	private EditText etVirCode;

	@Override
	public void initData() {
		// super.initData runs the parent login screen's setup first; only the title text is
		// changed afterwards.
		super.initData();
		titleName.setText(R.string.screens_login_by_sms_title);
	}

	@OnClick({ R.id.title_ll_back, R.id.alsms_bt_get_vircode, R.id.alsms_bt_login })
	private void smsItemsClick(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.alsms_bt_get_vircode:
			RegisterActivity.getVirCode(this, etPhone, "3");// 3短信登录
			break;
		case R.id.alsms_bt_login:
			loginBySms();
			break;

		default:
			break;
		}
	}

	// 验证码登录
	private void loginBySms() {
		final String username = etPhone.getText().toString().trim();
		String virCode = etVirCode.getText().toString().trim();
		// Both fields are trimmed, so input of only spaces counts as empty and no request is sent.
		if (username.isEmpty() || virCode.isEmpty()) {
			showShortToast("请输入全部内容！");
			return;
		}
		RequestParams p = new RequestParams();
		p.put("login_name", username);
		p.put("verifycodes", virCode);
		p.put("type", "2");// 2短信登录
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.1/student/static/login", p, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				dismiss();
				LoginDao dao = new LoginDao(result);
				showShortToast(dao.getMsg());

				// username is final so this callback can read it. Both writes land in the same
				// preferences file, even though one uses the activity and the other the
				// application context.
				Config.cacheStringMessage(LoginBySmsActivity.this.context, username, "userName");
				Config.cacheStringMessage(ParentApplication.context, "1", "isLogined");
				setAlias(username);

				saveDataToDB(dao);
			}

			@Override
			public void onMyFailure(Throwable throwable, String result) {
				dismiss();
				showShortToast(new VireCodeDao(result).getMsg());
			}
		});
	}

	private void setAlias(String username) {
		// The alias is the phone number just used to log in; the returned code is only logged.
		JPushInterface.setAlias(context, username, new TagAliasCallback() {

			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				Log.d(TAG, "-----设置别名返回Code是" + code);
			}
		});
	}
}
