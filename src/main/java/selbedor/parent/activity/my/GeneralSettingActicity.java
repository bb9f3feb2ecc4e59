/*
 * Settings hub that sends each tapped row to its action. Safe, news and feedback taps go through
 * loginContext. Other rows check for updates, open the about screen or contact popup, clear web
 * caches, share, or log out. Logout runs as a chain: confirmation dialog, then a server logout
 * request, then on success handleLogout. handleLogout switches loginContext to LogoutState, clears
 * local data and the push alias, posts an event for listening screens, and opens login. Cache
 * cleaning deletes the WebView databases and two cache directories on the calling thread.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.simple.eventbus.EventBus;

import selbedor.parent.activity.LoginActivity;
import selbedor.parent.base.BaseActivity;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.state.LogoutState;
import selbedor.parent.ui.view.mypopwindow.MyPWDialog;
import selbedor.parent.ui.view.mypopwindow.MyPWInterface;
import selbedor.parent.utils.FunctionUtils;
import selbedor.parent.utils.PopWindowUtils;

@ContentView(R.layout.aty_general_setting)
public class GeneralSettingActicity extends BaseActivity {
	public static final String TAG = "GeneralSettingActicity";
	private Context context;

	@ViewInject(R.id.title_tv_name)
	private TextView title_tv_name;
	/** 视图 **/
	private LayoutInflater layoutInflater;
	/**
	 * Separately inflated copy of the layout, not attached to the window; its only use is as the
	 * anchor passed to the contact popup.
	 */
	private View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_general_setting);
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		super.init();
		context = this;
		// 初始化数据
		layoutInflater = LayoutInflater.from(context);
		parentView = layoutInflater.inflate(R.layout.aty_general_setting, null);
		setTransParentStatusLine((Activity) context);

		initData();
		initTitle();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		title_tv_name.setText(R.string.GeneralSetting);
	}

	@OnClick({
			R.id.title_ll_back,
			R.id.gen_setting_safe,
			R.id.gen_setting_news,
			R.id.gen_setting_checknews,
			R.id.gen_setting_aboutmine,
			R.id.gen_setting_call_mine,
			R.id.gen_setting_callbackadv,
			R.id.gen_setting_clean_saved,
			R.id.gen_setting_sharesoftwear,
			R.id.gen_setting_exit_login})
	private void myClick(View v) {
		switch (v.getId()) {
		case R.id.gen_setting_safe:
			// Delegated to loginContext, whose behaviour depends on the state set with setState,
			// for example LogoutState in handleLogout.
			loginContext.clickGSSafe(context);
			break;
		case R.id.gen_setting_news:
			loginContext.clickGSNews(context);
			break;
		case R.id.gen_setting_checknews:
			checkUpdate();
			break;
		case R.id.gen_setting_aboutmine:
			Intent intentAboutMine = new Intent(context, AboutUsActivity.class);
			startActivity(intentAboutMine);
			break;
		case R.id.gen_setting_call_mine:
			PopWindowUtils.showPopWinCallUs(context, parentView);
			break;
		case R.id.gen_setting_callbackadv:
			loginContext.clickBackUpAdvance(context);
			break;
		case R.id.gen_setting_clean_saved:
			cleanSaved();
			break;
		case R.id.gen_setting_sharesoftwear:
			FunctionUtils.showShare(context, "寻课分享测试", "www.share.example",
					"testuser分享测试", "www.share.example", "comment",
					"www.share.example");
			break;
		case R.id.gen_setting_exit_login:
			logOut();
			break;
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void logOut() {
		// A user who is not logged in gets a login prompt instead of the logout confirmation.
		if (loginContext.isLogined()) {
			showLogoutPopWindow();
		} else {
			LogoutState.DialogToLogin(context);
		}
	}

	private void showLogoutPopWindow() {
		// Outside taps do not close the dialog. Only confirm, which calls logoutByNet, or cancel,
		// which does nothing more, closes it.
		new MyPWDialog.Builder(context)
				.isAbleClickOutAreaDismiss(false)
				.setTitle("退出登陆")
				.setMessage("是否退出登录？")
				.setPostiveButton("确认", new MyPWInterface.onClickPostive() {

					@Override
					public void onSure(View view) {
						logoutByNet();
					}
				}).setNegativeButton("取消", new MyPWInterface.onClickNegative() {

					@Override
					public void onCancle(View view) {
					}
				}).create().show();
	}

	private void logoutByNet() {
		RequestParams params = new RequestParams();
		params.put("token", userMessageSingleton.token);
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.14/student/static/logout", params,
				new NetCallBack() {

					@Override
					public void onMySuccess(String result) {
						dismiss();
						showShortToast("退出成功！");
						handleLogout();
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						// On failure the user stays logged in and no local data is cleared.
						dismiss();
						showShortToast("退出登录失败，请重试！");
					}
				});
	}

	protected void handleLogout() {
		// The state switches first. If clearAllDBMessage throws a DbException, the alias clear,
		// the event and the navigation are all skipped.
		loginContext.setState(new LogoutState());
		SelbeDorParentDB2 db2 = ParentApplication.getParentDB2();
		try {
			db2.clearAllDBMessage();
			ParentApplication.clearJpushAlias();
			sendEventBusMsgToChangeStatus();
			goLoginAty();
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 使用这个通知我的页面，使我的界面的登录与为登录状态显示发生改变，而不是每次都走onResume方法
	private void sendEventBusMsgToChangeStatus() {
		// The same string serves as the event and its tag, so subscribers registered for that tag
		// refresh their login display.
		EventBus.getDefault().post("eventbus.tag.updateHeadImg",
				"eventbus.tag.updateHeadImg");
	}

	private void goLoginAty() {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		// Finishing here keeps Back from the login screen from returning to this settings page.
		finish();
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		/** 关闭自动弹窗，由回调处理检查结果 **/
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 1: // has no update
					Toast.makeText(context, "没有更新，已是最新版本~",
							Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					Toast.makeText(context, "没有wifi连接， 只在wifi下更新",
							Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					Toast.makeText(context, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}

		});
		// Starts the check. The listener must already be set, because results arrive through it.
		UmengUpdateAgent.update(this);
	}

	/**
	 * 清理缓存
	 */
	private void cleanSaved() {
		clearWebViewCache();
	}

	/**
	 * 清除WebView缓存
	 */
	public void clearWebViewCache() {
		showLoad("清理缓存中~");

		// 清理Webview缓存数据库
		try {
			// Errors are caught so the directory cleanup below still runs.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// WebView 缓存文件
		File appCacheDir = new File(getFilesDir().getAbsolutePath()
				+ "/51xunke/parent/webcache");
		Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

		File webviewCacheDir = new File(getCacheDir().getAbsolutePath()
				+ "/webviewCache");
		Log.e(TAG, "webviewCacheDir path="
				+ webviewCacheDir.getAbsolutePath());

		// 删除webview 缓存目录
		if (webviewCacheDir.exists()) {
			deleteFile(webviewCacheDir);
		}
		// 删除webview 缓存 缓存目录
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
		// Everything runs in this one call, so the loading indicator is dismissed and the success
		// toast shown whether or not anything was found.
		dismiss();
		showShortToast("清理干净啦~");
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param file
	 *            被删除的文件或目录
	 */
	public void deleteFile(File file) {
		Log.i(TAG, "delete file path=" + file.getAbsolutePath());

		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			// A missing path is only logged; nothing is thrown.
			Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
		}
	}
}
