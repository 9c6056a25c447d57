/*
 * Lets a user set a new password for an email account and then signs in with it. The account and
 * current password come from the fragment arguments. Two inputs hold the new password and its
 * confirmation, and a text watcher enables the confirm button only when the current password and
 * both new fields are non-empty. Confirming checks that the two new values match, calls
 * resetPassword on the activity's account interface, and on success toasts and logs in with the
 * new password. The resulting user info, or the failure, is handed to activity.setAccountResult.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class EmailResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = EmailResetPasswordFragment.class.getSimpleName();

    private HeaderView headerView;
    private EditText newPasswordInput;
    private EditText checkPasswordInput;
    private Button confirmButton;
    private DialogHelper loadingDialog;
    private AccountActivity activity;
    /**
     * Both come from the arguments; password is the current password, and it is needed both for
     * enabling the button and for the reset call.
     */
    private String account = "";
    private String password = "";
    /**
     * Lets initBundle reopen the tips dialog after a view rebuild if it was open before.
     */
    private boolean showQaTips = false;
    /**
     * Trimmed copies kept by the watcher; submitReset compares these and not the live inputs.
     */
    private String newPassword = "";
    private String checkPassword = "";

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_reset_password;
    }

    @Override
    protected void initView(View rootView) {
        headerView = rootView.findViewById(R.id.header_reset_password);
        headerView.setup(R.string.tw_title_reset_password, this);
        newPasswordInput = rootView.findViewById(R.id.et_reset_password_new_pw);
        newPasswordInput.setHint(R.string.tw_hint_password);
        checkPasswordInput = rootView.findViewById(R.id.et_reset_password_check_new_pw);
        checkPasswordInput.setHint(R.string.tw_hint_check_password);

        newPasswordInput.addTextChangedListener(textWatcher);
        checkPasswordInput.addTextChangedListener(textWatcher);

        confirmButton = rootView.findViewById(R.id.btn_confirm_send);
        // While password is still empty this returns false, so the button starts disabled.
        confirmButton.setEnabled(isInputComplete());
        confirmButton.setOnClickListener(this);
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key yields null, which TextUtils.isEmpty treats as empty, so the button
            // stays disabled.
            account = arguments.getString("account");
            password = arguments.getString("password");

            // Restores text typed before a view rebuild; an empty value leaves the new input
            // blank.
            if (!TextUtils.isEmpty(newPassword)) {
                newPasswordInput.setText(newPassword);
            }

            if (!TextUtils.isEmpty(checkPassword)) {
                checkPasswordInput.setText(checkPassword);
            }

            if (showQaTips) {
                loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
            }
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
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.header_left) {
            getActivity().onBackPressed();
        } else if (id == R.id.iv_login_qa) {
            showQaTips = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            showQaTips = false;
            loadingDialog.dismiss();
        } else if (id == R.id.btn_confirm_send) {
            submitReset();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            newPassword = newPasswordInput.getText().toString().trim();
            checkPassword = checkPasswordInput.getText().toString().trim();
            confirmButton.setEnabled(isInputComplete());
        }
    };

    /**
     * Requires the current password from the arguments as well; new values are trimmed, so
     * whitespace-only input counts as empty. No length rule is applied here.
     */
    private boolean isInputComplete() {
        String newPassword = newPasswordInput.getText().toString().trim();
        String checkPassword = checkPasswordInput.getText().toString().trim();
        return  !TextUtils.isEmpty(password) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(checkPassword);
    }

    /**
     * The progress dialog is shown before the match check and closed again right away on a
     * mismatch. For example, "abc123" against "abc124" shows the mismatch toast and sends no
     * request.
     */
    private void submitReset() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);
        if (!newPassword.equals(checkPassword)) {
            loadingDialog.dismiss();
            ToastUtil.show(mContext, R.string.tw_error_check_password);
        } else {
            activity.getAccountInterface().resetPassword(mContext, account, password, newPassword, checkPassword, TAG, new ICallback() {
                @Override
                public void onCallback(int resultCode, String resultDesc, Object extraData) {
                    handleResult(resultCode, resultDesc, (Void) extraData);
                }

                public void handleResult(int resultCode, String resultDesc, Void extraData) {
                    loadingDialog.dismiss();
                    if (resultCode == 0) {
                        // newPassword is read when the callback fires, and becomes the password
                        // for the follow-up login.
                        showSuccessAndLogin(getString(R.string.tw_reset_password_success), newPassword);
                    } else {
                        showError(resultDesc);
                    }
                }
            });
        }
    }

    /**
     * Logs in with the account from the arguments and the new password, then converts the returned
     * UserAccount into the user info that the activity reports.
     */
    private void loginWithPassword(String newPassword) {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_login);
        activity.getAccountInterface().login(mContext, account, newPassword, TAG, new ICallback() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                handleResult(resultCode, resultDesc, (UserAccount) extraData);
            }

            public void handleResult(int resultCode, String resultDesc, UserAccount extraData) {
                loadingDialog.dismiss();
                if (resultCode == 0) {
                    onLoginSuccess(extraData.toUserInfo(extraData));
                } else {
                    onLoginFailure(resultDesc);
                }
            }
        });
    }

    /**
     * The success toast appears before the login's own progress dialog.
     */
    private void showSuccessAndLogin(String msg, String newPass) {
        ToastUtil.show(mContext, msg);
        loginWithPassword(newPass);
    }

    private void showError(String resultDesc) {
        ToastUtil.show(mContext, resultDesc);
    }

    public void onLoginSuccess(Me2GameUserInfo data) {
        // A result code of 0 tells the activity the login succeeded.
        activity.setAccountResult(0, getString(R.string.tw_login_success), data);
    }

    public void onLoginFailure(String resultDesc) {
        activity.setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_FAIL, resultDesc, null);
    }

    @Override
    public void onDestroyView() {
        // Dismisses any open dialog and cancels both the reset and the login requests filed under
        // TAG.
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        activity.getAccountInterface().cancelRequests(TAG);
    }

}
