/*
 * Builds the personal center page: it shows the avatar and display name for a logged-in user or a
 * login prompt otherwise, and routes taps on the menu rows to loginContext. onCreateView inflates
 * and injects the views, registers with EventBus and runs init, which fills the header and the
 * title. When an "eventbus.tag.updateHeadImg" event arrives, headImgChangedListener re-runs
 * initUserData so the header reflects the current user data. Registration in onCreateView is
 * paired with unregister in onDestroy.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.activity.my.PersonalMessageActivity;
import selbedor.parent.base.BaseFragment;

/**
 * 个人中心
 *
 */
public class PersonFragment extends BaseFragment {

    /**
     * 头像显示 和 注册与登录
     */
    @ViewInject(R.id.title_tv_name)
    private TextView title_tv_name;
    @ViewInject(R.id.iv_headimg)
    private ImageView iv_head;             // 个人头像(头像)
    @ViewInject(R.id.tv_head_name)
    private TextView tv_head_name;      // 个人页面上(用户名)

    private View view;
    private Context context;
    private String pathHeadImg = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化参数：绑定视图 及相关参数
        view = inflater.inflate(R.layout.frg_my, container, false);
        ViewUtils.inject(this, view);
        // Registering here, before init, lets an avatar-update event reach this fragment as soon
        // as its view exists; onDestroy removes the registration.
        EventBus.getDefault().register(this);                   // 注册:头像更新时，自动更换头像的事件
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 功能：初始化参数及数据
     */
    @Override
    public void init() {
        context = getActivity();
        setTransParentStatusLine(view);
        // 初始化数据
        initData();
        initTitleBar();
    }

    @Override
    public void initData() {
        super.initData();

        // 当前是否登陆
        if (!loginContext.isLogined()) {
            // 显示为未登录状态
            setLogoutUI();
        } else {
            // 初始化
            initUserData();
        }
    }

    /**
     * Checks login again itself because it is also reached from the EventBus handler, not only
     * from initData. The avatar is requested only for a non-null, non-empty URL, and Picasso falls
     * back to mt_head if loading fails; with no URL the current image is left as it is. The name
     * prefers real_name and falls back to mobile_no when real_name is null or empty, so a user
     * without a real name sees the phone number.
     */
    private void initUserData() {
        if (loginContext.isLogined()) {
            // 图片显示
            String pathUrl = userMessageSingleton.avatar_large;
            if (pathUrl != null && !pathUrl.isEmpty()) {
                Picasso.with(context)
                        .load(pathUrl)
                        .error(R.drawable.mt_head)
                        .into(iv_head);
            }
            // 显示用户名（首先显示真实姓名  再显示 电话号码）
            String userName = userMessageSingleton.real_name;
            if (userName == null || userName.isEmpty()) {
                userName = userMessageSingleton.mobile_no;
            }
            tv_head_name.setText(userName);
        } else {
            // This logged-out branch shows a fixed string, while setLogoutUI, used by initData,
            // shows R.string.please_login.
            iv_head.setImageResource(R.drawable.mt_head);
            tv_head_name.setText("未登录");
        }
    }

    @Override
    public void initTitleBar() {
        title_tv_name.setText(R.string.My);
    }

    /**
     * 功能：退出登录后的UI设置
     */
    private void setLogoutUI() {
        tv_head_name.setText(R.string.please_login);
        iv_head.setImageResource(R.drawable.mt_head);
    }

    /**
     * One handler serves all the listed view ids. Only the avatar checks login here, choosing
     * between the personal detail screen and loginContext.clickMyHeadImg; every other row is
     * passed straight to its matching loginContext method with the context.
     */
    @OnClick(value = {R.id.iv_headimg, R.id.my_myclass, R.id.my_myorder, R.id.my_coupons, R.id.my_child, R.id.my_collect,
            R.id.title_iv_messages, R.id.my_addressadmin, R.id.my_help_callback, R.id.my_generalsetting, R.id.my_message})
    private void clickMyFrg(View view) {
        switch (view.getId()) {
            case R.id.iv_headimg:
                // 登录还是个人详情
                if (loginContext.isLogined()) {
                    goPersonalMessage();
                } else {
                    loginContext.clickMyHeadImg(context, null, null);
                }
                break;
            case R.id.my_myclass:           // 我的班级
                loginContext.clickMyClass(context);
                break;
            case R.id.my_myorder:           // 我的订单
                loginContext.clickMyOrder(context);
                break;
            case R.id.my_coupons:           // 优惠券
                loginContext.clickCoupons(context);
                break;
            case R.id.my_child:              // 我的孩子
                loginContext.clickMyChild(context);
                break;
            case R.id.my_addressadmin:         // 地址管理
                loginContext.clickAddAdmin(context);
                break;
            case R.id.my_collect:               // 我的收藏
                loginContext.clickCollectAdmin(context);
                break;
            case R.id.my_message:               // 消息通知
                loginContext.clickMyMessage(context);
                break;
            case R.id.my_help_callback:         // 帮助
                loginContext.clickHelpAndCallBack(context);
                break;
            case R.id.my_generalsetting:        //  通用设置
                loginContext.clickGeneralSetting(context);
                break;
            case R.id.title_iv_messages:        //  信息
                loginContext.clickTitleMessage(context);
                break;
            default:
                break;
        }
    }

    /**
     * 功能：实现跳转至个人信息中界面
     */
    private void goPersonalMessage() {
        // Uses the context captured in init, which has already run by the time any click can
        // arrive.
        Intent intent = new Intent(context, PersonalMessageActivity.class);
        startActivity(intent);
    }

    /**
     * 功能：监听@Subscriber(tag = "eventbus.tag.updateHeadImg")的事件消息
     */
    @Subscriber(tag = "eventbus.tag.updateHeadImg")
    private void headImgChangedListener(Object object) {
        // The event payload is ignored; the handler only reloads from loginContext and
        // userMessageSingleton.
        Log.d(TAG, "--------headImgChangedListener---");
        initUserData();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so EventBus no longer holds this fragment for the
        // avatar-update tag.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
