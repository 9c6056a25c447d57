package com.beldara.twgame.sdk;

import android.app.Activity;
import android.content.Context;

import com.beldara.twgame.sdk.internal.AccountSession;
import com.beldara.twgame.sdk.internal.OverlayPermissionHelper;

/**
 * Me2Game SDK API 服务类
 */
public class Me2GameSDK {

    /**
     * 初始化 SDK 引用
     * @param context Context
     */
    public static void initApplication(Context context) {
        // Every method here delegates to AccountSession.getInstance(), so state set by
        // initApplication and init is seen by the later calls.
        AccountSession.getInstance().initApplication(context);
    }
    /**
     * 初始化
     *
     * @param context Context
     * @param setting Me2GameSDKSetting
     * @param callback ICallback
     */
    public static void init(Context context, Me2GameSDKSetting setting, ICallback<Void> callback) {
        AccountSession.getInstance().init(context, setting, callback);
    }

    /**
     * 登录
     *
     * @param context  Context
     * @param callback ICallback
     */
    public static void login(Context context, ICallback<Me2GameUserInfo> callback) {
        AccountSession.getInstance().login(context, callback);
    }

    /**
     * 自动登录
     * @param context Context
     * @param accessToken String
     * @param callback ICallback
     */
    public static void autoLogin(Context context, String accessToken, ICallback<Me2GameUserInfo> callback) {
        AccountSession.getInstance().autoLogin(context, accessToken, callback);
    }

    /**
     * 注销登录
     *
     * @param context Context
     */
    public static boolean logout(Context context) {
        // Unlike the other account calls, logout returns its result directly instead of through a
        // callback.
        return AccountSession.getInstance().logout(context);
    }

    /**
     * 绑定帐户
     *
     * @param context  Context
     * @param callback ICallback
     */
    public static void bind(Context context, ICallback<Me2GameUserInfo> callback) {
        AccountSession.getInstance().bind(context, callback);
    }

    /**
     * 切换账号
     *
     * @param context  Context
     * @param callback ICallback
     */
    public static void changeAccount(Context context, ICallback<Me2GameUserInfo> callback) {
        AccountSession.getInstance().changeAccount(context, callback);
    }

    /**
     * 支付
     *
     * @param context   Context
     * @param orderInfo Me2GameOrderInfo
     * @param callback  ICallback
     */
    public static void pay(Context context, Me2GameOrderInfo orderInfo, ICallback<Me2GameOrderInfo> callback) {
        // The callback is typed to Me2GameOrderInfo, so the result data is an order rather than a
        // user.
        AccountSession.getInstance().pay(context, orderInfo, callback);
    }

    /**
     * 显示个人中心
     *
     * @param context Context
     */
    public static void showPersonal(Context context) {
        AccountSession.getInstance().showPersonal(context);
    }

    /**
     * 获取SDK版本号
     *
     * @return int
     */
    public static int getVersionCode() {
        return AccountSession.getInstance().getVersionCode();
    }

    /**
     * 获取SDK版本名称
     *
     * @return String
     */
    public static String getVersionName() {
        return AccountSession.getInstance().getVersionName();
    }

    /**
     * 显示、隐藏个人中心悬浮 ball
     *
     * @param context Activity
     * @param isShow boolean
     */
    public static void floatBall(Activity context, boolean isShow) {

        // Without overlay permission only the tips are shown and isShow is ignored. The ball is
        // neither shown nor hidden until the call is made again after permission is granted.
        if (!OverlayPermissionHelper.getInstance().canDrawOverlays(context)) {
            OverlayPermissionHelper.getInstance().showPermissionTips(context);
        } else {
            if (isShow) {
                AccountSession.getInstance().showFloatBall(context);
            } else {
                AccountSession.getInstance().hideFloatBall(context);
            }
        }
    }

    /**
     * 注销 SDK
     *
     * @param context Context
     */
    public static void destroy(Context context) {
        AccountSession.getInstance().destroy(context);
    }
}
