/*
 * Click callbacks for the photo sheet's cancel, camera and album buttons.
 */
package selbedor.parent.ui.view.mypopwindow;

import android.view.View;

public interface SelectPhotoInterface {

	public interface onClickCancle{
		void onCancle(View v);
		
	}
	
	public interface onClickSelectBySystemCamera{
		void onClickBySystemCamera(View v);
	}
	
	public interface onClickSelectByAlbum{
		void onClickByAlbum(View v);
	}
}
