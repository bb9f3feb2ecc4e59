/*
 * Shares text through the system chooser.
 */
package selbedor.parent.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 功能工具
 */
public class FunctionUtils {

	/**
	 * 分享：通过系统的分享选择框发送标题和正文(正文后附链接)
	 */
	public static void showShare(Context context, String title, String titleUrl, String text, String url,
			String comment, String siteUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		// The body is text, a space, then url; a null url appears as the word null.
		intent.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		context.startActivity(Intent.createChooser(intent, title));
	}
}
