/*
 * Collects everything a popup needs before it is built: the content view, an anchor view, start
 * and end animations with the views they play on, and per-view click and text setup. The base
 * never creates popupWindow; JkbPopWindow.Builder makes it in its setConvertView overrides. So any
 * call that touches popupWindow or convertView has to come after setConvertView. Setters return
 * the builder for chaining, and create() hands the collected state to a window object. dissMissPw
 * is the closing path used by the click and outside-touch handlers.
 */
package selbedor.parent.ui.view.popwindow2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

public abstract class BaseJkbPwBuilder {
    protected Context context;
    protected List<JkbPWInfo> jkbPWInfos;
    protected View convertView;//视图
    protected View parentView;//参照控件

    protected PopupWindow popupWindow;
    protected BaseJkbPopWindow jkbPopWindow;//自定义封装的PopWindow

    //开始动画
    protected Animation startAnim;//Aanim任意动画
    protected View startAnimView;//同上
    protected Animation endAnim;//结束动画
    protected View endAnimView;//同上
    /**
     * Left unset this is -1, the window's own default, which create() copies.
     */
    protected int animStyleId = -1;//动画風格Id


    public abstract BaseJkbPopWindow create();//生成jkbPopWindow

    public BaseJkbPwBuilder(Context context) {
        this.context = context;
    }

    public BaseJkbPwBuilder setConvertView(View convertView) {
        this.convertView = convertView;
        return this;
    }

    /**
     * 设置PopWindow里面视图的布局Id
     */
    public BaseJkbPwBuilder setConvertView(int convertViewId) {
        // With a null root the inflated view is not attached, and the layout_* attributes on its
        // root element have no parent to apply to.
        this.convertView = LayoutInflater.from(context).inflate(convertViewId, null);
        return this;
    }

    /**
     * 设置关联的视图
     */
    public BaseJkbPwBuilder setParentView(View parentView) {
        this.parentView = parentView;
        return this;
    }
    public BaseJkbPwBuilder setParentView(int parentViewId) {
        this.parentView = LayoutInflater.from(context).inflate(parentViewId, null);
        return this;
    }

    public BaseJkbPwBuilder setViewAndIds(List<JkbPWInfo> jkbPWInfos) {
        this.jkbPWInfos=jkbPWInfos;
        return this;
    }

    /**
     * 设置PopWindow中按钮的点击事件
     */
    public BaseJkbPwBuilder setViewOnClickListener(int id, final JkbPwListener.onViewClickListener listener){
        // findViewById returns null when id is not inside convertView, and the next line then
        // throws NullPointerException; convertView must already be set.
        final View view = convertView.findViewById(id);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes the click do nothing and the popup stays open; otherwise
                // the listener runs first and the popup is closed afterwards.
                if (listener != null) {
                    listener.onClick(view);
                    dissMissPw();
                }
            }
        });
        return this;
    }


    /***设置控件文字***/
    public BaseJkbPwBuilder setViewText(List<JkbPWInfo> jkbPWInfoList ,String[] text){
        // text is read at the same index as the list, so it needs at least as many entries as
        // jkbPWInfoList; three infos with two strings throws ArrayIndexOutOfBoundsException at i =
        // 2.
        for (int i = 0; i < jkbPWInfoList.size(); i++){
            JkbPWInfo jkbPWInfo=jkbPWInfoList.get(i);
            View view = jkbPWInfo.getViewType();
            // Button and EditText both extend TextView, so every TextView gets text[i] and other
            // views are skipped while still using up their index.
            if(view instanceof Button){
                ((Button)view).setText(text[i]);
            }else if(view instanceof TextView){
                ((TextView)view).setText(text[i]);
            }else if(view instanceof EditText){
                ((EditText)view).setText(text[i]);
            }
        }
        return this;
    }
    public BaseJkbPwBuilder setViewText(View view,String text){
        if(view instanceof Button){
            ((Button)view).setText(text);
        }else if(view instanceof TextView){
            ((TextView)view).setText(text);
        }else if(view instanceof EditText){
            ((EditText)view).setText(text);
        }
        return this;
    }


    public BaseJkbPwBuilder setViewText(int viewId,String text){
        View view = convertView.findViewById(viewId);
        return setViewText(view,text);
    }

    /**
     * 是否点击PopWindow以外区域时销毁PopWindow
     */
    public BaseJkbPwBuilder isAbleClickOutAreaDismiss(boolean outAreaDismiss) {
        //设置是否可以点击外面区域(点击外面区域后将消失)
        popupWindow.setOutsideTouchable(outAreaDismiss);
        //如果可以点击书外面区域则设置点击时的监听
        if (outAreaDismiss) {
            // Needs popupWindow from setConvertView, or this throws NullPointerException. Any
            // touch delivered to the content view is consumed by returning true, turns
            // focusability off and closes the popup through dissMissPw; passing false later does
            // not remove this listener.
            popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popupWindow.setFocusable(false);
                    dissMissPw();
                    return true;
                }
            });
        }
        return this;
    }


    /**
     * 设置开始动画的资源Id
     */
    public BaseJkbPwBuilder setStartAnim(int id) {
        // loadAnimation throws Resources.NotFoundException for an unknown id; the animation is
        // only stored here and is played later when the popup is shown or closed.
        this.startAnim = AnimationUtils.loadAnimation(context, id);
        return this;
    }
    public BaseJkbPwBuilder setEndAnim(int id) {
        this.endAnim = AnimationUtils.loadAnimation(context, id);
        return this;
    }
    /**
     * 设置Pw中某控件开始动画
     */
    public BaseJkbPwBuilder setStartAnimViewId(int id) {
        // Looks the view up in the current convertView, so call after setConvertView; a missing id
        // stores null, and playback then falls back to the whole content view.
        this.startAnimView = convertView.findViewById(id);
        return this;
    }
    public BaseJkbPwBuilder setEndAnimViewId(int id) {
        this.endAnimView = convertView.findViewById(id);
        return this;
    }
    /**
     * 设置Pw中某控件开始动画 和 动画的资源Id
     */
    public BaseJkbPwBuilder setStartAnimViewId(int viewId, int animId) {
        this.startAnimView = convertView.findViewById(viewId);
        setStartAnim(animId);
        return this;
    }
    public BaseJkbPwBuilder setEndAnimViewId(int viewId, int animId) {
        this.endAnimView = convertView.findViewById(viewId);
        setEndAnim(animId);
        return this;
    }
    /**
     * 关闭PopWindow,endAnim不为空时先播放结束动画
     */
    public void dissMissPw() {
        // With no end view chosen the animation runs on the content view; it is started right
        // before dismiss() within the same call.
        if (endAnim!=null){
            View animView = endAnimView==null?popupWindow.getContentView():endAnimView;
            animView.startAnimation(endAnim);
        }
        popupWindow.dismiss();
    }

    public BaseJkbPwBuilder setAnimotionStyle(int animotionStyleId) {
        // Only stored here; create() copies it, and JkbPopWindow.show() applies it unless it is
        // still -1.
        this.animStyleId=animotionStyleId;
        return this;
    }

}
