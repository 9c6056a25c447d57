/*
 * Signs a user in with a phone number and password. A single watcher copies both trimmed inputs
 * into fields and enables login only when the number has at least seven characters and the
 * password at least six. Login results are routed by code: 0 hands user info to
 * AccountActivity.setAccountResult; 1311, 1401 and 1307 move to the reset-password, register or
 * SMS-verify screens through the fragment helper; all other codes toast the server message. The
 * header, help icon, register button and forgot-password label also route through onClick, passing
 * the current number along. initBundle writes the saved fields back into views that initView has
 * already found.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.HeaderView;

/**
 * 手机登陆
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = PhoneLoginFragment.class.getSimpleName();

    private AccountActivity activity;
    private DialogHelper loadingDialog;

    private HeaderView header;

    private EditText accountInput;
    private EditText passwordInput;
    private ImageView qaIcon;
    private TextView forgotPasswordLabel;
    private Button registerButton;
    private Button loginButton;

    /**
     * Set while the tips dialog is showing so initBundle can reopen it. Only the dialog's confirm
     * button clears it.
     */
    private boolean showQaTips = false;
    private String account = "";
    private String password = "";

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_login;
    }

    @Override
    protected void initView(View view) {
        header = view.findViewById(R.id.header_login);
        header.setup(R.string.tw_title_phone_login, this);

        accountInput = view.findViewById(R.id.et_login_account);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setHint(R.string.tw_hint_phone_login_account);
        passwordInput = view.findViewById(R.id.et_login_password);
        passwordInput.setHint(R.string.tw_hint_password);
        // The same watcher is attached to both inputs, because a change to either one must refresh
        // both fields and the login button.
        passwordInput.addTextChangedListener(accountWatcher);
        accountInput.addTextChangedListener(accountWatcher);

        qaIcon = view.findViewById(R.id.iv_login_qa);
        qaIcon.setOnClickListener(this);

        forgotPasswordLabel = view.findViewById(R.id.tv_login_forgot_password);
        forgotPasswordLabel.setOnClickListener(this);
        registerButton = view.findViewById(R.id.btn_to_register);
        registerButton.setOnClickListener(this);
        loginButton = view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // isFormValid reads the fields rather than the views, so here it reflects the saved
        // values. On a first build both are empty, so login starts disabled.
        loginButton.setEnabled(isFormValid());

        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }
        // Reopens the tips dialog if it was showing and had not been confirmed.
        if (showQaTips) {
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
        }
        loginButton.setEnabled(isFormValid());
    }

    @Override
    public void requestData() {

    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            getActivity().onBackPressed();
        } else if (id == R.id.iv_login_qa) {
            showQaTips = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            showQaTips = false;
            loadingDialog.dismiss();
        } else if (id == R.id.btn_to_register) {
            // Register receives the typed number and an empty token. Forgot-password receives only
            // the number.
            activity.getAccountFragmentHelper().showRegister(this, account, "");
        } else if (id == R.id.tv_login_forgot_password) {
            activity.getAccountFragmentHelper().showForgotPassword(this, account);
        } else if (id == R.id.btn_login) {
            performLogin();
        }
    }

    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are refreshed whenever either input changes.
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            loginButton.setEnabled(isFormValid());
        }
    };

    /**
     * 登陆表单信息合法判断：账号至少 7 个字符，密码至少 6 个字符
     */
    private boolean isFormValid() {
        // For example, "0912345678" with "abc123" passes, but with "abc12" it fails because 5 is
        // less than 6.
        return !account.isEmpty() && !password.isEmpty() && account.length() >= 7
                && password.length() >= 6;
    }

    /**
     * 执行登陆操作
     */
    private void performLogin() {
        // The progress dialog stays up until the callback dismisses it, before any result branch
        // runs.
        loadingDialog.showProgressDialogResId(R.string.tw_loading_login);
        activity.getAccountInterface().login(mContext, account, password, TAG, new ICallback() {
            @Override
            public void onCallback(int code, String msg, Object data) {
                handleLoginResult(code, msg, (UserAccount) data);
            }

            private void handleLoginResult(int code, String msg, UserAccount data) {
                loadingDialog.dismiss();
                // On this screen, 1311 opens reset-password without a toast, while register and
                // SMS-verify receive an empty token because no token exists before login.
                if (code == 0) {
                    onLoginSuccess(data.toUserInfo(data));
                } else if (code == 1311) {
                    activity.getAccountFragmentHelper().showPhoneResetPassword(PhoneLoginFragment.this, account, password);
                } else if (code == 1401) {
                    activity.getAccountFragmentHelper().showRegister(PhoneLoginFragment.this, account, "");
                    ToastUtil.show(mContext, msg);
                } else if (code == 1307) {
                    activity.getAccountFragmentHelper().showVerifySms(PhoneLoginFragment.this, account, password, "");
                    ToastUtil.show(mContext, msg);
                } else {
                    onLoginFailure(msg);
                }
            }
        });
    }

    /**
     * 登录成功处理
     */
    public void onLoginSuccess(Me2GameUserInfo userInfo) {
        // Passes code 0, the success text and the user info to the activity.
        activity.setAccountResult(0, getString(R.string.tw_login_success), userInfo);
    }

    /**
     * 登录失败处理
     */
    public void onLoginFailure(String msg) {
        ToastUtil.show(mContext, msg);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cancels any request still registered under TAG, the tag performLogin sends with.
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
