/*
 * Reuses the registration screen for password recovery, changing only the code purpose, the next
 * screen and the title.
 */
package selbedor.parent.activity;

import android.view.View;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 找回密码第一步：手机号和验证码，然后转到重置密码的页面（与注册共用一个布局）
 */
@ContentView(R.layout.aty_register)
public class FindBackPswActivity extends RegisterActivity {

	public FindBackPswActivity() {
		// Set in the constructor so both values are in place before RegisterActivity's click
		// handlers read them.
		type = "2";// 2找回密码
		nextActivity = FindBackPwActivity2.class;
	}

	@Override
	public void initTitle() {
		titleName.setText(R.string.screens_find_back_psw_title);
		// 找回密码不需要邀请码
		findViewById(R.id.ar_ll_invitation).setVisibility(View.GONE);
	}
}
