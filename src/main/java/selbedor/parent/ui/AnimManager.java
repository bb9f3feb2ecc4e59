/*
 * Builds the horizontal slide animation for a tab underline that moves between equal-width cells.
 */
package selbedor.parent.ui;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画管理
 */
public class AnimManager {

	/** 导航下划线滑动的时长（毫秒） */
	private static final int CURSOR_DURATION = 300;

	/**
	 * 导航下划线从第 fromIndex 格滑到第 toIndex 格。每格宽 screenW / count，动画停在终点。
	 */
	public static Animation getCursor(Context context, int fromIndex, int toIndex, int screenW, int count) {
		// Integer division: screenW 1080 with count 4 gives 270, so moving from index 1 to 3
		// slides from x 270 to 810; count must not be zero.
		int one = screenW / count;
		Animation animation = new TranslateAnimation(one * fromIndex, one * toIndex, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(CURSOR_DURATION);
		return animation;
	}

}
