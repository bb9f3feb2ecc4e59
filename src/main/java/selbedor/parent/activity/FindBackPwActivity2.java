/*
 * Lets the user set a new password after a verification step. The mobile number, verification code
 * and invitation code arrive as intent extras, and the two password fields are read when the user
 * submits. Submit checks that both entries match, then posts them with the number and code to the
 * reset endpoint. The skip button instead posts the number and code with a skip flag to the
 * register endpoint. Both requests show a loading indicator, toast the server's msg field and
 * dismiss the indicator; only on success do they open the login screen and finish this activity.
 */
package selbedor.parent.activity;

import android.content.Intent;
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

/**重置密码的页面
 */
@ContentView(R.layout.aty_register_pwd)
public class FindBackPwActivity2 extends BaseActivity
{
	/**
	 * Ids of the two password fields in order: index 0 is the new password and index 1 its
	 * confirmation. initView builds etPwds with the same length and order.
	 */
	private int[] etPwdsID = { R.id.arp_et_pw_0, R.id.arp_et_pw_1 };

	private EditText etPwds[];

	private String userName;
	private String virCode;
	private String invitation_code;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Injection must run before init so the OnClick handler is bound and the ContentView
		// layout is set before initView looks up the fields.
		ViewUtils.inject(this);
		this.init();
	}

	@Override
	public void init()
	{
		super.init();
		context = this;
		this.setTransParentStatusLine(this);
		this.initView();
		this.initData();

	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{

		etPwds = new EditText[etPwdsID.length];
		for (int i = 0; i < etPwds.length; i++)
		{
			etPwds[i] = (EditText) this.findViewById(etPwdsID[i]);
		}

	}

	@Override
	public void initData()
	{
		super.initData();
		//得到从上一个界面传递过来的信息
		Intent intent = this.getIntent();
		// Extras are read with no checks, so a missing key leaves the field null.
		userName = intent.getStringExtra("intent.key.intent.mobile_no");
		virCode = intent.getStringExtra("intent.key.intent.vircode");
		invitation_code = intent.getStringExtra("intent.key.intent.invitation_code");

	}

	/**
	 * 从网络请求重置密码
	 * @param pw1
	 * @param pw2
	 */
	private void reqResetPwByNet(String pw1, String pw2)
	{
		this.showLoad("");
		String url = "https://203.0.113.1/student/static/resetpwd2";
		RequestParams p = new RequestParams();
		p.put("mobile_no", userName);
		p.put("verifycodes", virCode);
		p.put("type", "2");
		p.put("password1", pw1);
		p.put("password2", pw2);
		RequestUtils.ClientPost(url, p, new NetCallBack() {

			@Override
			public void onMySuccess(String result)
			{
				String msg = JsonUtils.StringNullValue(result, "msg");
				FindBackPwActivity2.this.showShortToast(msg);
				FindBackPwActivity2.this.dismiss();
				goLogin();
			}

			@Override
			public void onMyFailure(Throwable error, String result)
			{
				String msg = JsonUtils.StringNullValue(result, "msg");
				FindBackPwActivity2.this.showShortToast(msg);
				FindBackPwActivity2.this.dismiss();
			}
		});

	}

	/**
	 * 提交验证
	 */
	private void commit()
	{
		String pw1 = etPwds[0].getText().toString();
		String pw2 = etPwds[1].getText().toString();
		// Only equality is checked, so two empty entries pass and are sent. For example, "abc" and
		// "abd" stop here with a toast and no request.
		if (!pw1.equals(pw2))
		{
			this.showShortToast("两次密码必须一致！");
		} else
		{
			reqResetPwByNet(pw1, pw2);
		}
	}

	/**
	 * 跳过
	 */
	private void register2()
	{
		String url = "https://203.0.113.1/student/static/register2";
		RequestParams p = new RequestParams();
		p.put("mobile_no", userName);
		p.put("verifycodes", virCode);
		// The invitation code is added only when it is present and non-empty, while mobile_no and
		// verifycodes are always put.
		if (invitation_code != null && !invitation_code.isEmpty())
		{
			p.put("invitation_code", invitation_code);
		}
		p.put("type", "2");
		p.put("skip", "1");
		this.showLoad("");
		RequestUtils.ClientPost(url, p, new NetCallBack() {

			@Override
			public void onMySuccess(String result)
			{
				String msg = JsonUtils.StringNullValue(result, "msg");
				FindBackPwActivity2.this.showShortToast(msg);
				FindBackPwActivity2.this.dismiss();
				goLogin();
			}

			@Override
			public void onMyFailure(Throwable error, String result)
			{
				String msg = JsonUtils.StringNullValue(result, "msg");
				FindBackPwActivity2.this.showShortToast(msg);
				FindBackPwActivity2.this.dismiss();
			}
		});

	}


	@OnClick( { R.id.arp_bt_pw_1, R.id.register2_quxiao })
	private void itemsClick(View v)
	{

		switch (v.getId())
		{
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

	/**
	 * 跳转到登录界面
	 */
	protected void goLogin()
	{
		Intent intent = new Intent(context, LoginActivity.class);
		this.startActivity(intent);
		// Finishing removes this page from the back stack, so pressing back on the login screen
		// does not return here.
		this.finish();
	}

}
