/*
 * Builds a new formatter on each call, so callers on different threads share no SimpleDateFormat
 * state.
 */
package selbedor.parent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * 当前日期,格式 yyyy-MM-dd
	 */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
