/*
 * This is the logged-in form of UserState. Almost every click handler opens its screen by starting
 * an activity from the Context it is given. The head-image click shows a popup for choosing the
 * camera or the photo album, and the login/logout click replaces the shared LoginContext state
 * with a LogoutState. Callers hold a UserState and call the same method whichever state is active,
 * so swapping the object changes the behaviour without any branching. clickFrgPersonal and
 * clickFrgMessage do nothing in this state.
 */
package selbedor.parent.state;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;

import selbedor.parent.activity.my.AddManagerActivity;
import selbedor.parent.activity.my.BackUpAdvanceActivity;
import selbedor.parent.activity.my.CollectManagerActivity;
import selbedor.parent.activity.my.CouponActivity;
import selbedor.parent.activity.my.GS_MessageSettingActivity2;
import selbedor.parent.activity.my.GS_SafeSettingActivity;
import selbedor.parent.activity.my.GeneralSettingActicity;
import selbedor.parent.activity.my.HelpAndCallBackActivity;
import selbedor.parent.activity.my.MyChildrenActivity;
import selbedor.parent.activity.my.MyMessageActivity;
import selbedor.parent.activity.my.MyMessageActivity2;
import selbedor.parent.activity.my.MyOrderActivity2;
import selbedor.parent.activity.my.MySubjectActivity;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.utils.PopWindowUtils;

/**
 * 已登录状态
 */
public class LoginedState implements UserState {
    @Override
    public boolean isLogined() {
        return true;
    }

    @Override
    public void clickFrgPersonal(Context context) {

    }

    @Override
    public void clickFrgMessage(Context context) {

    }

    @Override
    public void clickMyHeadImg(Context context, ChooseImgsListener.ChooseCameraListener cameraListener, ChooseImgsListener.ChoosePhotoListener photoListener) {
        // A fresh frg_my layout is inflated with no parent, only to give the popup a view to
        // anchor on. It is not attached to any window.
        View parentView= LayoutInflater.from(context).inflate(R.layout.frg_my,null);
        PopWindowUtils.showPopWinSelectHeadImg(context, parentView, cameraListener, photoListener);
    }

    @Override
    public boolean isAbleToClickMessage() {
        return true;
    }

    @Override
    public void clickMyClass(Context context) {
        // These handlers start activities without FLAG_ACTIVITY_NEW_TASK, so the context passed in
        // should be an Activity.
        context.startActivity(new Intent(context, MySubjectActivity.class));
    }

    @Override
    public void clickMyChild(Context context) {
        context.startActivity(new Intent(context, MyChildrenActivity.class));
    }

    @Override
    public void clickCoupons(Context context) {
        context.startActivity(new Intent(context, CouponActivity.class));
    }

    @Override
    public void clickAddAdmin(Context context) {
        context.startActivity(new Intent(context, AddManagerActivity.class));
    }

    @Override
    public void clickMyMessage(Context context) {
        context.startActivity(new Intent(context, MyMessageActivity.class));
    }

    @Override
    public void clickCollectAdmin(Context context) {
        context.startActivity(new Intent(context, CollectManagerActivity.class));
    }

    @Override
    public void clickGeneralSetting(Context context) {
        context.startActivity(new Intent(context, GeneralSettingActicity.class));
    }

    @Override
    public void clickTitleMessage(Context context) {
        // The title-bar message entry opens MyMessageActivity2, while clickMyMessage opens
        // MyMessageActivity.
        context.startActivity(new Intent(context, MyMessageActivity2.class));
    }

    @Override
    public void clickGSSafe(Context context) {
        context.startActivity(new Intent(context, GS_SafeSettingActivity.class));
    }

    @Override
    public void clickGSNews(Context context) {
        // The settings "news" entry opens GS_MessageSettingActivity2.
        context.startActivity(new Intent(context, GS_MessageSettingActivity2.class));
    }

    @Override
    public void clickLoginToLoginout(Context context) {
        // Replaces the state held by the LoginContext singleton. After this, calls routed through
        // that singleton take the LogoutState paths, such as the login prompt. No screen is opened
        // here.
        LoginContext.getInstence().setState(new LogoutState());
    }

    @Override
    public void clickBackUpAdvance(Context context) {
        context.startActivity(new Intent(context, BackUpAdvanceActivity.class));
    }

    @Override
    public void clickMyOrder(Context context) {
        context.startActivity(new Intent(context, MyOrderActivity2.class));
    }

    @Override
    public void clickHelpAndCallBack(Context context) {
        context.startActivity(new Intent(context, HelpAndCallBackActivity.class));
    }
}
