/*
 * Base dialog whose show does nothing until a subclass overrides it.
 */
package selbedor.parent.ui.view.mypopwindow;

/**
 * 作为MyPWClickBackUp返回的对象；
 * 
 */
public class MyPWBaseDialog implements MyBaseDialogInterface {

	public MyPWBaseDialog() {
		
	}
	
	@Override
	public void show() {
		
	}
}
