package selbedor.parent.ui.view.popwindow2;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BaseJkbPopWindow {
    /**
     * The window from the Builder.create() that made this instance.
     */
    protected PopupWindow mPopupWindow;

    /**
     * Static too; set by the latest Builder.setParentView call.
     */
    protected static View parent;//参照控件
    protected int gravity = Gravity.CENTER;//展示位置

    //开始动画
    protected Animation startAnim;//Aanim任意动画
    protected View startAnimView;//同上
    protected Animation endAnim;//结束动画
    protected View endAnimView;//同上
    protected int animStyleId = -1;//动画風格Id


    public abstract  void show();
    public abstract void dismiss();

    public abstract JkbPopWindow setShowGravity(int gravity);

}
