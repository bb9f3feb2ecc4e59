/*
 * This is the contract for behaviour that depends on login. Each click method handles one tap and
 * receives the Context to launch from, and two query methods report whether the user is logged in
 * and whether messages may be opened. LoginedState and LogoutState implement it, so callers switch
 * behaviour by swapping the instance they hold.
 */
package selbedor.parent.state;

import android.content.Context;

import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;

/**
 * 状态共支持的功能
 */
public interface UserState {
    public boolean isLogined();
    public void clickFrgPersonal(Context context);
    public void clickFrgMessage(Context context);
    /**
     * The two listeners are passed on to the image chooser. The logged-out implementation ignores
     * them and only prompts for login.
     */
    public void clickMyHeadImg(Context context, ChooseImgsListener.ChooseCameraListener cameraListener , ChooseImgsListener.ChoosePhotoListener photoListener);
    public boolean isAbleToClickMessage();
    public void clickMyClass(Context context);

    void clickMyChild(Context context);

    void clickCoupons(Context context);
    void clickAddAdmin(Context context);
    void clickMyMessage(Context context);

    void clickCollectAdmin(Context context);

    void clickGeneralSetting(Context context);
    void clickTitleMessage(Context context);
    void clickGSSafe(Context context);

    void clickGSNews(Context context);
    void clickLoginToLoginout(Context context);

    void clickBackUpAdvance(Context context);

    void clickMyOrder(Context context);

    void clickHelpAndCallBack(Context context);
}
