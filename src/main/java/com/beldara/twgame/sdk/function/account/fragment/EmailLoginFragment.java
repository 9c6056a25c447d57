/*
 * Logs in with email and password. One watcher, shared by both inputs, copies the trimmed values
 * into account and password and enables login only when the email passes EmailValidator and the
 * password has at least 6 characters. doLogin sends those values; code 0 reports success to the
 * host activity, some codes route to reset password, registration or email verification, and the
 * rest are toasted. The help, forgot-password and register controls act through the dialog helper
 * or the activity's fragment helper, and the saved fields let initBundle refill the form and
 * reopen the help dialog.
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
import com.beldara.twgame.sdk.internal.EmailValidator;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.HeaderView;

/**
 * Email 登录页面
 */

public class EmailLoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = EmailLoginFragment.class.getSimpleName();
    private AccountActivity activity;
    private DialogHelper dialogHelper;
    private HeaderView header;
    private ImageView qaButton; //帮助
    private EditText accountInput;//输入账号
    private EditText passwordInput;// 密码
    private TextView forgotLabel; //忘记密码
    private Button registerButton; // Email Register button
    private Button loginButton; // Email login button

    private boolean showQaTips = false;
    /**
     * Kept on the fragment, not only in the view, so initBundle can restore the typed text after
     * the view is rebuilt.
     */
    private String account = ""; //账号
    private String password = ""; //密码

    //账号密码输入
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are re-read on every edit to either input, since one watcher serves
            // both.
            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();
            loginButton.setEnabled(isInputValid());
        }
    };

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_login;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_login);
        header.setup(R.string.tw_title_email_login, this);

        accountInput = (EditText) view.findViewById(R.id.et_login_account);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountInput.setHint(R.string.tw_hint_email_login_account);

        passwordInput = (EditText) view.findViewById(R.id.et_login_password);
        passwordInput.setHint(R.string.tw_hint_password);
        passwordInput.addTextChangedListener(inputWatcher);

        accountInput.addTextChangedListener(inputWatcher);

        qaButton = (ImageView) view.findViewById(R.id.iv_login_qa);
        qaButton.setOnClickListener(this);

        forgotLabel = (TextView) view.findViewById(R.id.tv_login_forgot_password);
        forgotLabel.setOnClickListener(this);

        registerButton = (Button) view.findViewById(R.id.btn_to_register);
        registerButton.setOnClickListener(this);

        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // The initial state is computed from the current text, since the watcher only reacts to
        // later edits.
        loginButton.setEnabled(isInputValid());

        dialogHelper = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // setText on either input runs inputWatcher, which refreshes account, password and the
        // login button.
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
        }

        if (!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }

        if (showQaTips) {
            dialogHelper.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
        }
        // The explicit recheck covers the case where both saved values are empty and no setText
        // ran.
        loginButton.setEnabled(isInputValid());
    }

    @Override
    public void requestData() {
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open dialog and only leaves the screen when none is showing; the
        // help flag is cleared either way, so the help dialog is not reopened on restore.
        showQaTips = false;
        if (dialogHelper.isShowing()) {
            dialogHelper.dismiss();
        } else {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.header_left) {
            // Header 返回
            getActivity().onBackPressed();
        } else if (id == R.id.iv_login_qa) {
            // 帮助
            dialogHelper.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
            // Set after showing; initBundle reopens the tips dialog while this stays true.
            showQaTips = true;
        } else if (id == R.id.btn_dialog_confirm) {
            // 关闭帮助
            showQaTips = false;
            dialogHelper.dismiss();
            // 去 注册
        } else if (id == R.id.btn_to_register) {
            // Registration gets the email last copied by the watcher and an empty token, unlike
            // the bind flow, which forwards its auth token.
            activity.getAccountFragmentHelper().showEmailRegister(this, account, "");

        } else if (id == R.id.tv_login_forgot_password) {
            // 忘记密码
            String email = accountInput.getText().toString().trim();
            // Forgot password reads the input directly and passes the trimmed email, even when it
            // is empty or not a valid address.
            activity.getAccountFragmentHelper().showEmailForgotPassword(this, email);
        } else if (id == R.id.btn_login) {
            // 登录
            doLogin();
        }
    }

    /**
     * 登录按钮是否可用
     */
    private boolean isInputValid() {
        String accStr = accountInput.getText().toString().trim();
        String passwordStr = passwordInput.getText().toString().trim();

        return !TextUtils.isEmpty(accStr) && !TextUtils.isEmpty(passwordStr)
                && EmailValidator.isValid(accStr)
                && passwordStr.length() >= 6;
    }

    /**
     * 登录
     */
    private void doLogin() {
        dialogHelper.showProgressDialogResId(R.string.tw_loading_login);
        // Sends the account and password fields last written by inputWatcher.
        activity.getAccountInterface().login(mContext, account, password, TAG, new ICallback<UserAccount>() {
            @Override
            public void onCallback(int code, String msg, UserAccount userAccount) {
                dialogHelper.dismiss();
                // Code 0 converts the UserAccount and reports success; 1311 opens reset password
                // without a toast; 1401 opens registration and 1307 opens email verification, each
                // with an empty token and a toast of msg; any other code only toasts msg.
                if (code == 0) {
                    Me2GameUserInfo data = userAccount.toUserInfo(userAccount);
                    onLoginSuccess(data);
                } else if (code == 1311) {
                    activity.getAccountFragmentHelper().showEmailResetPassword(EmailLoginFragment.this, account, password);
                } else if (code == 1401) {
                    //转到注册页面
                    activity.getAccountFragmentHelper().showEmailRegister(EmailLoginFragment.this, account, "");
                    ToastUtil.show(mContext, msg);
                } else if (code == 1307) {
                    activity.getAccountFragmentHelper().showVerifyEmail(EmailLoginFragment.this, account, password, "");
                    ToastUtil.show(mContext, msg);
                } else {
                    onLoginFailure(msg);
                }
            }
        });
    }

    /**
     * 登录成功
     */
    public void onLoginSuccess(Me2GameUserInfo data) {
        // Reports code 0, the localized login-success text and the user data to the host activity.
        activity.setAccountResult(0, getString(R.string.tw_login_success), data);
    }

    /**
     * 登录失败
     */
    public void onLoginFailure(String message) {
        ToastUtil.show(mContext, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any open dialog, then cancels pending requests by the TAG that doLogin sends
        // them with.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
