/*
 * Builder contract for the photo source sheet with cancel, camera and album buttons. Each setter
 * returns the builder for chaining, and create returns the dialog to show.
 */
package selbedor.parent.ui.view.mypopwindow;

public abstract class SelectPhotoAbstract implements SelectPhotoInterface {

	/** 设置取消按钮 */
	public abstract SelectPhotoAbstract setCancleButton(String cancle, onClickCancle listener);

	/** 设置拍照按钮 */
	public abstract SelectPhotoAbstract setSystemCameraButton(String camera,
			onClickSelectBySystemCamera listener);
	
	/** 设置相册按钮 */
	public abstract SelectPhotoAbstract setAlbumButton(String album, onClickSelectByAlbum listener);
	
	/** 点击区域外，是否自动消失 */
	public abstract SelectPhotoAbstract isAbleClickOutAreaDismiss(boolean isAble);
	
	/** 创建并返回对话框 */
	public abstract MyPWBaseDialog create();
}
