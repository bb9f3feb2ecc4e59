/*
 * Formats the current moment in the device's default time zone, with a new SimpleDateFormat on
 * each call.
 */
package selbedor.parent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具
 */
public class DataUtils {

	/**
	 * 当前时间,格式 yyyy-MM-dd HH:mm:ss
	 */
	public static String getYMDSTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
