package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;

/**
 * Youm语音回调
 */
@ZenvovoNotProguard
public interface IZenvovoYoumVoiceCallBack {
    /**
     * 语音背景音乐播放结束回调
     */
    void FCVoiceBgMusucOverCallBack();

    /**
     * 语音开启回调
     */
    void FCVoiceChatRoomCallBack();

    /**
     * 语音开启加入语音成功回调
     */
    void FCVoiceSTCallBack(int error, String msg, int speechToText);

    /**
     * 获取当前频道成员
     * @param members 成员id
     */
    void FCVoiceTalkRoomMemberCallBack(String[] members);
}
