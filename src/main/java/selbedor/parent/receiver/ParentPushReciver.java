/*
 * Receives JPush broadcasts. For a custom message, it shows a system notification, stores the
 * message locally as unread and bumps a cached unread count. onReceive refreshes its helpers
 * through initData before dispatching on the intent action; registration, plain notifications and
 * opened notifications are only logged. Database access goes through the application's DbUtils,
 * and the user id comes from the UserMessageSingleton looked up by key.
 */
package selbedor.parent.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.com.goncalves.pugnotification.notification.PugNotification;

import cn.jpush.android.api.JPushInterface;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.UUID;

import selbedor.parent.model.ModelMessage2;
import selbedor.parent.singleton.BackApplicationSingleton2;
import selbedor.parent.singleton.SingletonManager;
import selbedor.parent.singleton.SystemSingleton;
import selbedor.parent.singleton.UserMessageSingleton;

public class ParentPushReciver extends BroadcastReceiver {
	private static final String TAG = "ParentPushReciver";
	/**
	 * Set on each onReceive so the helper methods can use the current Context.
	 */
	private Context context;
	private SystemSingleton systemSingleton;
	private NotificationManager nm;
	private UserMessageSingleton userMessageSingleton;
	private BackApplicationSingleton2 backApplicationSingleton2;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		// Runs before every action, so the singletons and DbUtils reflect the current application
		// state.
		initData();// 初始化

		// JPush用户注册
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			Log.d(TAG, "JPush用户注册成功");
		} else if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {// 接受到推送下来的自定义消息
			Log.d(TAG, "----接受到推送下来的自定义消息");
			// The notification is shown before the database write, so a failed save does not
			// suppress it.
			Bundle bundle = intent.getExtras();
			// 打开通知,闪图通知
			openNotification(bundle);

			// 更新数据库,未读消息加一
			updateMessageDB(bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接受到推送下来的通知");

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

			Bundle bundle = intent.getExtras();

			clickNotification(bundle);

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 初始化组件
	 */
	private void initData() {
		dbUtils = ParentApplication.getDbUtils();
		systemSingleton = (SystemSingleton) SingletonManager
				.getService("singleton.system");// 取得SystemSingleton单例对象
		userMessageSingleton = (UserMessageSingleton) SingletonManager
				.getService("singleton.userMessage");// 取得UserMessageSingleton单例对象
		backApplicationSingleton2 = (BackApplicationSingleton2) SingletonManager
				.getService("singleton_backapplication");

		// The NotificationManager is looked up only while nm is still null.
		if (nm == null) {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// These fallbacks build or fetch the singletons directly when SingletonManager has none
		// under the key.
		if (systemSingleton == null) {
			systemSingleton = SystemSingleton.newInstance(context);
		}
		if (backApplicationSingleton2 == null) {
			backApplicationSingleton2 = BackApplicationSingleton2.getInstence();
		}
	}

	private void clickNotification(Bundle bundle) {
		Log.d(TAG, "----用户点击打开了通知");
	}

	private void updateMessageDB(Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String content_type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "---------title=" + title);
		Log.d(TAG, "---------message=" + message);
		Log.d(TAG, "---------content_type=" + content_type);// 推送类型。
		Log.d(TAG, "---------extras=" + extras);

		// 保存到本地
		ModelMessage2 message2 = new ModelMessage2();
		
		// Each stored message gets a fresh random UUID, so repeated pushes with identical content
		// become separate rows.
		String id = UUID.randomUUID().toString();
		
		message2.setMessage_id(id);
		message2.setContent_type(content_type);
		message2.setExtras(extras);
		message2.setMsg_content(message);
		message2.setTitle(title);
		// "0" marks the row as unread.
		message2.setReadStatus("0");// 未读状态
		message2.setUser_id(userMessageSingleton.user_id);

		// A DbException is logged and swallowed; the unread count below is still incremented.
		try {
			dbUtils.save(message2);
			Log.i(TAG, "存储消息成功");
		} catch (DbException e) {
			e.printStackTrace();
			Log.i(TAG, "存储消息失败");
		}

		// 2.并更新消息数量,未读消息加一

		String cacheMessageNums = Config.getCacheStringMessage(context, "cache.message.nums");
		// The count is kept as a string: a missing or empty value starts at "1", otherwise it is
		// parsed and increased, e.g. "4" becomes "5".
		if (cacheMessageNums == null || cacheMessageNums.isEmpty()) {
			Config.cacheStringMessage(context, "1", "cache.message.nums");
		} else {
			int nums = Integer.valueOf(cacheMessageNums);
			Config.cacheStringMessage(context, (++nums) + "", "cache.message.nums");
		}
	}

	/**
	 * Set in initData on every onReceive and used by updateMessageDB.
	 */
	private DbUtils dbUtils;

	private void openNotification(Bundle bundle) {
		String title = bundle.getString(JPushInterface.EXTRA_TITLE);
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String content_type = bundle.getString(JPushInterface.EXTRA_CONTENT_TYPE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d(TAG, "---------title=" + title);
		Log.d(TAG, "---------message=" + message);
		Log.d(TAG, "---------content_type=" + content_type);// 推送类型。
		Log.d(TAG, "---------extras=" + extras);

		
		

		String contentTitle = context.getResources().getString(R.string.app_name);

		// The app name is used as the title unless the push supplies one with non-whitespace text;
		// a title of "  " still shows the app name.
		if (title != null&&title.trim().length()>0) {
			contentTitle = title;
		}

		// autoCancel removes the notification when it is tapped; the same launcher drawable serves
		// as both the small and the large icon.
		PugNotification
				.with(context)//
				.load()//
				.smallIcon(R.drawable.pugnotification_ic_launcher)//
				.autoCancel(true)//
				.largeIcon(R.drawable.pugnotification_ic_launcher)//
				.title(contentTitle)//
				.message(message)//
				.simple().build();
	}

}
