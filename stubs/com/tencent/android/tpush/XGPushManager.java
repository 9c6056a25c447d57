// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushManager: keeps the bound account, the tags and
// the local notifications in memory (the public static fields below, for readers such as tests), answers each
// callback from its input and tells the app's XGPushBaseReceiver the results by an ACTION_FEEDBACK broadcast.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class XGPushManager {

    public static final int ERROR_INVALID_ARGUMENT = -1;

    /** The account bound by bindAccount, null when none is. */
    public static volatile String account;
    public static final Set<String> tags = new CopyOnWriteArraySet<>();
    public static final List<XGLocalMessage> localNotifications = new CopyOnWriteArrayList<>();
    /** The activity between onActivityStarted and onActivityStoped. */
    public static volatile Activity startedActivity;

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        if (TextUtils.isEmpty(account)) {
            callback.onFail(account, ERROR_INVALID_ARGUMENT, "account is empty");
            return;
        }
        XGPushManager.account = account;
        feedback(context, XGPushBaseReceiver.FEEDBACK_REGISTER, account);
        // Results come at once on the caller's thread, with no round trip to a push server, so the
        // callback has already run when bindAccount returns.
        callback.onSuccess(account, 0);
    }

    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        if (TextUtils.isEmpty(account) || !account.equals(XGPushManager.account)) {
            callback.onFail(account, ERROR_INVALID_ARGUMENT, "account is not bound: " + account);
            return;
        }
        XGPushManager.account = null;
        callback.onSuccess(account, 0);
    }

    public static void unregisterPush(Context context, XGIOperateCallback callback) {
        String bound = account;
        account = null;
        tags.clear();
        feedback(context, XGPushBaseReceiver.FEEDBACK_UNREGISTER, bound);
        callback.onSuccess(bound, 0);
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
        feedback(context, XGPushBaseReceiver.FEEDBACK_SET_TAG, tag);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
        feedback(context, XGPushBaseReceiver.FEEDBACK_DELETE_TAG, tag);
    }

    public static void addLocalNotification(Context context, XGLocalMessage message) {
        // The message is only recorded in the list; nothing is scheduled or shown, unlike the real
        // SDK, which posts it as a notification at its set time.
        localNotifications.add(message);
    }

    public static void clearLocalNotifications(Context context) {
        localNotifications.clear();
    }

    public static void onActivityStarted(Activity activity) {
        startedActivity = activity;
    }

    public static void onActivityStoped(Activity activity) {
        if (startedActivity == activity) {
            startedActivity = null;
        }
    }

    private static void feedback(Context context, int type, String text) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(context.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_FEEDBACK_TYPE, type)
                .putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(XGPushBaseReceiver.EXTRA_TEXT, text));
    }
}
