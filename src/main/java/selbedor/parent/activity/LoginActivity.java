/*
 * Signs a parent user in and seeds local state from the result. login checks that both fields are
 * filled, and loginByNet posts the credentials. On success the name is cached and a push alias is
 * set. saveDataToDB then replaces the stored user record, saves a person row and switches the
 * shared login state to logged in. That switch sends a second request for the personal details,
 * whose result replaces the person table, updates the user singleton, posts an EventBus update and
 * closes the screen. The other buttons toggle password visibility, open the call-us popup, or move
 * to SMS login, password recovery or registration.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.LoginDao;
import selbedor.parent.net.dao.Personal_MessageDao;
import selbedor.parent.net.dao.VireCodeDao;
import selbedor.parent.state.LoginedState;
import selbedor.parent.utils.PopWindowUtils;

@ContentView(R.layout.aty_login)
public class LoginActivity extends BaseActivity
{

	private ImageView ivSwitch;
	private EditText[] etInputs;

	/**
	 * Order matters: index 0 is the user name field and index 1 is the password field that
	 * switchShowPw toggles.
	 */
	private int[] etInputsId = { R.id.login_user, R.id.login_paw };

	/** 是否显示密码 */
	private boolean showPw = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Registered here and unregistered in onDestroy, so these two calls must stay paired.
		EventBus.getDefault().register(this);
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

	@Override
	public void initData()
	{
		super.initData();
		// Pre-fills the user name with the value cached under the same key after the last
		// successful login.
		etInputs[0].setText(Config.getCacheStringMessage(context, "userName"));
	
	}

	private void initView()
	{
		ivSwitch = (ImageView) this.findViewById(R.id.login_switch);
		etInputs = new EditText[etInputsId.length];
		for (int i = 0; i < etInputsId.length; i++)
		{
			etInputs[i] = (EditText) this.findViewById(etInputsId[i]);
		}
	}

	@OnClick( { R.id.login_lianxi, R.id.login_shouji, R.id.login_switch,
			R.id.login_zhucu, R.id.login_zhaohui, R.id.login_button })
	private void itemsClickListener(View v)
	{

		switch (v.getId())
		{
			case R.id.login_switch:
				this.switchShowPw();
				break;

			case R.id.login_button:
				this.login();
				break;

			case R.id.login_shouji:
				this.goLoginBySms();
				break;

			case R.id.login_zhaohui:
				this.goFindBackPsw();
				break;

			case R.id.login_lianxi:
				PopWindowUtils.showPopWinCallUs(context,LayoutInflater.from(context).inflate(R.layout.aty_login, null));
				break;

			case R.id.login_zhucu:
				this.goRegister();
				break;

			default:
				break;
		}

	}

	/**
	 * 切换显示密码
	 */
	private void switchShowPw()
	{
		// The flag flips first, then the view follows it. TYPE_CLASS_TEXT alone shows the
		// characters, and adding TYPE_TEXT_VARIATION_PASSWORD masks them again.
		this.showPw = !this.showPw;
		if (showPw)
		{
			this.ivSwitch.setImageResource(R.drawable.logo_switch_open_blue);

			this.etInputs[1].setInputType(InputType.TYPE_CLASS_TEXT);

		} else
		{
			this.ivSwitch.setImageResource(R.drawable.logo_switch_close);
			this.etInputs[1].setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		}

	}

	/**
	 * 检测是否能够登录
	 */
	private void login()
	{
		String userName = etInputs[0].getText().toString();
		String password = etInputs[1].getText().toString();
		// Only emptiness is checked, so a single space counts as filled input and is sent.
		if (userName.isEmpty()||password.isEmpty())
		{
			this.showShortToast("请输入全部内容！");
		}else
		{
			this.loginByNet(userName, password);
		}

	}

	private void loginByNet(final String username, String password)
	{
		String url = "https://203.0.113.1/student/static/login";
		RequestParams p = new RequestParams();
		p.put("login_name", username);
		p.put("password", password);
		p.put("type", "1");
		this.showLoad("");
		RequestUtils.ClientPost(url, p, new NetCallBack() {

			@Override
			public void onMySuccess(String result)
			{
				// The indicator is dismissed here although a second request follows from
				// changeSystemStatusToLogined. That request calls no showLoad, and its callbacks
				// dismiss again.
				LoginActivity.this.dismiss();
				LoginDao dao = new LoginDao(result);
				LoginActivity.this.showShortToast(dao.getMsg());
				
				// The arguments are value then key: the login name is stored under "userName" for
				// initData, and "1" under "isLogined".
				Config.cacheStringMessage(LoginActivity.this.context, username, "userName");
				Config.cacheStringMessage(ParentApplication.context, "1", "isLogined");
				
				// Sets the push alias to the login name. The callback only logs, with code 0
				// meaning success, and does not change the login flow.
				JPushInterface.setAlias(LoginActivity.this.context, username, new TagAliasCallback(){

				    @Override
				    public void gotResult(int code, String alias, Set<String> tags) {
				    	switch(code){
				    	case 0:
				    		Log.d(TAG, "-----设置别名成功");
				    		break;
				    	default:
				    		Log.e(TAG, "-----设置别名失败，错误Code是" + code);
				    	}
				    }
				});
				
				// Reached on the success path only. A failure shows the msg parsed by VireCodeDao
				// and leaves the user on this page.
				LoginActivity.this.saveDataToDB(dao);
			}

			@Override
			public void onMyFailure(Throwable error, String result)
			{
				LoginActivity.this.dismiss();
				VireCodeDao dao = new VireCodeDao(result);
				LoginActivity.this.showShortToast(dao.getMsg());
			}
		});

	}

	/**
	 * 存储登录信息到数据库
	 */
	protected void saveDataToDB(LoginDao dao)
	{

		DbUtils dbUtils = ParentApplication.getDbUtils();
		// The user table is cleared before saving so that one user row remains. A DbException at
		// any step skips the remaining steps, including the switch to logged in, so this page
		// stays open.
		try
		{
			//存储用户信息到用户信息的表里
			dbUtils.deleteAll(ModelUserMessage.class);
			dbUtils.saveOrUpdate(dao.getUserMessage());

			//存储其余信息
			this.saveMessage(dao, dbUtils);

			//改变个人信息的状态信息
			changeSystemStatusToLogined(dao);

		} catch (DbException e)
		{
			Log.e(TAG, "-----------数据库入库失败");
			e.printStackTrace();
		}

	}

	/**
	 * 将程序的信息设为已登录状态，将各种状态处为已登录状态
	 * @param dao
	 */
	protected void changeSystemStatusToLogined(LoginDao dao)
	{
		// A null dao does nothing: the state is not changed and no details request is sent.
		if (null != dao)
		{
			//状态的修改
			loginContext.setState(new LoginedState());
			//全局存储的有用信息
			userMessageSingleton.user_id = dao.user_id;
			userMessageSingleton.token = dao.token;
			userMessageSingleton.login_name = dao.login_name;
			
			//获取一次个人信息
			this.getPersonalMessageByNet();
		}

	}

	/**
	 * 存储登录返回的 user_id、login_name 和 device_no
	 * @param dao
	 * @param dbUtils
	 * @throws DbException
	 */
	private void saveMessage(LoginDao dao, DbUtils dbUtils) throws DbException
	{
		String user_id = dao.user_id;
		String login_name = dao.login_name;
		String device_no = dao.device_no;
		// Saves a person row holding only user_id, login_name and device_no, with every other
		// constructor argument empty. saveDbData later clears the table and writes the full
		// details.
		ModelPersonMessage mpm = new ModelPersonMessage(user_id,
				login_name, "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", device_no, "", "");
		dbUtils.saveOrUpdate(mpm);

	}

	
	/** 获取个人信息 */
	private void getPersonalMessageByNet()
	{
		String url = "https://203.0.113.1/student/info/detail";
		RequestParams p = new RequestParams();
		// Reads the token that changeSystemStatusToLogined stores in the singleton, so this must
		// run after that assignment.
		p.put("token", userMessageSingleton.token);
		RequestUtils.ClientPost(url, p, new NetCallBack() {

			@Override
			public void onMySuccess(String result)
			{
				LoginActivity.this.dismiss();
				Personal_MessageDao dao = new Personal_MessageDao(result);
				LoginActivity.this.saveDbData(dao);
			}

			@Override
			public void onMyFailure(Throwable error, String result)
			{
				LoginActivity.this.dismiss();
				Personal_MessageDao dao = new Personal_MessageDao(result);
				LoginActivity.this.showShortToast(dao.getMsg());
				
			}
		});

	}

	
	/**
	 * 保存个人信息到数据库，然后关闭页面
	 * @param dao
	 */
	protected void saveDbData(Personal_MessageDao dao)
	{
		DbUtils db = ParentApplication.getDbUtils();
		try
		{
			db.deleteAll(ModelPersonMessage.class);
			db.saveOrUpdate(dao.getPersonMessage());
			userMessageSingleton.setPersonMessage(dao.getPersonMessage());
			
			this.sendEventBusMsgToChangeStatus();

		} catch (DbException e)
		{
			this.showShortToast("保存数据失败");
			e.printStackTrace();
		}
		// Runs whether or not saving succeeded, so on a DbException the page closes right after
		// the error toast. If the details request fails instead, this method is never reached and
		// the page stays open.
		this.finish();
	}
	
	
	private void sendEventBusMsgToChangeStatus()
	{
		// Posts the tag string as both the event and its tag, so subscribers registered for that
		// tag receive it.
		EventBus.getDefault().post("eventbus.tag.updateHeadImg", "eventbus.tag.updateHeadImg");

	}


	/**
	 * Like goLoginBySms and goRegister, this finishes the login page after starting the next one,
	 * so back does not return to it.
	 */
	private void goFindBackPsw()
	{
		Intent intent = new Intent(context, FindBackPswActivity.class);
		this.startActivity(intent);
		this.finish();
	}

	private void goLoginBySms()
	{
		Intent intent = new Intent(context, LoginBySmsActivity.class);
		this.startActivity(intent);
		this.finish();

	}

	private void goRegister()
	{
		Intent intent = new Intent(context, RegisterActivity.class);
		this.startActivity(intent);
		this.finish();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Pairs with the register call in onCreate, so events stop reaching an activity that has
		// been destroyed.
		EventBus.getDefault().unregister(this);

	}

}
