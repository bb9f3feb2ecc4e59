/*
 * This is the logged-out form of UserState. Most click handlers open no screen and instead show a
 * confirm dialog that offers to go to LoginActivity. clickGeneralSetting still opens general
 * settings and clickFrgPersonal does nothing, while isLogined and isAbleToClickMessage both return
 * false. DialogToLogin is static, so it can be called without an instance of this class.
 */
package selbedor.parent.state;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;

import selbedor.parent.activity.LoginActivity;
import selbedor.parent.activity.my.GeneralSettingActicity;

/**
 * 未登录状态提供的功能
 */
public class LogoutState implements UserState {
    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void clickFrgPersonal(Context context) {

    }

    @Override
    public void clickFrgMessage(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickMyHeadImg(Context context, ChooseImgsListener.ChooseCameraListener cameraListener, ChooseImgsListener.ChoosePhotoListener photoListener) {
        DialogToLogin(context);
    }

    @Override
    public boolean isAbleToClickMessage() {
        return false;
    }

    /**
     * Builds and shows a new dialog on every call. The context must be able to host a dialog, such
     * as an Activity, because the same context shows the dialog and, on confirm, starts
     * LoginActivity.
     */
    public static void DialogToLogin(final Context context) {
        Dialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.prompt_message)
                        .setMessage(R.string.unlogin_goto_login)
                        .setPositiveButton(R.string.Sure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(context, LoginActivity.class));
                            }
                        }).setNegativeButton(R.string.Cancle, new DialogInterface.OnClickListener() {
                    // The listener is empty, so Cancel only dismisses the dialog, as AlertDialog
                    // buttons do by default.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    public void clickMyClass(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickMyChild(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickCoupons(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickAddAdmin(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickMyMessage(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickCollectAdmin(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickGeneralSetting(Context context) {
        // General settings stay reachable without logging in, unlike the other screens in this
        // state.
        context.startActivity(new Intent(context, GeneralSettingActicity.class));
    }

    @Override
    public void clickTitleMessage(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickGSSafe(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickGSNews(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickLoginToLoginout(Context context) {
        // This toggle only prompts here; this class never changes the LoginContext state itself.
        DialogToLogin(context);
    }

    @Override
    public void clickBackUpAdvance(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickMyOrder(Context context) {
        DialogToLogin(context);
    }

    @Override
    public void clickHelpAndCallBack(Context context) {
        DialogToLogin(context);
    }
}
