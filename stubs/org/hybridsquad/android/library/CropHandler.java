/*
 * Stand-in for org.hybridsquad.android.library.CropHandler (PhotoCropper library): the callbacks
 * CropHelper.handleResult reports to, as the app's activities implement them.
 */
package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

	void onPhotoCropped(Uri uri);

	void onCompressed(Uri uri);

	void onCancel();

	void onFailed(String message);

	/** Starts a follow-up intent (the crop after the camera) so that its result comes back. */
	void handleIntent(Intent intent, int requestCode);

	CropParams getCropParams();
}
