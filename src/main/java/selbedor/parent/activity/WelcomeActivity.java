/*
 * Splash screen that, after a two-second delay, opens either the guide or the main menu. The guide
 * is chosen when the stored version string differs from the running app version. The new version
 * is then stored, so the guide appears once per version. It also seeds the cached message counter
 * with "0" when none exists. The choice is made in init and delivered as a delayed Handler
 * message, and onDestroy clears pending messages.
 */
package selbedor.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.model.ModelSettingSafe;

/**
 * 欢迎页：版本变化时进入引导页，否则进入首页
 */
@ContentView(R.layout.aty_welcome)
public class WelcomeActivity extends BaseActivity {

    private static final String TAG = "WelcomeActivity";
    /**
     * Message codes handled by mHandler to pick the next screen.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    // 延迟2秒
    private static final int TIME = 2000;
    private Context context;
    @ViewInject(R.id.iv_walcome)
    private ImageView imageView;
    private AlphaAnimation alphaAnimation;
    private DbUtils db;
    private SelbeDorParentDB2 db2;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏并去除标题
        Window window = this.getWindow();
        // requestWindowFeature must come before the content view is set, which ViewUtils.inject
        // does next, so this order is required.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        context = this;
        // On first launch no version is cached; equals on a null or different string is false, so
        // the guide branch runs.
        version = Config.getCacheStringMessage(context, "sharedPreferences.version");
        if (Config.getAppVersionName(context).equals(version)) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, TIME);
        } else {
            // Arguments are value then key: the current version is stored under the version key.
            Config.cacheStringMessage(context,
                    Config.getAppVersionName(context),
                    "sharedPreferences.version");
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, TIME);
        }
        String cachedMessageNums = Config.getCacheStringMessage(context,
                "cache.message.nums");
        // Only a missing or empty counter is reset to "0"; an existing count is kept.
        if (cachedMessageNums == null || cachedMessageNums.isEmpty()) {
            Config.cacheStringMessage(context, "0", "cache.message.nums");
        }
    }

    private void initUI() {
        // Fades from 10% to full opacity over the same two seconds as the navigation delay.
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(TIME);
        imageView.startAnimation(alphaAnimation);
    }

    private void initDB() {
        db2 = new SelbeDorParentDB2(context);
        db = db2.getDBUtils();
    }

    /***
     * Uemeng升级设置
     */
    @Deprecated
    private void setUpdateSetting() {
        try {
            List<ModelSettingSafe> safes = db.findAll(ModelSettingSafe.class);
            // Only the first stored row is read: "1" limits update checks to Wi-Fi, "0" allows any
            // network, and other values leave the setting unchanged.
            if (safes != null && safes.size() > 0) {
                ModelSettingSafe safe = safes.get(0);
                if (safe.getIsWifiCheckUpdate().equals("1")) {
                    UmengUpdateAgent.setUpdateOnlyWifi(true);
                } else if (safe.getIsWifiCheckUpdate().equals("0")) {
                    UmengUpdateAgent.setUpdateOnlyWifi(false);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            showShortToast("初始化数据库失败");
        }
    }

    private void goHome() {
        Intent intent = new Intent(context, MenuActivity2.class);
        startActivity(intent);
        // Finishing the splash keeps it out of the back stack, so Back from the next screen does
        // not return here.
        finish();
    }

    private void goGuide() {
        Intent i = new Intent(context, GuideActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Unknown message codes fall through the switch and are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;

                case GO_GUIDE:
                    goGuide();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending message, so leaving the splash during the delay does
        // not launch the next screen afterwards.
        mHandler.removeCallbacksAndMessages(null);
    }
}
