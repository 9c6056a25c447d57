/*
 * Binds a phone account for the user held in LoginCache, in two stages on one screen. The phone
 * number is checked first; then a password is entered and the bind request is sent. The typed
 * values, the stage flag and the help-dialog flag are kept on the fragment, so initBundle can
 * write them back into freshly built views. initBundle must therefore run after initView, which
 * finds those views. Result codes from the check and from the bind decide whether to stay here,
 * move to the password stage, or hand off through the activity's fragment helper to the
 * reset-password, register or SMS-verify screens. A successful bind reports to
 * AccountActivity.setAccountResult.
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
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.HeaderView;

/**
 * 手机绑定
 */
public class PhoneBindFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Each request to the account interface is sent with this tag, and onDestroyView cancels
     * requests by the same tag.
     */
    public static final String TAG = PhoneBindFragment.class.getSimpleName();

    private AccountActivity activity;
    private DialogHelper loadingDialog;

    private HeaderView header;
    private LinearLayout accountLayout;
    private LinearLayout passwordLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView qaIcon;
    private Button confirmButton;
    private Button bindButton;

    /**
     * These mirror the trimmed inputs and are kept current by the watchers. token stays empty
     * unless initBundle finds a cached UserAccount, and both requests send whatever it holds.
     */
    private String account = "";
    private String password = "";
    private String token = "";

    /**
     * Set while the help dialog opened from the QA icon is showing, so initBundle can reopen it.
     * Only that dialog's confirm button clears it.
     */
    private boolean showQaTips = false;
    /**
     * Becomes true when a bind check returns 1313. It chooses which of the two layouts initBundle
     * shows, and a successful bind resets it.
     */
    private boolean passwordStage = false;

    @Override
    protected int initLayoutId() {
        // The cast assumes the host is AccountActivity, because every request and every screen
        // change here goes through it.
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_bind;
    }

    @Override
    protected void initView(View view) {
        header = view.findViewById(R.id.header_bind);
        header.setup(R.string.tw_title_phone_bind, this);

        accountLayout = view.findViewById(R.id.layout_bind_account);
        passwordLayout = view.findViewById(R.id.layout_bind_password);

        accountInput = view.findViewById(R.id.et_bind_account);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setHint(R.string.tw_hint_phone_login_account);
        passwordInput = view.findViewById(R.id.et_bind_password);
        passwordInput.setHint(R.string.tw_hint_password);
        passwordInput.addTextChangedListener(passwordWatcher);
        accountInput.addTextChangedListener(accountWatcher);

        qaIcon = view.findViewById(R.id.iv_bind_qa);
        qaIcon.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // Both buttons start in the state the current text allows: empty inputs leave them
        // disabled. The watchers keep them in sync afterwards.
        confirmButton.setEnabled(isAccountValid());

        bindButton = view.findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
        bindButton.setEnabled(isPasswordValid());

        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        UserAccount userAccount = LoginCache.getInstance().getUserAccount();
        // With no cached UserAccount, nothing below runs: token keeps its old value and no saved
        // input, stage or dialog is restored.
        if (userAccount != null) {
            token = userAccount.getAuthToken();
            if (showQaTips) {
                loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
            }

            // setText fires the matching watcher, which copies the trimmed text back into the
            // field and rechecks that field's button.
            if (!TextUtils.isEmpty(account)) {
                accountInput.setText(account);
            }
            if (!TextUtils.isEmpty(password)) {
                passwordInput.setText(password);
            }

            if (passwordStage) {
                accountLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.VISIBLE);
            } else {
                accountLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.GONE);
            }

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
    public void onClick(View v) {
        int id = v.getId();
        // The header, the QA icon and the tips dialog all use this fragment as their click
        // listener, so their views are told apart here by id.
        if (id == R.id.header_left) {
            getActivity().onBackPressed();
        } else if (id == R.id.iv_bind_qa) {
            showQaTips = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            showQaTips = false;
            loadingDialog.dismiss();
        } else if (id == R.id.btn_confirm) {
            requestBindCheck();
        } else if (id == R.id.btn_bind) {
            bindAccount();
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
            // Stores the trimmed number that both requestBindCheck and bindAccount send.
            account = accountInput.getText().toString().trim();
            confirmButton.setEnabled(isAccountValid());
        }
    };

    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            password = passwordInput.getText().toString().trim();
            bindButton.setEnabled(isPasswordValid());
        }
    };

    /**
     * 手机账号合法判断：至少 7 个字符
     */
    private boolean isAccountValid() {
        // Reads the view rather than the field, and trims first. For example, " 1234567 " passes
        // with 7 characters, while "123456" fails.
        String account = accountInput.getText().toString().trim();

        if (!TextUtils.isEmpty(account)
                && account.length() >= 7) {
            return true;
        }
        return false;
    }

    /**
     * 密码合法判断：至少 6 个字符
     */
    private boolean isPasswordValid() {
        // Same rule with a minimum of 6 characters: "abc123" passes and "abc12" does not.
        String password = passwordInput.getText().toString().trim();

        if (!TextUtils.isEmpty(password)
                && password.length() >= 6) {
            return true;
        }
        return false;
    }

    private void requestBindCheck() {
        // The progress dialog stays up until the callback dismisses it, which happens before any
        // result branch runs.
        loadingDialog.showProgressDialogResId(R.string.tw_loading_bind_check_account);
        activity.getAccountInterface().checkBindAccount(mContext, account, token, TAG, new ICallback() {
            @Override
            public void onCallback(int code, String msg, Object data) {
                handleBindCheckResult(code, msg, (UserAccount) data);
            }

            private void handleBindCheckResult(int code, String msg, UserAccount data) {
                loadingDialog.dismiss();
                // Codes 1311, 1401 and 1307 leave for other screens through the fragment helper
                // and toast the server message. 1313 switches this screen to the password stage.
                // 1314 and any other code only show the message.
                if (code == 1311) {
                    activity.getAccountFragmentHelper().showPhoneResetPassword(PhoneBindFragment.this, account, password);
                    ToastUtil.show(mContext, msg);
                } else if (code == 1313) {
                    // Setting the flag as well as the visibility lets initBundle rebuild the
                    // password stage later.
                    passwordStage = true;
                    accountLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                } else if (code == 1314) {
                    onBindFailure(msg);
                } else if (code == 1401) {
                    activity.getAccountFragmentHelper().showRegister(PhoneBindFragment.this, account, token);
                    ToastUtil.show(mContext, msg);
                } else if (code == 1307) {
                    activity.getAccountFragmentHelper().showVerifySms(PhoneBindFragment.this, account, password, token);
                    ToastUtil.show(mContext, msg);
                } else {
                    onBindFailure(msg);
                }
            }
        });
    }

    private void bindAccount() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_bind);
        // The password is re-read from the view just before sending. It goes out with the account
        // and token used by the check.
        password = passwordInput.getText().toString().trim();
        activity.getAccountInterface().bindAccount(mContext, account, password, token, TAG, new ICallback() {
            @Override
            public void onCallback(int code, String msg, Object data) {
                handleBindResult(code, msg, (UserAccount) data);
            }

            private void handleBindResult(int code, String msg, UserAccount data) {
                loadingDialog.dismiss();
                // Code 0 converts the returned UserAccount into user info and finishes. 1311 goes
                // to reset-password, as it does after the check. Any other code toasts the message
                // and leaves the password stage open for another try.
                if (code == 0) {
                    onBindSuccess(data.toUserInfo(data));
                } else if (code == 1311) {
                    activity.getAccountFragmentHelper().showPhoneResetPassword(PhoneBindFragment.this, account, password);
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
    public void onBindSuccess(Me2GameUserInfo userInfo) {
        // Clearing the stage means a rebuilt view would start again from the account step.
        passwordStage = false;
        activity.setAccountResult(0, getString(R.string.tw_bind_success), userInfo);
    }

    /**
     * 绑定失败
     */
    public void onBindFailure(String msg) {
        ToastUtil.show(mContext, msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Asks the account interface to cancel requests registered under TAG, the tag every
        // request here was sent with.
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
