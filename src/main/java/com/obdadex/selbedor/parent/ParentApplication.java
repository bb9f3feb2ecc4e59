/*
 * Sets up process-wide services when the app starts: the Baidu map SDK, JPush, two named
 * singletons in SingletonManager and the local database wrapper, in that order. The database
 * helpers and the application context are kept in static fields. Because of that, the static
 * getters and clearJpushAlias only give usable values after onCreate has run. clearJpushAlias
 * resets the push alias asynchronously and only logs the result code it gets back.
 */
package com.obdadex.selbedor.parent;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.DbUtils;

import java.util.Set;

import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.SingletonManager;
import selbedor.parent.singleton.UserMessageSingleton;

public class ParentApplication extends Application {
    private static final String TAG="ParentApplication";
    public static Context context;
    /**
     * Cached from parentDB2 in initDb; it stays null until onCreate reaches that step.
     */
    private static DbUtils dbUtils;//数据库
    private static SelbeDorParentDB2 parentDB2;

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, with the application context, before any map view can be created.
        SDKInitializer.initialize(getApplicationContext());
        // Stored statically so that static helpers such as clearJpushAlias have a context; it is
        // only valid after onCreate.
        context=getApplicationContext();
        initJPush();//极光推送初始化
        initSingleton();
        initDb();
    }

    /**初始化数据库*/
    private void initDb() {
        parentDB2=new SelbeDorParentDB2(getApplicationContext());
        dbUtils=parentDB2.getDBUtils();
    }
    /**初始化单例模式集合器*/
    private void initSingleton() {
        // Other code passes these string keys to SingletonManager.getService to fetch the
        // instances.
        SingletonManager.registerService("singleton.userMessage", UserMessageSingleton.getInstance());
        SingletonManager.registerService("singleton.userstate", LoginContext.getInstence());
    }

    /** 极光推送初始化*/
    private void initJPush() {
        JPushInterface.setDebugMode(BuildConfig.DEBUG); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);
        // Clears any notifications currently shown, at every process start.
        JPushInterface.clearAllNotifications(getApplicationContext());
    }

    public static DbUtils getDbUtils() {
        return dbUtils;
    }

    public static SelbeDorParentDB2 getParentDB2() {
        return parentDB2;
    }

    /**清除极光推送的别名*/
    public static void clearJpushAlias(){
        JPushInterface.setAlias(context,"", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Code 0 is logged as success; every other code is logged as an error together
                // with its value.
                switch (code) {
                    case 0:
                        Log.d(TAG, "-----设置别名成功");
                        break;
                    default:
                        Log.e(TAG, "-----设置别名失败，错误Code是"+code);
                }
            }
        });
    }
}
