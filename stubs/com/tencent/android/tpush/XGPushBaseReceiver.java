// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushBaseReceiver: a BroadcastReceiver that turns
// the XG broadcasts into the on... calls. A push text message is an Intent of ACTION_PUSH_MESSAGE with the extras
// title/content/custom_content; results are ACTION_FEEDBACK Intents with feedback_type, error_code and text
// (the tag or account) plus title/content/custom_content for a shown or clicked notification.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Title, content and custom content are read from every Intent. ACTION_PUSH_MESSAGE then goes to
 * onTextMessage, ACTION_FEEDBACK is switched on its feedback type, and any other action is
 * ignored.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_FEEDBACK_TYPE = "feedback_type";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TEXT = "text";

    public static final int FEEDBACK_REGISTER = 1;
    public static final int FEEDBACK_UNREGISTER = 2;
    public static final int FEEDBACK_SET_TAG = 3;
    public static final int FEEDBACK_DELETE_TAG = 4;
    public static final int FEEDBACK_NOTIFICATION_SHOWED = 5;
    public static final int FEEDBACK_NOTIFICATION_CLICKED = 6;

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        String custom = intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(title, content, custom));
            return;
        }
        if (!ACTION_FEEDBACK.equals(intent.getAction())) {
            return;
        }
        int code = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String text = intent.getStringExtra(EXTRA_TEXT);
        // A missing feedback_type reads as 0, which matches no case, so that Intent calls nothing;
        // a missing error_code also reads as 0.
        switch (intent.getIntExtra(EXTRA_FEEDBACK_TYPE, 0)) {
            case FEEDBACK_REGISTER:
                onRegisterResult(context, code, new XGPushRegisterResult(text));
                break;
            case FEEDBACK_UNREGISTER:
                onUnregisterResult(context, code);
                break;
            case FEEDBACK_SET_TAG:
                onSetTagResult(context, code, text);
                break;
            case FEEDBACK_DELETE_TAG:
                onDeleteTagResult(context, code, text);
                break;
            case FEEDBACK_NOTIFICATION_SHOWED:
                onNotifactionShowedResult(context, new XGPushShowedResult(title, content, custom));
                break;
            case FEEDBACK_NOTIFICATION_CLICKED:
                onNotifactionClickedResult(context, new XGPushClickedResult(title, content, custom));
                break;
            default:
                break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt);
}
