/*
 * Shows the email account passed in the arguments with a confirm button. Confirming calls
 * verifyEmail and, on success, logs in with the account and password from the same arguments. The
 * accessToken argument decides how the login is reported: empty means a plain login, non-empty
 * means a binding, which changes the success message and the failure code. The progress dialog and
 * requests are tied to this fragment and torn down in onDestroyView.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.HeaderView;

public class VerifyEmailFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = VerifyEmailFragment.class.getSimpleName();

    private HeaderView header;
    private TextView accountView;
    private TextView descView;
    private Button confirmButton;
    private DialogHelper loadingDialog;
    private AccountActivity accountActivity;
    private String account = "";
    private String password = "";
    /**
     * Starts empty and is read with an empty default, so it is never null once the arguments are
     * read. Its emptiness alone picks between login and bind reporting.
     */
    private String accessToken = "";

    @Override
    protected int initLayoutId() {
        accountActivity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_verify_email;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_verify_email);
        header.setup(R.string.tw_title_verify_email, this);
        accountView = (TextView) view.findViewById(R.id.tv_verify_email_account);
        descView = (TextView) view.findViewById(R.id.tv_verify_email_desc);
        // The description string is parsed as HTML before display.
        descView.setText(Html.fromHtml(
                getString(R.string.tw_label_verify_email_desc)
        ));
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString("account");
            password = bundle.getString("password");
            accessToken = bundle.getString("accessToken", "");
            accountView.setText(account);
        }
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void onBackPressed() {
        // While a dialog is open, back only closes it. A second back leaves through the activity.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }else {
            accountActivity.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            // The header's back control goes through onBackPressed, so the same dialog rule
            // applies.
            onBackPressed();
        }else if (id == R.id.btn_confirm) {
            submitVerification();
        }
    }

    private void submitVerification() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);
        // Only the account is sent for verification; the password and token wait for the login
        // that follows.
        accountActivity.getAccountInterface().verifyEmail(mContext, account,
                TAG, new ICallback<Void>() {
                    @Override
                    public void onCallback(int code, String message, Void data) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            // On success the progress dialog is closed, a toast is shown, and
                            // loginAfterVerify opens a new progress dialog for the login.
                            ToastUtil.show(mContext, R.string.tw_register_success);
                            loginAfterVerify();
                        }else {
                            showError(message);
                        }
                    }
                });
    }

    private void loginAfterVerify() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);
        // Logs in with the account and password from the arguments and passes the token along.
        accountActivity.getAccountInterface().
                login(mContext, account, password, true, accessToken,
                        TAG, new ICallback<UserAccount>() {
                            @Override
                            public void onCallback(int code, String message, UserAccount data) {
                                loadingDialog.dismiss();
                                if (code == 0) {
                                    onLoginSuccess(data.toUserInfo(data));
                                }else {
                                    onLoginFailure(message);
                                }
                            }
                        });
    }

    private void showError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

    public void onLoginSuccess(Me2GameUserInfo userInfo) {
        // For example, an empty token reports the login-success message, and any non-empty token
        // reports the bind-success message.
        String message = TextUtils.isEmpty(accessToken) ?
                getString(R.string.tw_login_success) : getString(R.string.tw_bind_success);
        accountActivity.setAccountResult(0, message, userInfo);
    }

    public void onLoginFailure(String errorMsg) {
        // For example, an empty token gives LOGIN_RESULT_CODE_FAIL, and any non-empty token gives
        // BIND_RESULT_CODE_FAIL. The user info is always null here.
        int resultCode = TextUtils.isEmpty(accessToken) ?
                Me2GameResult.LOGIN_RESULT_CODE_FAIL : Me2GameResult.BIND_RESULT_CODE_FAIL;
        accountActivity.setAccountResult(resultCode, errorMsg, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Requests still pending under TAG are cancelled, since their callbacks would touch a view
        // that no longer exists.
        accountActivity.getAccountInterface().cancelRequests(TAG);
    }
}
