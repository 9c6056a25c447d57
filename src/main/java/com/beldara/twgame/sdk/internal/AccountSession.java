/*
 * Implements each public SDK call behind one lazily created instance. Calls that need a screen go
 * through startForResult. It wraps the target Intent, a cancel code and text, and the caller's
 * ICallback in an ActivityCallbackHandler, registers that handler with AssistActivity and starts
 * AssistActivity. The result is then reported to that callback. Account calls pick an
 * AccountActivity mode, and when the caller passes no callback their result is sent as an
 * app-local broadcast instead. Settings and the saved account live in LoginCache, which
 * initApplication or init must set up first. destroy tears down the service, the pending requests
 * and the handler.
 */
package com.beldara.twgame.sdk.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beldara.twgame.sdk.AccountBroadcast;
import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameOrderInfo;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameSDKSetting;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.AssistActivity;
import com.beldara.twgame.sdk.function.InitActivity;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.function.floatball.FloatBallService;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.function.personal.PersonalActivity;

/**
 * SDK 核心：Me2GameSDK 的每个接口都由此处理
 */
public class AccountSession {

    private static final String TAG = AccountSession.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    private static volatile AccountSession instance;

    /**
     * Handler from the latest startForResult call; each new call replaces it, and destroy releases
     * it.
     */
    private ActivityCallbackHandler currentHandler;

    public static AccountSession getInstance() {
        if (instance == null) {
            synchronized (AccountSession.class) {
                if (instance == null) {
                    instance = new AccountSession();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the stored account from SharedPreferences; passing the application context keeps the
     * cache from holding an Activity.
     */
    public void initApplication(Context context) {
        LoginCache.getInstance().init(context.getApplicationContext());
    }

    public void init(Context context, Me2GameSDKSetting setting, ICallback<Void> callback) {
        initApplication(context);
        // On invalid settings the callback gets INIT_RESULT_CODE_FAIL, and nothing is stored or
        // launched.
        if (!setting.checkParams()) {
            Logger.logError("init: gameId, company, googleServerClientId and facebookAppId are required");
            callback.onCallback(Me2GameResult.INIT_RESULT_CODE_FAIL, context.getString(R.string.tw_init_params_error), null);
            return;
        }
        LoginCache.getInstance().setSetting(setting);
        // Backing out of the init screen is also reported as INIT_RESULT_CODE_FAIL, with the
        // cancel text.
        startForResult(context, new Intent(context, InitActivity.class),
                Me2GameResult.INIT_RESULT_CODE_FAIL, context.getString(R.string.tw_init_cancel), callback);
    }

    public void login(Context context, ICallback<Me2GameUserInfo> callback) {
        // login, changeAccount and bind differ only in AccountActivity mode, cancel code, cancel
        // text and broadcast action; changeAccount reuses the login cancel text.
        startAccount(context, AccountActivity.MODE_LOGIN, Me2GameResult.LOGIN_RESULT_CODE_CANCEL, R.string.tw_login_cancel,
                accountCallback(context, AccountBroadcast.ACTION_LOGIN, callback));
    }

    public void changeAccount(Context context, ICallback<Me2GameUserInfo> callback) {
        startAccount(context, AccountActivity.MODE_CHANGE, Me2GameResult.CHANGE_ACCOUNT_RESULT_CODE_CANCEL, R.string.tw_login_cancel,
                accountCallback(context, AccountBroadcast.ACTION_CHANGE_ACCOUNT, callback));
    }

    public void bind(Context context, ICallback<Me2GameUserInfo> callback) {
        startAccount(context, AccountActivity.MODE_BIND, Me2GameResult.BIND_RESULT_CODE_CANCEL, R.string.tw_bind_cancel,
                accountCallback(context, AccountBroadcast.ACTION_BIND, callback));
    }

    public void autoLogin(final Context context, String accessToken, final ICallback<Me2GameUserInfo> callback) {
        // No screen is shown here, and the request carries TAG, the same tag destroy passes to
        // ServerRequest.cancel. A non-zero server code becomes LOGIN_RESULT_CODE_FAIL with the
        // server's text. A zero code with no account also fails, with the data-error text. Only a
        // zero code with an account succeeds.
        new AccountApi().quickLogin(context, accessToken, TAG, new ICallback<UserAccount>() {
            @Override
            public void onCallback(int code, String desc, UserAccount account) {
                if (code != 0) {
                    callback.onCallback(Me2GameResult.LOGIN_RESULT_CODE_FAIL, desc, null);
                } else if (account == null) {
                    callback.onCallback(Me2GameResult.LOGIN_RESULT_CODE_FAIL, context.getString(R.string.tw_data_error), null);
                } else {
                    callback.onCallback(Me2GameResult.LOGIN_RESULT_CODE_SUCCESS,
                            context.getString(R.string.tw_login_success), account.toUserInfo(account));
                }
            }
        });
    }

    public boolean logout(Context context) {
        // Only the cached account is cleared, both in memory and in preferences; the result is
        // always true.
        LoginCache.getInstance().clear();
        return true;
    }

    public void pay(Context context, Me2GameOrderInfo orderInfo, ICallback<Me2GameOrderInfo> callback) {
        Intent intent = new Intent(context, PaymentActivity.class);
        // The order is converted to a PaymentOrder and sent under the extra key order_info.
        intent.putExtra("order_info", PaymentOrder.fromOrderInfo(orderInfo));
        startForResult(context, intent, Me2GameResult.PAY_RESULT_CODE_CANCEL,
                context.getString(R.string.tw_pay_cancel), callback);
    }

    public void showPersonal(Context context) {
        Intent intent = new Intent(context, PersonalActivity.class);
        // Starting an Activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showFloatBallPanel(Context context) {
        // The float ball panel is the personal screen.
        showPersonal(context);
    }

    public void showFloatBall(Context context) {
        // The same service is started with ACTION_SHOW here and with ACTION_HIDE in hideFloatBall.
        context.startService(new Intent(context, FloatBallService.class).setAction(FloatBallService.ACTION_SHOW));
    }

    public void hideFloatBall(Context context) {
        context.startService(new Intent(context, FloatBallService.class).setAction(FloatBallService.ACTION_HIDE));
    }

    public int getVersionCode() {
        return SdkConfig.SDK_VERSION_CODE;
    }

    public String getVersionName() {
        return SdkConfig.SDK_VERSION_NAME;
    }

    public void destroy(Context context) {
        // Stops the float ball and cancels requests tagged TAG. It then clears AssistActivity's
        // pending handler and releases the current one, so a result that arrives later reaches no
        // callback.
        context.stopService(new Intent(context, FloatBallService.class));
        ServerRequest.cancel(TAG);
        AssistActivity.setPendingHandler(null);
        if (currentHandler != null) {
            currentHandler.release();
            currentHandler = null;
        }
    }

    private void startAccount(Context context, int mode, int cancelCode, int cancelDesc,
                              ICallback<Me2GameUserInfo> callback) {
        Intent intent = new Intent(context, AccountActivity.class);
        intent.putExtra(AccountActivity.EXTRA_MODE, mode);
        // cancelDesc is a string resource id, turned into text here.
        startForResult(context, intent, cancelCode, context.getString(cancelDesc), callback);
    }

    private void startForResult(Context context, Intent target, int cancelCode, String cancelDesc, ICallback<?> callback) {
        // The handler is registered before AssistActivity starts, so it is in place when that
        // activity comes up.
        currentHandler = new ActivityCallbackHandler(target, cancelCode, cancelDesc, callback);
        AssistActivity.setPendingHandler(currentHandler);
        Intent intent = new Intent(context, AssistActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ICallback<Me2GameUserInfo> accountCallback(Context context, final String action,
                                                       ICallback<Me2GameUserInfo> callback) {
        // A callback from the caller is used as is; only a null one is replaced by a broadcast.
        if (callback != null) {
            return callback;
        }
        final Context appContext = context.getApplicationContext();
        return new ICallback<Me2GameUserInfo>() {
            @Override
            public void onCallback(int code, String desc, Me2GameUserInfo data) {
                // setPackage limits delivery to receivers in this app's package; the callback
                // keeps the application context, so it holds no Activity.
                Intent intent = new Intent(action).setPackage(appContext.getPackageName());
                intent.putExtra(AccountBroadcast.EXTRA_RESULT_CODE, code);
                intent.putExtra(AccountBroadcast.EXTRA_RESULT_DESC, desc);
                intent.putExtra(AccountBroadcast.EXTRA_RESULT_DATA, data);
                appContext.sendBroadcast(intent);
            }
        };
    }
}
