/*
 * Single-method contract for showing a dialog.
 */
package selbedor.parent.ui.view.mypopwindow;

public interface MyBaseDialogInterface {

	/** 显示 */
	void show();
}
