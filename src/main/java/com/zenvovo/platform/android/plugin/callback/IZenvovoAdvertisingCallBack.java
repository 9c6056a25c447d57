/*
 * Declares the callbacks an advertising integration reports through: show success or failure,
 * reward granted or failed, and ad closed, with a code on each failure.
 */
package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;

@ZenvovoNotProguard
public interface IZenvovoAdvertisingCallBack {
    /**
     * 展示成功
     */
    void onShowSuccess(String msg);

    /**
     * 展示失败
     */
    void onShowFailed(String code, String msg);

    /**
     * 获取游戏奖励
     */
    void onADAwardSuccess(String msg);

    /**
     * 获取游戏奖励失败
     */
    void onADAwardFailed(String code, String msg);

    /**
     * 关闭广告
     */
    void onADClose(String msg);
}
