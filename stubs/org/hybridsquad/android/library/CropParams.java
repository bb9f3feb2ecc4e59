/*
 * Replacement for org.hybridsquad.android.library.CropParams (PhotoCropper library): where the picked
 * image is written and whether it is cropped and compressed.
 */
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

public class CropParams {

	/** File the camera, gallery or crop writes the image to. */
	public Uri uri;
	/** Crop the image after taking or picking it. */
	public boolean enable = true;
	/** Also make a smaller copy, reported through onCompressed. */
	public boolean compress;

	final Context context;

	public CropParams(Context context) {
		this.context = context.getApplicationContext();
		uri = CropHelper.newCacheUri(this.context, "crop_");
	}
}
