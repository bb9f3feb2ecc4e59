/*
 * Converts dp to pixels.
 */
package selbedor.parent.utils;

import android.content.Context;

/**
 * 尺寸换算工具
 */
public class DensityUtils {

	/**
	 * dp转px,四舍五入
	 */
	public static int dp2px(Context context, float dpValue) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest; for example, 3 dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dpValue * density + 0.5f);
	}
}
