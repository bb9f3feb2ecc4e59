/*
 * Lets the signed-in user change their password. onCreate injects the layout and click binding,
 * then init collects the three password fields. The submit button checks that all three fields are
 * filled and that the two new entries match. It then posts them with the session token. On success
 * it shows the server's message and closes the screen. On failure it shows the message and stays
 * open.
 */
package selbedor.parent.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.utils.JsonUtils;

@ContentView(R.layout.aty_alter_password)
public class AlterPassWord extends BaseActivity {
	/**
	 * Filled by initView in the same order as etPwsID: index 0 is the current password, 1 the new
	 * one, 2 the confirmation. commit reads the fields by these indexes.
	 */
	private EditText[] etPws;
	private int[] etPwsID = { R.id.arp_et_pw, R.id.arp_et_pw_0,
			R.id.arp_et_pw_1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// inject applies the @ContentView layout and the @OnClick binding, so it must run before
		// init, whose findViewById calls need that layout.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		this.context = this;
		initView();
		initData();
		initListener();

	}

	private void initView() {
		etPws = new EditText[etPwsID.length];
		for (int i = 0; i < etPwsID.length; i++) {
			etPws[i] = (EditText) findViewById(etPwsID[i]);
		}
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@OnClick({ R.id.arp_bt_pw_1 })
	private void itemsClickListener(View view) {
		switch (view.getId()) {
		case R.id.arp_bt_pw_1:
			commit();
			break;
		}
	}

	private void commit() {
		String pw = etPws[0].getText().toString();
		String nPw1 = etPws[1].getText().toString();
		String nPw2 = etPws[2].getText().toString();

		// Emptiness is checked before equality, so "abc" / "" / "" reports missing input rather
		// than a mismatch.
		if (pw.isEmpty() || nPw1.isEmpty() || nPw2.isEmpty()) {
			showShortToast("请输入全部的内容！");
			return;
		} else {
			if (!nPw1.equals(nPw2)) {
				showShortToast("两次输入密码必须一致！");
				return;
			}

		}

		reqAlterPw(pw, nPw1, nPw2);

	}

	private void reqAlterPw(String pw, String nPw1, String nPw2) {

		RequestParams params = new RequestParams();
		params.put("password", pw);
		params.put("password1", nPw1);
		params.put("password2", nPw2);
		params.put("token", userMessageSingleton.token);
		// The loading indicator opened here is dismissed in both callbacks below.
		showLoad("");
		RequestUtils.ClientPost(
				"https://203.0.113.10/student/setting/resetpassword", params,
				new NetCallBack() {
			@Override
			public void onMySuccess(String result) {
				// Both paths read the "msg" field of the response JSON. Only success calls finish,
				// so after a failure the user can edit and retry.
				String msg = JsonUtils.StringNullValue(result, "msg");
				dismiss();
				showShortToast(msg);
				finish();
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				String msg = JsonUtils.StringNullValue(result, "msg");
				dismiss();
				showShortToast(msg);
			}
		});
	}

}
