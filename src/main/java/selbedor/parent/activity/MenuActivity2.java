/*
 * A four-tab host screen that, unlike a hide/show host, keeps one tab fragment attached at a time
 * by replacing ll_contant's content. onCreate sets the fragment manager first, then init registers
 * on the event bus, binds ParentService and runs initData. initData settles the login state from a
 * cached flag and the local database, sets the push alias and shows tab 0. Tab clicks and two
 * tagged event-bus messages reset all tab icons and labels and highlight one tab. selectFragment
 * records the index shown, and back presses go through a two-press exit guarded by a static flag.
 */
package selbedor.parent.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.fragment.ClassFragment;
import selbedor.parent.fragment.FoundFragment;
import selbedor.parent.fragment.HomePageFragment;
import selbedor.parent.fragment.PersonFragment;
import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.service.ParentService;
import selbedor.parent.state.LoginedState;
import selbedor.parent.state.LogoutState;

@ContentView(R.layout.aty_menus)
public class MenuActivity2 extends BaseActivity {

	private static final String TAG = "MenuActivity";
	@ViewInject(R.id.ll_contant)
	private FrameLayout ll_contant;
	@ViewInject(R.id.iv_homepage)
	private ImageView iv_homepage;
	@ViewInject(R.id.iv_class)
	private ImageView iv_class;
	@ViewInject(R.id.iv_message)
	private ImageView iv_message;
	@ViewInject(R.id.iv_my)
	private ImageView iv_my;
	@ViewInject(R.id.tv_homepage)
	private TextView tv_homepage;
	@ViewInject(R.id.tv_class)
	private TextView tv_class;
	@ViewInject(R.id.tv_message)
	private TextView tv_message;
	@ViewInject(R.id.tv_my)
	private TextView tv_my;

	private FragmentManager fm;
	private Context context;
	/**
	 * Static, so every instance of this class shares the flag and a recreated activity sees the
	 * value left by the old one.
	 */
	private static boolean isExit = false;
	/**
	 * Tags line up by index with the fragment array. showFragment's replace adds fragments without
	 * a tag, so these tags reach the manager only through the add methods.
	 */
	private static final String[] FRAGMENT_TAG = { "HomePageFragment",
			"ClassFragment", "MessageFragment", "PersonFragment", };
	/**
	 * The same four instances are reused on every switch, so a fragment object and its fields
	 * survive tab changes while its view is rebuilt.
	 */
	private Fragment[] fragment = { new HomePageFragment(),
			new ClassFragment(), new FoundFragment(),
			new PersonFragment(),};
	private int selectFragment = 0;
	/**
	 * Taken from ParentApplication in initData; the login and person lookups read their first rows
	 * through it.
	 */
	private DbUtils dbUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// fm must exist before init, because init ends in initData, then initFragment, then
		// showFragment, which opens a transaction on it.
		initFragment(savedInstanceState);
		init();

	}

	/*
	 * 获取fragment管理器
	 */
	private void initFragment(Bundle savedInstanceState) {
		fm = getSupportFragmentManager();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		EventBus.getDefault().register(this);
		setTransParentStatusLine((Activity) context);
		initBindServer();
		initData();
		initReciver();
		checkUpdate();
	}

	@Override
	public void initData() {
		super.initData();
		dbUtils = ParentApplication.getDbUtils();
		// Runs before initFragment, so loginContext already holds a Logined or Logout state when
		// tab 0 appears and when the first tab click consults it.
		initUserStatus();
		initSingleton();
		initFragment();
	}


	/** 
	 * judge the LoginStatus of the User
	 * and complete differen operator.
	 */
	private void initUserStatus() {
		String isLogined = Config.getCacheStringMessage(context, "isLogined");
		// Only the exact cached string "1" leads on to the database check; any other value puts
		// loginContext in LogoutState directly.
		if(isLogined.equals("1")){
			initLoginedConfig();
		}else{
			loginContext.setState(new LogoutState());
		}
	}


	/** 
	 *get date about person from sqlite ,get User message from the sqlite.
	 */
	private void initLoginedConfig() {
		try {
			// A cached "1" is not enough by itself: the user counts as logged in only when a
			// ModelUserMessage row exists.
			ModelUserMessage userMessage = dbUtils.findFirst(ModelUserMessage.class);
			if(userMessage == null){
				loginContext.setState(new LogoutState());
			}else{
				loginContext.setState(new LoginedState());
				getPersonDataByDb();
				// The token comes from the first stored user row and is kept on the shared
				// singleton for later use.
				userMessageSingleton.token = userMessage.getToken();
			}
		} catch (DbException e) {
			e.printStackTrace();
			// A database error is treated like an absent row: the state falls back to LogoutState.
			loginContext.setState(new LogoutState());
		}
		// Reached on every path through this method, including the two that set LogoutState; the
		// alias is whatever login_name the singleton holds, which this method does not assign.
		JPushInterface.setAlias(context, userMessageSingleton.login_name, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String alias, Set<String> tags) {
				// Result code 0 is logged as success; any other code is logged with its value.
				switch (code) {
				case 0:
					Log.d(TAG, "-----设置别名成功");
					break;
				default:
					Log.e(TAG,"-----设置别名失败，错误Code是"+code);
					break;
				}
			}
		});
	}


	private void initSingleton() {
	}

	
	/** 
	 *在sqlite中获取用户信息
	 */
	private void getPersonDataByDb() {
		try {
			// The person row is optional: when it is absent or the query fails, the singleton
			// keeps whatever person message it already had.
			ModelPersonMessage personMessage = dbUtils.findFirst(ModelPersonMessage.class);
			if(personMessage!=null){
				userMessageSingleton.setPersonMessage(personMessage);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * 检查版本,更新
	 */
	private void checkUpdate() {
		UmengUpdateAgent.update(this);
	}

	/**
	 * 初始化服务
	 */
	private ParentService parentService;
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast assumes the binder comes from ParentService's ServiceInformBinder;
			// parentService stays null until this callback runs.
			parentService = ((ParentService.ServiceInformBinder) service).getService();
			parentService.test();
		}
	};

	private void initBindServer() {
		System.out.println("提示信息:我在绑定service");
		Intent intent = new Intent(context, ParentService.class);
		// BIND_AUTO_CREATE lets the bind create the service when it is not running; the connection
		// is released in onDestroy.
		bindService(intent, conn, BIND_AUTO_CREATE);
	}

	/**
	 * 开始服务
	 */
	private void startService() {
		System.out.println("提示信息:我在绑定service");
		Intent intent = new Intent(context, ParentService.class);
		startService(intent);
	}

	/**
	 * Tab 0 enters through showFragment's replace: adding it first and then replacing it with the
	 * same instance would remove it again (support-v4 r7) and leave ll_contant empty.
	 */
	private void initFragment() {
		showFragment(0);
		iv_homepage.setBackgroundResource(R.drawable.menu_homepage_selected);
		tv_homepage.setTextColor(getResources()
				.getColor(R.color.main_theme));
	}

	@Deprecated
	private void addAllFragmentToManager() {
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragment.length; i++) {
			ft.add(R.id.ll_contant, fragment[i], FRAGMENT_TAG[i]);
		}
		ft.commit();
	}

	private void addFragment0ToManager() {
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.ll_contant, fragment[0], FRAGMENT_TAG[0]);
		ft.commit();
	}

	@OnClick({ R.id.ll_homepage, R.id.ll_class, R.id.ll_message, R.id.ll_my })
	public void MenuHomePageClick(View view) {
		switch (view.getId()) {
		case R.id.ll_homepage: // 首页
			if (selectFragment != 0) {
				clearFragmentState();
				iv_homepage
						.setBackgroundResource(R.drawable.menu_homepage_selected);
				tv_homepage.setTextColor(getResources()
						.getColor(R.color.main_theme));
				showFragment(0);
			}
			break;
		case R.id.ll_class: // 购买的课程
			if (selectFragment != 1) {
				clearFragmentState();
				iv_class.setBackgroundResource(R.drawable.menu_class_selected);
				tv_class.setTextColor(getResources()
						.getColor(R.color.main_theme));
				showFragment(1);
			}
			break;
		case R.id.ll_message: // 发现
			// The message tab switches only when loginContext allows it, yet clickFrgMessage runs
			// in either case.
			if (loginContext.isAbleToClickMessage()) {
				if (selectFragment != 2) {
					clearFragmentState();
					iv_message
							.setBackgroundResource(R.drawable.logo_find_selector);
					tv_message.setTextColor(getResources().getColor(
							R.color.main_theme));
					showFragment(2);
				}
			}
			
			loginContext.clickFrgMessage(context);
			break;
		case R.id.ll_my: // 我的
			if (selectFragment != 3) {

				clearFragmentState();
				iv_my.setBackgroundResource(R.drawable.menu_my_selected);
				tv_my.setTextColor(getResources().getColor(R.color.main_theme));
				showFragment(3);
			}
			// Runs on every tap of this tab, even when tab 3 is already shown.
			loginContext.clickFrgPersonal(context);
			break;
		}
	}

	@Override
	public void clearFragmentState() {
		iv_homepage.setBackgroundResource(R.drawable.menu_homepage_normal);
		iv_class.setBackgroundResource(R.drawable.menu_class_normal);
		iv_message.setBackgroundResource(R.drawable.logo_find_normla);
		iv_my.setBackgroundResource(R.drawable.menu_my_normal);
		tv_homepage.setTextColor(getResources().getColor(
				R.color.text_normal));
		tv_class.setTextColor(getResources()
				.getColor(R.color.text_normal));
		tv_message.setTextColor(getResources().getColor(
				R.color.text_normal));
		tv_my.setTextColor(getResources()
				.getColor(R.color.text_normal));
	}

	/**
	 * replace removes the current fragment from ll_contant and adds the chosen one, so returning
	 * to a tab recreates its view. position must be 0..3.
	 */
	@Override
	public void showFragment(int position) {
		Log.d(TAG, "------我得到的potion是:" + position);
		FragmentTransaction ft = fm.beginTransaction();
		// The index is stored before the replace, and this method does no range check, so only
		// 0..3 may be passed.
		selectFragment = position;
		// No tag is given here, so findFragmentByTag cannot locate fragments added this way.
		ft.replace(R.id.ll_contant, fragment[selectFragment]);
		ft.commitAllowingStateLoss();// 消息页面的EventBus可在本页面停止后到达
	}

	/**
	 * 隐藏所有的fragment
	 */
	@Deprecated
	public void hideFragment(FragmentTransaction ft) {
		for (int i = 0; i < fragment.length; i++) {
			if (fragment[i] != null)
				ft.hide(fragment[i]);
		}
	}

	/**
	 * 按下返回键会直接 退出程序.这里先设置延迟2秒再做退出
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 设置再按一次退出程序
	 */
	public void exitBy2Click() {
		// First press sets the flag and shows the toast. A second press within 2000 ms finishes
		// the activity. After that the timer thread resets the flag.
		if (!isExit) {
			isExit = true;
			showShortToast(getString(R.string.press_again_to_exit_system));
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
				}
			}, 2000);
		} else {
			finish();
		}
	}

	///接收跳转到classFragment的消息
	@Subscriber(tag = "tag.eventbus.turnto.classfragment")
	public void turnToClassFrgsListener(Object obj){
		// 转发消息,改变课程类型
		EventBus.getDefault().post(obj, "tag.eventbus.changeclasstype");
		Log.d("tag.eventbus.changeclasstype", "---MenuAct");
		clearFragmentState();
		iv_class.setBackgroundResource(R.drawable.menu_class_selected);
		tv_class.setTextColor(getResources()
				.getColor(R.color.main_theme));
		showFragment(1);
	}
	
	/**
	 * 接收到EB,立即跳转到message界面
	 * @param object
	 */
	@Subscriber( tag = "eventBus.tag.update.message")
	private void receiveEBFromMyMessage(Object object) {
		// Unlike a click, this highlights the message tab without asking loginContext. The
		// highlight is applied every time, but the fragment switch is skipped when tab 2 is
		// already current.
		clearFragmentState();
		iv_message
				.setBackgroundResource(R.drawable.logo_find_selector);
		tv_message.setTextColor(getResources().getColor(
				R.color.main_theme));
		if (selectFragment != 2)
			showFragment(2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the bindService call in initBindServer.
		unbindService(conn);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "---------onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "---------onResume");

		super.onResume();

	}

	@Override
	protected void onStop() {
		Log.d(TAG, "---------onStop");
		super.onStop();
	}

}
