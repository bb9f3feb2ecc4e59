/*
 * Pairs an int id with a View; setViewText's list overload reads only the View, through
 * getViewType, to set its text.
 */
package selbedor.parent.ui.view.popwindow2;

import android.view.View;

public class JkbPWInfo {
   private int viewId;
    private View viewType;

    public JkbPWInfo(int viewId, View viewType) {
        this.viewId = viewId;
        this.viewType = viewType;
    }
    public JkbPWInfo(){

    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public View getViewType() {
        return viewType;
    }

    public void setViewType(View viewType) {
        this.viewType = viewType;
    }
}
