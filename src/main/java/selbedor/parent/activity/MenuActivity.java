/*
 * A four-tab host screen. onCreate injects the views and runs init, which registers on the event
 * bus, binds ParentService, sets the fragment manager and checks for updates. It then puts the
 * four tab fragments into ll_contant and shows tab 0. Tab clicks and one event-bus message reset
 * every tab icon and label to normal, highlight the chosen tab and call showFragment, which hides
 * all fragments and shows one in a single transaction. selectFragment holds the index shown last,
 * and back presses go through a two-press exit guarded by a static flag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.fragment.ClassFragment;
import selbedor.parent.fragment.FoundFragment;
import selbedor.parent.fragment.HomePageFragment;
import selbedor.parent.fragment.PersonFragment;
import selbedor.parent.service.ParentService;

@ContentView(R.layout.aty_menus)
public class MenuActivity extends BaseActivity {

	private static final String TAG = "MenuActivity";
	@ViewInject(R.id.ll_contant)
	private View ll_contant;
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
	 * Static, so the flag is shared by every instance of this class and outlives a recreated
	 * activity within the same process.
	 */
	private static boolean isExit = false;
	/**
	 * Index-parallel with the fragment array: tag i is given to fragment[i] when it is added, and
	 * restore looks it up by that tag, so both arrays must keep the same order and length.
	 */
	private static final String[] FRAGMENT_TAG = { "HomePageFragment",
			"ClassFragment", "MessageFragment", "PersonFragment", };
	/**
	 * Fresh instances are built with every activity object; on restore, onCreate overwrites them
	 * with the instances the manager kept.
	 */
	private Fragment[] fragment = { new HomePageFragment(),
			new ClassFragment(), new FoundFragment(),
			new PersonFragment(),};
	/**
	 * Index 0..3 into the fragment array of the tab shown last; the click handler uses it to skip
	 * reselecting the current tab.
	 */
	private int selectFragment = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Must run before the branch below, because init reaches initData, which assigns fm, and
		// both branches use fm.
		init();
		//有保存的状态时,按tag从管理器中取回之前加入的fragment
		if (savedInstanceState != null) {
			for (int i = 0; i < FRAGMENT_TAG.length; i++) {
				// findFragmentByTag gives null when no fragment has that tag; showFragment then
				// falls back to adding all fragments again.
				fragment[i] = fm.findFragmentByTag(FRAGMENT_TAG[i]);
			}
			initFragment();
		} else {
			/**
			 * 这里把所有的fragment都先加到管理器里面,之后 需要显示那个的时候,再用show()方法显示
			 */
			addAllFragmentToManager();
			initFragment();
		}

	}

	@Override
	public void init() {
		super.init();
		context = this;
		// Registration lets the @Subscriber method receive tagged posts and is paired with
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
		setTransParentStatusLine((Activity) context);
		// Binding is asynchronous, so parentService stays null until onServiceConnected runs.
		initBindServer();
		initData();
		initReciver();
		checkUpdate();
	}

	@Override
	public void initData() {
		super.initData();
		// Every fragment transaction in this class goes through fm, so this assignment must come
		// before initFragment or addAllFragmentToManager.
		fm = getSupportFragmentManager();
		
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
			// The cast assumes the binder comes from ParentService's ServiceInformBinder.
			parentService = ((ParentService.ServiceInformBinder) service).getService();
			parentService.test();
		}
	};

	private void initBindServer() {
		System.out.println("提示信息:我在绑定service");
		Intent intent = new Intent(context, ParentService.class);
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

	private void initFragment() {
		showFragment(0);
		iv_homepage.setBackgroundResource(R.drawable.menu_homepage_selected);
		tv_homepage.setTextColor(getResources()
				.getColor(R.color.main_theme));
	}

	private void addAllFragmentToManager() {
		// All four are added in one transaction, each with its tag, so that a later restore can
		// find them; commit runs asynchronously on the main thread.
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragment.length; i++) {
			ft.add(R.id.ll_contant, fragment[i], FRAGMENT_TAG[i]);
		}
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
			// The tab switches only when loginContext allows it, but clickFrgMessage is called in
			// both cases, so that call decides what happens for a disallowed user.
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
			// Runs even when tab 3 is already selected, so every tap on this tab reaches
			// loginContext.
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
	 * Hides every held fragment and shows the chosen one in a single transaction. position must be
	 * 0..3.
	 */
	@Override
	public void showFragment(int position) {
		Log.d(TAG, "------我得到的potion是:" + position);
		FragmentTransaction ft = fm.beginTransaction();
		// Set before the transaction is built, so it changes even when a null slot sends control
		// to addAllFragmentToManager instead of show.
		selectFragment = position;
		hideFragment(ft);
		if (fragment[position] != null) {
			ft.show(fragment[position]);
		} else {
			// Adds in a separate transaction of its own; the current one still hides the non-null
			// fragments and commits.
			addAllFragmentToManager();
		}
		ft.commit();
	}

	/**
	 * 隐藏所有的fragment
	 */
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
		// Only the key-down of BACK is caught; it never reaches super, so the default back
		// handling does not run for it.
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
		// the activity. Otherwise the timer thread clears the flag and the next press starts over.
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
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with bindService in initBindServer; unbinding a connection that was never bound
		// throws IllegalArgumentException.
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
