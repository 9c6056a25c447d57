/*
 * Binds an email address to the currently logged-in account in two steps. First the user enters an
 * email, and checkBindAccount sends it with the cached auth token; the server's result code either
 * routes to another account screen or reveals the password panel. The password is then sent
 * through bindAccount, and a successful result goes to the host activity via setAccountResult.
 * Text watchers keep the confirm and bind buttons enabled only while the current input passes
 * validation. The account, password, passwordMode and showQaTips fields are kept on the fragment
 * instance rather than in the views, so initBundle can refill the inputs, pick the visible panel
 * and reopen the help dialog, while onDestroyView cancels pending requests by TAG.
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
import android.widget.LinearLayout;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.EmailValidator;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.HeaderView;

/**
 * Email 绑定
 */
public class EmailBindFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tag sent with both requests in this fragment, so onDestroyView can cancel its pending calls
     * by the same key.
     */
    public static final String TAG = EmailBindFragment.class.getSimpleName();
    private DialogHelper dialogHelper;
    private AccountActivity activity;
    private HeaderView header;
    private ImageView qaButton; // 帮助
    private EditText accountInput; // 账号输入
    private EditText passwordInput; // 密码
    private Button confirmButton; // 检查账号按钮
    private Button bindButton; // 输入密码绑定按钮
    private LinearLayout accountLayout; // 账号输入模块
    private LinearLayout passwordLayout; // 密码输入模块
    private String account;
    private String password;
    /**
     * Auth token of the cached login, sent with both the check and bind requests; it stays null if
     * no cached UserAccount exists when initBundle runs.
     */
    private String token;

    private boolean showQaTips = false;
    /**
     * Set true when the check returns 1313 and cleared on bind success; initBundle reads it to
     * restore which panel is visible.
     */
    private boolean passwordMode = false; //是否显示密码输入模块
    //账号输入
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps the trimmed email in the field that checkAccount sends, so the request uses
            // the text last seen by this watcher rather than re-reading the view.
            account = accountInput.getText().toString().trim();
            confirmButton.setEnabled(isAccountValid());
        }
    };

    //密码输入
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // bindAccount reads the view again itself; this copy lets initBundle restore the text
            // and lets the 1311 branch of checkAccount forward it.
            password = passwordInput.getText().toString().trim();
            bindButton.setEnabled(isPasswordValid());
        }
    };

    @Override
    protected int initLayoutId() {
        // The cast throws ClassCastException if the host is not an AccountActivity; every request
        // and navigation call below goes through this reference.
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_bind;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_bind);
        header.setup(R.string.tw_title_email_bind, this);

        accountLayout = (LinearLayout) view.findViewById(R.id.layout_bind_account);
        passwordLayout = (LinearLayout) view.findViewById(R.id.layout_bind_password);

        accountLayout.setVisibility(View.VISIBLE);
        // The email panel starts visible; initBundle may swap the panels according to
        // passwordMode.
        passwordLayout.setVisibility(View.GONE);

        accountInput = (EditText) view.findViewById(R.id.et_bind_account);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountInput.setHint(R.string.tw_hint_email_login_account);

        passwordInput = (EditText) view.findViewById(R.id.et_bind_password);
        passwordInput.setHint(R.string.tw_hint_password);
        passwordInput.addTextChangedListener(passwordWatcher);

        accountInput.addTextChangedListener(accountWatcher);

        qaButton = (ImageView) view.findViewById(R.id.iv_bind_qa);
        qaButton.setOnClickListener(this);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // The initial enabled state is computed from whatever text the field holds now, since the
        // watcher only reacts to later edits.
        confirmButton.setEnabled(isAccountValid());

        bindButton = (Button) view.findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
        bindButton.setEnabled(isPasswordValid());

        dialogHelper = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // Restoring inputs, panels and the help dialog happens only when a cached login exists;
        // without one, token stays unset and the views keep the state initView gave them.
        UserAccount account = LoginCache.getInstance().getUserAccount();
        if (account != null) {
            token = account.getAuthToken();
            // showQaTips stays true after onDestroyView dismisses the dialog, so a help dialog
            // that was open is shown again here.
            if (showQaTips) {
                dialogHelper.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
            }
            // setText fires the text watchers, which re-sync account or password and the matching
            // button state.
            if (!TextUtils.isEmpty(this.account)) {
                accountInput.setText(this.account);
            }
            if (!TextUtils.isEmpty(this.password)) {
                passwordInput.setText(this.password);
            }
            if (passwordMode) {
                accountLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
            } else {
                accountLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
            }

            // Rechecked explicitly because the setText above is skipped when the saved email is
            // empty, so the watcher would not have run.
            confirmButton.setEnabled(isAccountValid());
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
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // One listener serves the header, help icon, both action buttons and the tips dialog,
        // which is given this as its listener; that is how btn_dialog_confirm reaches this method.
        int id = view.getId();
        if (id == R.id.header_left) {
            // Header 返回
            getActivity().onBackPressed();
        } else if (id == R.id.iv_bind_qa) {
            // 帮助
            showQaTips = true;
            // The flag set just above lets initBundle show this dialog again after the view is
            // rebuilt.
            dialogHelper.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            // 关闭帮助
            showQaTips = false;
            dialogHelper.dismiss();
        } else if (id == R.id.btn_confirm) {
            checkAccount();
        } else if (id == R.id.btn_bind) {
            bindAccount();
        }
    }


    /**
     * True only for non-empty trimmed text that EmailValidator accepts; it reads the view directly
     * rather than the account field.
     */
    private boolean isAccountValid() {
        String accStr = accountInput.getText().toString().trim();
        return !TextUtils.isEmpty(accStr) && EmailValidator.isValid(accStr);
    }

    private boolean isPasswordValid() {
        String passwordStr = passwordInput.getText().toString().trim();
        // The minimum length is 6 characters after trimming; for example, "  abc12  " trims to
        // "abc12", which has 5 characters and is rejected.
        return !TextUtils.isEmpty(passwordStr) && passwordStr.length() >= 6;
    }

    /**
     * 检查邮箱
     */
    private void checkAccount() {
        // The progress dialog stays up until the callback dismisses it, whatever the result code.
        dialogHelper.showProgressDialogResId(R.string.tw_loading_bind_check_account);
        activity.getAccountInterface().checkBindAccount(mContext, account, token, TAG, new ICallback<UserAccount>() {
            @Override
            public void onCallback(int code, String msg, UserAccount userAccount) {
                dialogHelper.dismiss();
                // Result codes pick the next step: 1311 opens reset password with the email and
                // password, 1313 switches to the password panel, 1401 opens registration with the
                // token, 1307 opens email verification, and 1314 or any other code only toasts
                // msg.
                if (code == 1311) {
                    activity.getAccountFragmentHelper().showEmailResetPassword(EmailBindFragment.this, account, password);
                    ToastUtil.show(mContext, msg);
                } else if (code == 1313) {
                    //需要输入密码
                    passwordMode = true;

                    // passwordMode is set first, so the panel choice survives a view rebuild
                    // through initBundle.
                    accountLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                } else if (code == 1314) {
                    onBindFailure(msg);
                } else if (code == 1401) {
                    //转到注册页面
                    activity.getAccountFragmentHelper().showEmailRegister(EmailBindFragment.this, account, token);
                    ToastUtil.show(mContext, msg);
                } else if (code == 1307) {
                    activity.getAccountFragmentHelper().showVerifyEmail(EmailBindFragment.this, account, password, token);
                    ToastUtil.show(mContext, msg);
                } else {
                    //其他错误
                    onBindFailure(msg);
                }
            }
        });
    }

    /**
     * 绑定邮箱
     */
    private void bindAccount() {
        dialogHelper.showProgressDialogResId(R.string.tw_loading_bind);
        // Re-reads the password from the view instead of using the watcher's copy, then sends it
        // with the email from the check step and the cached token.
        password = passwordInput.getText().toString().trim();
        activity.getAccountInterface().bindAccount(mContext, account, password, token, TAG, new ICallback<UserAccount>() {
            @Override
            public void onCallback(int code, String msg, UserAccount userAccount) {
                dialogHelper.dismiss();
                // Code 0 converts the returned UserAccount to Me2GameUserInfo and reports success;
                // 1311 routes to reset password as in checkAccount; anything else toasts msg.
                if (code == 0) {
                    Me2GameUserInfo data = userAccount.toUserInfo(userAccount);
                    onBindSuccess(data);
                } else if (code == 1311) {
                    activity.getAccountFragmentHelper().showEmailResetPassword(EmailBindFragment.this, account, password);
                    ToastUtil.show(mContext, msg);
                } else {
                    onBindFailure(msg);
                }
            }
        });
    }

    /**
     * 绑定成功
     */
    public void onBindSuccess(Me2GameUserInfo data) {
        // Clearing passwordMode means a later restore shows the email panel again.
        this.passwordMode = false;
        // Reports code 0, the localized success text and the user data to the host activity.
        activity.setAccountResult(0, getString(R.string.tw_bind_success), data);
    }

    /**
     * 绑定失败
     */
    public void onBindFailure(String message) {
        ToastUtil.show(mContext, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses any open progress or tips dialog, then cancels this fragment's pending
        // requests by TAG, the same key each request was sent with.
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
