package com.beldara.twgame.sdk;

/**
 * One result callback type shared by init, login, bind, change account and pay.
 */
public interface ICallback<T> {

    /**
     * 操作结果回调
     * @param code 操作结果代码，参考 Me2GameResult
     * @param desc 操作结果描述
     * @param data 操作返回结果
     */
    void onCallback(int code, String desc, T data);
}
