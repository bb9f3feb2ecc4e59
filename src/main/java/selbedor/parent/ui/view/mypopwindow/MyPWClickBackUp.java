/*
 * Builder contract for a titled message dialog. Each setter returns the builder so calls can be
 * chained, and create returns the dialog to show.
 */
package selbedor.parent.ui.view.mypopwindow;

public abstract class MyPWClickBackUp {

	/** 设置对话框标题 */
	public abstract MyPWClickBackUp setTitle(String title);

	/** 设置对话框内容 */
	public abstract MyPWClickBackUp setMessage(String message);

	/** 设置点击监听事件 */
	public abstract MyPWClickBackUp setPostiveButton(String postive,
			MyPWInterface.onClickPostive listener);

	/** 设置点击监听事件 */
	public abstract MyPWClickBackUp setNegativeButton(String negative,
			MyPWInterface.onClickNegative listener);

	/** 点击区域外，是否自动消失 */
	public abstract MyPWClickBackUp isAbleClickOutAreaDismiss(boolean isAble);

	/**
	 * 创建并返回基类
	 * 
	 * @return 作为MyPWClickBackUp返回的对象；
	 */
	public abstract MyPWBaseDialog create();

}
