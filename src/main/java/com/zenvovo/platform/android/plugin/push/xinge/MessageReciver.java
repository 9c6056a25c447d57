/*
 * Receives Xinge push callbacks; registration, tag, notification shown and notification clicked
 * results are only written to the error log. A pass-through message in onTextMessage is packed
 * into a JSON object with title, content and custom, then handed to the static callback
 * ZenvovoSDKPush.messageCallBack under the type "message". The callback is read again on each
 * message, so one assigned after the receiver exists is still used.
 */
package com.zenvovo.platform.android.plugin.push.xinge;

import android.content.Context;
import android.util.Log;

import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承XGPushBaseReceiver类，进行消息推送的处理
 *
 */
public class MessageReciver extends XGPushBaseReceiver {

    private String TAG = "ZenvovoSDKPush";
    /**
     * Copied from ZenvovoSDKPush.messageCallBack on every pass-through message rather than set
     * once at construction.
     */
    private IZenvovoPushCallBack messageCall;

    /**
     * Results of tag deletion are ignored entirely, not even logged.
     */
    @Override
    public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context act, XGPushShowedResult arg1) {
        Log.e(TAG, "****收到消息Content:"+arg1.getContent());
        Log.e(TAG, "****收到消息title:"+arg1.getTitle());
        Log.e(TAG, "****收到消息result:"+arg1.toString());
    }

    // 反注册
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.e(TAG, "****onUnregisterResult code:" + errorCode);
    }

    // 注册
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        Log.e(TAG, "****onRegisterResult code:" + errorCode + ",result:" + message);
    }

    @Override
    public void onSetTagResult(Context arg0, int arg1, String arg2) {
        Log.e(TAG, "****onSetTagResult:" + arg2);
    }

    @Override
    public void onNotifactionClickedResult(Context arg0,
                                           XGPushClickedResult arg1) {
        Log.e(TAG, "****onNotifactionClickedResult:" + arg1);
    }

    // 消息透传
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        Log.e(TAG, "****接收到信息onTextMessage:" + message);
        Log.e(TAG, "****收到消息Content:"+message.getContent());
        Log.e(TAG, "****收到消息title:"+message.getTitle());
        Log.e(TAG, "****收到消息custem:"+message.getCustomContent());
        Log.e(TAG, "****收到消息textMessage:"+message.toString());

        // The result looks like {"title":…,"content":…,"custom":…}; org.json's put drops a key
        // whose value is null, so a message with no custom content has no "custom" key.
        JSONObject ret = new JSONObject();
        try {
            ret.put("title", message.getTitle());
            ret.put("content", message.getContent());
            ret.put("custom", message.getCustomContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        messageCall = ZenvovoSDKPush.messageCallBack;

        // With no callback set, the message is logged and then dropped.
        if(messageCall != null) {
            messageCall.onMessageReceived("message", ret.toString());
        }
    }
}
