/*
 * Runs the SDK's initialisation screen. It requests the plugin configuration from the server using
 * the game ID and company of the cached setting, and shows progress text at 30%, 70% and 100%. On
 * failure, a dialog's retry button restarts the request and its cancel button ends with
 * INIT_RESULT_CODE_FAIL. On success, the screen waits one second and then ends with
 * INIT_RESULT_CODE_SUCCESS. Results go back through the intent_key_callback_* extras, and requests
 * are tagged with the class name so onDestroy can cancel them.
 */
package com.beldara.twgame.sdk.function;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameSDKSetting;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.internal.BaseResponse;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.ServerRequest;
import com.beldara.twgame.sdk.internal.InitStatusManager;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.PluginConfig;

public class InitActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = InitActivity.class.getSimpleName();

    private TextView tipsView;

    private DialogHelper dialogHelper;

    private Context context;

    /**
     * Created while the activity is constructed, so postDelayed runs successTask on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    /**
     * Kept so the progress text can be restored after onConfigurationChanged inflates the layout
     * again.
     */
    private String loadingText = "";

    /**
     * Kept so the error dialog can be rebuilt, and returned as the description when the user
     * cancels.
     */
    private String errorDesc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_init);
        tipsView = (TextView) findViewById(R.id.tv_init_tips);
        context = this;
        dialogHelper = new DialogHelper(this);
        startInit();
    }

    private void startInit() {
        loadingText = getString(R.string.tw_loading_init) + " (30%)";
        tipsView.setText(loadingText);
        // Requires LoginCache to hold a setting, because its game ID and company are read straight
        // away.
        Me2GameSDKSetting settings = LoginCache.getInstance().getSetting();
        String gameId = settings.getGameId();
        String company = settings.getCompany();

        ServerRequest.requestPluginConfig(context, "2", "", gameId, company, TAG, new ICallback<PluginConfig>() {

            @Override
            public void onCallback(int code, String desc, PluginConfig pluginConfig) {
                // The init state is saved for every response, failed ones included, before the
                // code is checked.
                InitStatusManager.getInstance().saveInitState(context);
                loadingText = getString(R.string.tw_loading_init) + " (70%)";
                tipsView.setText(loadingText);
                if (code != BaseResponse.SUCCESS_CODE) {
                    errorDesc = desc;
                    dialogHelper.showDialog(context, createDialogView(errorDesc));
                } else {
                    // The 100% text is not shown yet; successTask sets it and then finishes after
                    // the one-second delay.
                    handler.postDelayed(successTask, 1000);
                }
            }
        });
    }

    /**
     * Uses the same code and description extras as BaseActivity.setCallbackResult, without a data
     * extra, and always returns RESULT_OK.
     */
    private void finishWithResult(int resultCode, String resultDesc) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_callback_result_code", resultCode);
        intent.putExtra("intent_key_callback_result_desc", resultDesc);
        setResult(RESULT_OK, intent);
        finish();
    }

    private View createDialogView(String errorDesc) {
        View dialogView;
        LayoutInflater inflater;
        TextView errorView;
        Button cancelButton;
        Button retryButton;

        inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the view is handed to DialogHelper rather than
        // attached here.
        dialogView = inflater.inflate(R.layout.tw_dialog_tips, null);
        errorView = (TextView) dialogView.findViewById(R.id.tv_tips);
        cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
        // Both buttons share this activity as listener, and onClick tells them apart by view ID.
        cancelButton.setOnClickListener(this);
        retryButton = (Button) dialogView.findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(this);

        errorView.setText(errorDesc);

        return dialogView;
    }

    @Override
    public void onClick(View v) {
        int viewId;

        viewId = v.getId();
        if (viewId == R.id.btn_cancel) {
            dialogHelper.dismiss();
            finishWithResult(Me2GameResult.INIT_RESULT_CODE_FAIL, errorDesc);
            finish();
        } else if (viewId == R.id.btn_retry) {
            dialogHelper.dismiss();
            startInit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When the activity handles a configuration change itself, the layout is inflated anew.
        // The tips view must then be looked up again and given the saved progress text.
        setContentView(R.layout.tw_activity_init);
        tipsView = (TextView) findViewById(R.id.tv_init_tips);

        tipsView.setText(loadingText);

        // A dialog built for the old configuration is replaced by a fresh one showing the same
        // error text.
        if (dialogHelper.isShowing()) {
            dialogHelper.dismiss();
            dialogHelper.showDialog(context, createDialogView(errorDesc));
        }
    }

    private Runnable successTask = new Runnable() {
        @Override
        public void run() {
            loadingText = getString(R.string.tw_init_success) + " (100%)";
            tipsView.setText(loadingText);
            finishWithResult(Me2GameResult.INIT_RESULT_CODE_SUCCESS, InitActivity.this.context.getString(R.string.tw_init_success));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServerRequest.cancel(TAG);
    }
}
