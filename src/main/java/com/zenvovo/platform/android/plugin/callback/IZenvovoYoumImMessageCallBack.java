package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;

/**
 * im获取消息回调
 */
@ZenvovoNotProguard
public interface IZenvovoYoumImMessageCallBack {
    /**
     * 文本信息回调
     */
    void FCIMMessageTxtCallBack(long messageId);

    /**
     * 接收文本消息回调
     */
    void FCIMReciveTxtMesCallBack(String message);

    /**
     * 发送语音消息回调
     */
    void FCIMMessageAudioCallBack(long errorCode, String url, String fid, int duration);

    /**
     * 接收语音消息回调
     */
    void FCIMReciveAudioMesCallBack(long errorCode, int duration, String userId);

    /**
     * 下载音频文件回调
     */
    void FCIMDownloadAudioCallBack(String content);
}
