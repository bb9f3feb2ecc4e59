/*
 * Click callbacks for the positive and negative dialog buttons.
 */
package selbedor.parent.ui.view.mypopwindow;

import android.view.View;

public interface MyPWInterface {

	public interface onClickPostive{
		void onSure(View v);
	}
	
	public interface onClickNegative{
		void onCancle(View v);
	}
}
