/*
 * Replacement for org.hybridsquad.android.library.CropHelper (PhotoCropper library): camera, gallery
 * and crop intents, and handling of their results, with Android's own APIs.
 */
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {

	public static final int REQUEST_CROP = 127;
	public static final int REQUEST_CAMERA = 128;

	private static final String CACHE_DIR = "cropper";
	private static final int CROP_SIZE = 300;
	private static final int COMPRESS_SIZE = 640;
	private static final int COMPRESS_QUALITY = 90;

	private static File sCacheDir;

	static Uri newCacheUri(Context context, String prefix) {
		File base = context.getExternalCacheDir();
		if (base == null) {
			base = context.getCacheDir();
		}
		sCacheDir = new File(base, CACHE_DIR);
		sCacheDir.mkdirs();
		return Uri.fromFile(new File(sCacheDir, prefix + System.nanoTime() + ".jpg"));
	}

	/** Camera picture written to params.uri; its result comes with REQUEST_CAMERA. */
	public static Intent buildCameraIntent(CropParams params) {
		new File(params.uri.getPath()).delete();
		return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	/** Image picked from the gallery (and cropped if params.enable); its result comes with REQUEST_CROP. */
	public static Intent buildGalleryIntent(CropParams params) {
		new File(params.uri.getPath()).delete();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		if (params.enable) {
			putCropExtras(intent, params);
		}
		return intent;
	}

	/** Crops the image at params.uri in place; its result comes with REQUEST_CROP. */
	public static Intent buildCropFromUriIntent(CropParams params) {
		Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(params.uri, "image/*");
		putCropExtras(intent, params);
		return intent;
	}

	private static void putCropExtras(Intent intent, CropParams params) {
		intent.putExtra("crop", "true")
				.putExtra("aspectX", 1).putExtra("aspectY", 1)
				.putExtra("outputX", CROP_SIZE).putExtra("outputY", CROP_SIZE)
				.putExtra("scale", true)
				.putExtra("return-data", false)
				.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
				.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
	}

	public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			handler.onCancel();
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			handler.onFailed("Unexpected result code " + resultCode);
			return;
		}
		CropParams params = handler.getCropParams();
		File file = new File(params.uri.getPath());
		if (requestCode == REQUEST_CAMERA && params.enable) {
			handler.handleIntent(buildCropFromUriIntent(params), REQUEST_CROP);
			return;
		}
		// A picker that did not write EXTRA_OUTPUT hands back the uri of the picked image instead.
		if (file.length() == 0 && data != null && data.getData() != null) {
			try {
				copy(params.context, data.getData(), file);
			} catch (IOException e) {
				handler.onFailed(e.toString());
				return;
			}
		}
		if (file.length() == 0) {
			handler.onFailed("No image at " + params.uri);
			return;
		}
		handler.onPhotoCropped(params.uri);
		if (params.compress) {
			File compressed = new File(file.getParentFile(), "compressed_" + file.getName());
			if (compress(file, compressed)) {
				handler.onCompressed(Uri.fromFile(compressed));
			} else {
				handler.onFailed("Cannot compress " + params.uri);
			}
		}
	}

	private static void copy(Context context, Uri from, File to) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(from);
		if (in == null) {
			throw new IOException("Cannot open " + from);
		}
		OutputStream out = new FileOutputStream(to);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	private static boolean compress(File from, File to) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(from.getPath(), options);
		options.inSampleSize = 1;
		while (options.outWidth / (options.inSampleSize * 2) >= COMPRESS_SIZE
				|| options.outHeight / (options.inSampleSize * 2) >= COMPRESS_SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(from.getPath(), options);
		if (bitmap == null) {
			return false;
		}
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/** Deletes the images written under the cache folder. */
	public static void clearCacheDir() {
		File[] files = sCacheDir == null ? null : sCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
