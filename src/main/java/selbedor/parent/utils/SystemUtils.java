/*
 * Reads the foreground task through ActivityManager.getRunningTasks, asking for one task, and uses
 * its top activity to tell whether this app has left the foreground and which activity class is in
 * front. Each public method calls getTopActivity afresh, so two calls can see different tasks.
 * When no task comes back, the app counts as not in the background and the activity name is empty.
 */
package selbedor.parent.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 系统工具：前台任务的查询
 */
public class SystemUtils {

	/**
	 * 最前面任务的顶层Activity,没有任务时为null
	 */
	private static ComponentName getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks.isEmpty()) {
			return null;
		}
		return tasks.get(0).topActivity;
	}

	/**
	 * 应用是否已退到后台(最前面的任务不属于本应用)
	 */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ComponentName top = getTopActivity(context);
		return top != null && !top.getPackageName().equals(context.getPackageName());
	}

	/**
	 * 最前面的Activity的完整类名,取不到时为""
	 */
	public static String getRunningActivityName(Context context) {
		ComponentName top = getTopActivity(context);
		return top == null ? "" : top.getClassName();
	}

	/**
	 * 给定类名的Activity是否在最前面
	 */
	public static boolean isActivityRunningFirst(Context context, String name) {
		return getRunningActivityName(context).equals(name);
	}
}
