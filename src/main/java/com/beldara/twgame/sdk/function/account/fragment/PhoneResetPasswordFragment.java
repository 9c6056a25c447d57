/*
 * Lets the user set a new password for an account whose name and current password arrive in the
 * fragment arguments, then logs in with the new password. Both inputs share a watcher that caches
 * their trimmed text and enables the confirm button. Pressing confirm checks that the two entries
 * match before calling resetPassword through the activity's account interface. On code 0 a success
 * toast is shown and a login with the new password starts, and that login's outcome is handed to
 * the activity as the account result. Every request carries TAG, so onDestroyView can cancel them.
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

public class PhoneResetPasswordFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = PhoneResetPasswordFragment.class.getSimpleName();

    private HeaderView header;
    private EditText newPasswordInput;
    private EditText checkPasswordInput;
    private Button confirmButton;
    private DialogHelper loadingDialog;
    private AccountActivity accountActivity;
    /**
     * Hold the last trimmed text cached by the watcher. submitReset compares and sends these
     * cached values rather than reading the widgets again.
     */
    private String newPassword = "";
    private String checkPassword = "";
    /**
     * Taken from the arguments. password is the current password sent with the reset, and account
     * is reused for the login afterwards.
     */
    private String account = "";
    private String password = "";
    private boolean showQaTip = false;

    @Override
    protected int initLayoutId() {
        accountActivity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_reset_password;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_reset_password);
        header.setup(R.string.tw_title_reset_password, this);
        newPasswordInput =
                (EditText) view.findViewById(R.id.et_reset_password_new_pw);
        newPasswordInput.setHint(R.string.tw_hint_password);
        checkPasswordInput =
                (EditText) view.findViewById(R.id.et_reset_password_check_new_pw);
        checkPasswordInput.setHint(R.string.tw_hint_check_password);
        newPasswordInput.addTextChangedListener(inputWatcher);
        checkPasswordInput.addTextChangedListener(inputWatcher);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm_send);
        // The enabled state depends on both inputs and on the password taken from the arguments.
        confirmButton.setEnabled(isFormFilled());
        confirmButton.setOnClickListener(this);
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If a key is absent getString returns null. An absent password makes isFormFilled
            // keep the confirm button disabled.
            account = bundle.getString("account");
            password = bundle.getString("password");
            // Only non-empty cached entries are written back, so a rebuilt view keeps what was
            // typed.
            if (!TextUtils.isEmpty(newPassword)) {
                newPasswordInput.setText(newPassword);
            }
            if (!TextUtils.isEmpty(checkPassword)){
                checkPasswordInput.setText(checkPassword);
            }
            if (showQaTip) {
                loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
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
        int id = v.getId();
        if (id == R.id.header_left) {
            getActivity().onBackPressed();
        }else if (id == R.id.iv_login_qa) {
            // The tip dialog gets this fragment as its listener, so its confirm button comes back
            // here as btn_dialog_confirm.
            showQaTip = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
        }else if (id == R.id.btn_dialog_confirm){
            showQaTip = false;
            loadingDialog.dismiss();
        }else if (id == R.id.btn_confirm_send) {
            submitReset();
        }
    }

    /**
     * All three values must be non-empty. For example, a current password "old1" with new "abc"
     * and an empty confirmation returns false.
     */
    private boolean isFormFilled() {
        String newPasswordContent = newPasswordInput.getText().toString().trim();
        String checkPasswordContent =
                checkPasswordInput.getText().toString().trim();
        return !TextUtils.isEmpty(password)
                && !TextUtils.isEmpty(newPasswordContent)
                && !TextUtils.isEmpty(checkPasswordContent);
    }

    /**
     * The progress dialog opens before the match check, so the mismatch branch has to dismiss it
     * straight away. Only equality is checked here. For example, "abc123" against "abc124" shows a
     * toast and sends no request.
     */
    private void submitReset() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);

        if (!newPassword.equals(checkPassword)) {
            loadingDialog.dismiss();
            ToastUtil.show(mContext,
                    R.string.tw_error_check_password);
        }else {
            // Both the new password and its confirmation are sent along with the account and the
            // current password.
            accountActivity.getAccountInterface().resetPassword(mContext, account, password,
                    newPassword, checkPassword, TAG, new ICallback<Void>() {
                        @Override
                        public void onCallback(int code, String message, Void data) {
                            loadingDialog.dismiss();
                            if (code == 0) {
                                // On success the reset chains straight into a login with the new
                                // password. The login opens its own progress dialog after this one
                                // has been dismissed.
                                showMessageAndLogin(getString(R.string.tw_reset_password_success),
                                        newPassword);
                            }else {
                                showErrorToast(message);
                            }
                        }
                    });
        }
    }

    private void loginAfterReset(String newPwd) {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_login);
        // Logs in with the account from the arguments and the password that was just set.
        accountActivity.getAccountInterface().login(mContext, account, newPwd,
                TAG, new ICallback<UserAccount>() {
                    @Override
                    public void onCallback(int code, String message, UserAccount data) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            // On success the returned account is converted to user info and passed
                            // to onLoginSuccess.
                            onLoginSuccess(data.toUserInfo(data));
                        }else {
                            onLoginFailure(message);
                        }
                    }
                });
    }

    private void showMessageAndLogin(String message, String newPwd) {
        ToastUtil.show(mContext, message);
        loginAfterReset(newPwd);
    }

    private void showErrorToast(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }

    public void onLoginSuccess(Me2GameUserInfo userInfo) {
        // Code 0 with a success message and the user info ends the account flow in the activity.
        accountActivity.setAccountResult(0,
                getString(R.string.tw_login_success), userInfo);
    }

    public void onLoginFailure(String errorMsg) {
        // A failed login after a successful reset is still reported as a login failure with no
        // user info.
        accountActivity.setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_FAIL,
                errorMsg, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        accountActivity.getAccountInterface().cancelRequests(TAG);
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshes the cached values on every edit, which is what submitReset reads.
            newPassword = newPasswordInput.getText().toString().trim();
            checkPassword = checkPasswordInput.getText().toString().trim();
            confirmButton.setEnabled(isFormFilled());
        }
    };
}
