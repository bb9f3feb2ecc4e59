/*
 * Writes a bitmap to external storage as a JPEG file.
 */
package selbedor.parent.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class BitmapUtils {

	/**
	 * 把图片以JPEG存为 dir/name(目录不存在时创建),返回文件路径,失败返回null.
	 * dir开头的/sdcard即外部存储目录
	 */
	public static String saveBitmapWithName(String dir, String name, Bitmap bitmap) {
		// Only a leading /sdcard that is the whole path or is followed by a slash is replaced, so
		// /sdcardX is kept; for example, /sdcard/pics becomes the external storage path plus
		// /pics.
		File folder = new File(dir.replaceFirst("^/sdcard(?=/|$)", Environment.getExternalStorageDirectory().getPath()));
		// The result is ignored; if the folder cannot be made, opening the stream fails and null
		// is returned.
		folder.mkdirs();
		File file = new File(folder, name);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on every path, including the early return when compress fails.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
