package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.annotation.ZenvovoNotProguard;

/**
 * im登陆房间回调
 */
@ZenvovoNotProguard
public interface IZenvovoYoumImRoomCallBack {
    /**
     * 登陆成功回调
     */
    void FCIMLoginSucCallBack();

    /**
     * 加入房间回调
     * @param roomID 房间号
     */
    void FCIMJoinRoomCallBack(String roomID);

    /**
     * 退出房间回调
     * @param roomID 房间号
     */
    void FCIMExitRoomCallBack(String roomID);
}
