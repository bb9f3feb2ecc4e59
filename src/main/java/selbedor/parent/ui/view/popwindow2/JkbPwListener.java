/*
 * Callback that setViewOnClickListener runs with the clicked view before closing the popup.
 */
package selbedor.parent.ui.view.popwindow2;

import android.view.View;

public interface JkbPwListener {

    /**
     * 点击控件选择器监听
     */
    public interface onViewClickListener {
        /**
         * 子类实现该方法
         * @param view 点击所在的布局视图
         */
        void onClick(View view);
    }
}
