/*
 * Produces the current timestamp as text and compares such texts lexically. Fixed-width,
 * zero-padded fields make text order match time order, and a date-only start sorts before any time
 * on that same day, so it counts as due.
 */
package selbedor.parent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {

	/**
	 * 当前时间,格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 开始时间是否已到(不晚于现在)。两者为 yyyy-MM-dd[ HH:mm:ss] 格式,按文字顺序即时间先后
	 */
	public static boolean dateDue(String start, String now) {
		return start.compareTo(now) <= 0;
	}
}
