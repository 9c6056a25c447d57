/*
 * Requests a password reset for a phone account. Once the number has at least seven characters,
 * the confirm button is enabled and sends the number to the account interface's resetPassword. On
 * success, the returned tips string is shown in a dialog; confirming it clears the text and
 * navigates back. On failure, the server message is only toasted. The typed number, the pending
 * tips text and the help-dialog flag stay on the fragment so initBundle can restore them into
 * rebuilt views, which requires initView to have run first.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.os.Bundle;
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
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;

/**
 * 手机忘记密码
 */

public class PhoneForgotPasswordFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = PhoneForgotPasswordFragment.class.getSimpleName();

    private AccountActivity activity;

    private DialogHelper loadingDialog;
    private HeaderView header;
    private TextView topLabel;
    private TextView bottomLabel;
    private ImageView qaIcon;
    private EditText accountInput;
    private Button confirmButton;

    private boolean showQaTips = false;
    private String account = "";
    /**
     * Holds the tips from a successful reset while their dialog is unanswered. Non-empty means
     * initBundle must show the dialog again.
     */
    private String qaTips = "";

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_forgot_password;
    }

    @Override
    protected void initView(View view) {
        header = view.findViewById(R.id.header_forgot_password);
        header.setup(R.string.tw_title_forgot_password, this);

        topLabel = view.findViewById(R.id.tv_label_forgot_password_top);
        topLabel.setText(R.string.tw_label_phone_forgot_password_top);
        bottomLabel = view.findViewById(R.id.tv_label_forgot_password_bottom);
        bottomLabel.setText(R.string.tw_label_phone_forgot_password_bottom);

        accountInput = view.findViewById(R.id.et_forgot_password_account);
        accountInput.setHint(R.string.tw_hint_phone_login_account);
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.addTextChangedListener(accountWatcher);

        qaIcon = view.findViewById(R.id.iv_forgot_password_qa);
        qaIcon.setOnClickListener(this);

        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setEnabled(isAccountValid());
        confirmButton.setOnClickListener(this);

        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        // Without an arguments bundle, nothing is restored, including the pending tips dialog and
        // the help dialog.
        if (bundle != null) {
            // A number already typed takes priority over the argument. getString returns null when
            // the key is absent, which is handled below.
            if (TextUtils.isEmpty(account)) {
                account = bundle.getString("account");
            }
            // Null becomes empty text. setText fires the watcher, which copies the trimmed text
            // back into account and rechecks the button.
            if (account != null) {
                accountInput.setText(account);
            } else {
                accountInput.setText("");
            }

            // Reopens the reset-result dialog if it had not been confirmed yet.
            if (!TextUtils.isEmpty(qaTips)) {
                showQaDialog(qaTips);
            }

            if (showQaTips) {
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
        activity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            getActivity().onBackPressed();
        } else if (id == R.id.iv_forgot_password_qa) {
            showQaTips = true;
            loadingDialog.showTipsDialogResId(R.string.tw_qa_tips_phone_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            showQaTips = false;
            loadingDialog.dismiss();
        } else if (id == R.id.btn_confirm) {
            requestReset();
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
            account = accountInput.getText().toString().trim();
            confirmButton.setEnabled(isAccountValid());
        }
    };

    /**
     * 手机账号合法判断：至少 7 个字符
     */
    private boolean isAccountValid() {
        // Checks the trimmed view text: "0912345" (7 characters) passes and "091234" fails.
        String account = accountInput.getText().toString().trim();

        if (!TextUtils.isEmpty(account)
                && account.length() >= 7) {
            return true;
        }
        return false;
    }

    private void requestReset() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);
        // Sends the account field, kept current by the watcher, tagged with TAG so onDestroyView
        // can cancel it.
        activity.getAccountInterface().resetPassword(mContext, account, TAG, new ICallback() {
            @Override
            public void onCallback(int code, String msg, Object data) {
                // On success, the data is cast to String and used as the dialog text.
                handleResetResult(code, msg, (String) data);
            }

            private void handleResetResult(int code, String msg, String qaTips) {
                // The progress dialog closes before either branch runs.
                loadingDialog.dismiss();
                if (code == 0) {
                    showQaDialog(qaTips);
                } else {
                    showError(msg);
                }
            }
        });
    }

    /**
     * 显示QA提示框
     */
    private void showQaDialog(String tips) {
        // The tips are saved before the dialog is shown, so initBundle can show them again after a
        // view rebuild.
        qaTips = tips;
        loadingDialog.showTipsDialog(tips, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_dialog_confirm) {
                    // Clearing the tips before going back keeps initBundle from reopening the
                    // dialog. Clicks on other views in this dialog are ignored.
                    qaTips = "";
                    loadingDialog.dismiss();
                    getActivity().onBackPressed();
                }
            }
        });
    }

    private void showError(String errorMsg) {
        ToastUtil.show(mContext, errorMsg);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
