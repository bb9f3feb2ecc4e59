/*
 * Completes phone registration using the mobile number, verification code and optional invitation
 * code passed in the launching intent. It posts them to the register2 endpoint in one of two ways:
 * with two matching passwords (skip "0"), or without a password (skip "1"). On success the parsed
 * RegisterDao's user id, login name and token are saved to the database. The login state, user
 * singleton, cached flags and push alias are then updated, an update event is posted and the
 * screen closes. On failure the server's msg is shown and the screen stays open. initData must run
 * before either request, since both read the fields it fills.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.Set;

import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.RegisterDao;
import selbedor.parent.state.LoginedState;
import selbedor.parent.utils.JsonUtils;

@ContentView(R.layout.aty_register_pwd)
public class RegisterPwActivity extends BaseActivity {

	/**
	 * Filled by initView in the same order as etPwdsID, so index 0 is the password and index 1 its
	 * confirmation, which is how commit reads them.
	 */
	private EditText[] etPwds;
	private int[] etPwdsID = { R.id.arp_et_pw_0, R.id.arp_et_pw_1 };
	/**
	 * Set from intent extras in initData; invitation_code is null when that extra was not passed.
	 */
	private String userName, virCode, invitation_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection applies the @ContentView layout, so it must come before init, whose initView
		// looks the password fields up by id.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		// Used later by goLogin, backMenu and the push alias call.
		context = this;
		setTransParentStatusLine(this);
		initView();
		initData();
	}

	private void initView() {
		etPwds = new EditText[etPwdsID.length];
		for (int i = 0; i < etPwds.length; i++) {
			etPwds[i] = (EditText) findViewById(etPwdsID[i]);
		}
	}

	@Override
	public void initData() {
		super.initData();
		// 获得页面传过来的数据
		Intent intent = getIntent();
		userName = intent.getStringExtra("intent.key.intent.mobile_no");
		virCode = intent.getStringExtra("intent.key.intent.vircode");
		invitation_code = intent.getStringExtra("intent.key.intent.invitation_code");
	}

	private void reqRegisterByNet(String pw1, String pw2) {
		showLoad("");
		RequestParams params = new RequestParams();
		params.put("mobile_no", userName);
		params.put("verifycodes", virCode);
		// The invitation code is sent only when present and non-empty, so registrations without
		// one omit the key entirely.
		if (invitation_code != null && !invitation_code.isEmpty()) {
			params.put("invitation_code", invitation_code);
		}
		// type is always "2"; skip "0" marks the path that sets a password, while register2 sends
		// "1" and no password fields.
		params.put("type", "2");
		params.put("skip", "0");
		params.put("password1", pw1);
		params.put("password2", pw2);

		RequestUtils.ClientPost("https://203.0.113.10/student/static/register2", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				// Success shows the server message, hides the loading dialog and then hands the
				// parsed result to backMenu to store the login.
				RegisterDao dao = new RegisterDao(result);
				String msg = dao.getMsg();
				showShortToast(msg);
				dismiss();
				backMenu(dao);
			}

			@Override
			public void onMyFailure(Throwable throwable, String result) {
				// On failure the msg field is read from the raw response body; the screen is not
				// closed, so the user can try again.
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
				dismiss();
			}
		});
	}

	// 提交
	private void commit() {
		String pw1 = etPwds[0].getText().toString();
		String pw2 = etPwds[1].getText().toString();
		// Exact text comparison: "abc" and "abc " differ, so only a toast is shown and no request
		// is made.
		if (!pw1.equals(pw2)) {
			this.showShortToast("两次密码必须一致！");
		} else {// 两次密码一致。
			reqRegisterByNet(pw1, pw2);
		}
	}

	// 暂不设置
	private void register2() {
		RequestParams params = new RequestParams();
		params.put("mobile_no", userName);
		params.put("verifycodes", virCode);
		if (invitation_code != null && !invitation_code.isEmpty()) {
			params.put("invitation_code", invitation_code);
		}
		params.put("type", "2");
		params.put("skip", "1");
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/student/static/register2", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				RegisterDao dao = new RegisterDao(result);
				String msg = dao.getMsg();
				showShortToast(msg);
				dismiss();
				backMenu(dao);
			}

			@Override
			public void onMyFailure(Throwable throwable, String result) {
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
				dismiss();
			}
		});
	}

	/**
	 * One handler serves both buttons: submit with password, or register now without setting one.
	 */
	@OnClick({ R.id.arp_bt_pw_1, R.id.register2_quxiao })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.arp_bt_pw_1:
			this.commit();
			break;
		case R.id.register2_quxiao:
			this.register2();
			break;

		default:
			break;
		}
	}

	// 页面跳转至登陆
	protected void goLogin() {
		// Opens the login screen, caches the mobile number under "userName", then finishes so Back
		// does not return here.
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		Config.cacheStringMessage(context, userName, "userName");
		finish();
	}

	protected void backMenu(RegisterDao dao) {
		// Builds the stored user from the server's user_id, login_name and token; the database
		// write comes first, and the state changes below run only if it succeeds.
		ModelUserMessage userMessage = new ModelUserMessage(dao.user_id, dao.login_name, dao.token);
		DbUtils utils = ParentApplication.getDbUtils();
		try {
			utils.saveOrUpdate(userMessage);
			loginContext.setState(new LoginedState());
			userMessageSingleton.setUserMessage(userMessage);
			Config.cacheStringMessage(context, userName, "userName");
			// The "isLogined" flag is cached through the application context rather than this
			// activity.
			Config.cacheStringMessage(ParentApplication.context, "1", "isLogined");
			// The push alias is the mobile number; the callback only logs the result code.
			JPushInterface.setAlias(context, userName, new TagAliasCallback() {

				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					Log.d(TAG, "-----设置别名返回Code是" + code);
				}
			});
			// The same string is used as both event payload and tag, reaching subscribers
			// registered for that tag.
			EventBus.getDefault().post("eventbus.tag.updateHeadImg", "eventbus.tag.updateHeadImg");
			this.finish();
		} catch (DbException e) {
			// A failed save only prints the stack trace; login state is not changed and the screen
			// stays open.
			e.printStackTrace();
		}

	}
}
