/*
 * Wraps a PopupWindow built by the nested Builder and shows it at a chosen gravity over a parent
 * view, with zero offset. The Builder sizes the PopupWindow to MATCH_PARENT in setConvertView. It
 * writes the anchor into the static parent field shared by every instance, so the latest
 * setParentView call anchors all windows. create() copies the animations, their target views and
 * the style id into a new instance. show() and dismiss() then play those animations on the chosen
 * views, or on the content view when none was chosen.
 */
package selbedor.parent.ui.view.popwindow2;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class JkbPopWindow extends BaseJkbPopWindow{
    private static final String TAG = "JkbPopWindow";


    /**
     * Private, so instances come only from Builder.create().
     */
    private JkbPopWindow(){
    }

    @Override
    public void show() {

        // -1 means no style was set, so the window keeps its current animation style.
        if (this.animStyleId!=-1){
            mPopupWindow.setAnimationStyle(animStyleId);
        }
        if (startAnim!=null){
            Log.d(TAG,"startAnim不为空");
            View animView = startAnimView==null?mPopupWindow.getContentView():startAnimView;

                animView.startAnimation(startAnim);

        }

        mPopupWindow.update();
        mPopupWindow.showAtLocation(parent, gravity, 0, 0);

    }
    @Override
    public void dismiss() {
        if (endAnim!=null) {
            View animView = endAnimView==null?mPopupWindow.getContentView():endAnimView;
            animView.startAnimation(endAnim);
        }
        mPopupWindow.dismiss();
    }
    /**
     * 设置显示位置 之后使用show()
     */
    @Override
    public JkbPopWindow setShowGravity(int gravity) {
        // Only stored; it takes effect at the next show(), and stays Gravity.CENTER if never set.
        this.gravity=gravity;
        return this;
    }

    /**
     * 建造者模式
     */
    public static class Builder extends BaseJkbPwBuilder {


        public Builder(Context context) {
            super(context);
        }

        @Override
        public BaseJkbPopWindow create() {
            // Every call makes a new instance, but all of them share this builder's one
            // popupWindow, so showing or dismissing one affects the others.
            jkbPopWindow = new JkbPopWindow();
            // Each instance keeps the window of the builder that created it.
            jkbPopWindow.mPopupWindow=popupWindow;
            jkbPopWindow.startAnim=startAnim;
            jkbPopWindow.endAnim=endAnim;
            jkbPopWindow.endAnimView=endAnimView;
            jkbPopWindow.startAnimView=startAnimView;
            jkbPopWindow.animStyleId=animStyleId;


            return jkbPopWindow;
        }

        @Override
        public BaseJkbPwBuilder setConvertView(int convertViewId) {
            super.setConvertView(convertViewId);
            popupWindow = new PopupWindow(this.convertView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return this;
        }

        @Override
        public BaseJkbPwBuilder setConvertView(View convertView) {
            super.setConvertView(convertView);
            popupWindow = new PopupWindow(this.convertView,  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return this;
        }

        @Override
        public BaseJkbPwBuilder setParentView(int parentViewId) {
            super.setParentView(parentViewId);
            parent=this.parentView;
            return this;
        }

        @Override
        public BaseJkbPwBuilder setParentView(View parentView) {
            super.setParentView(parentView);
            parent=this.parentView;
            return this;
        }

    }

}
