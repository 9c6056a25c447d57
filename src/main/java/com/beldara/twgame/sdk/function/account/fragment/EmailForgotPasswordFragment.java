/*
 * Asks the server to send a password-reset message for an email address. The user types an email,
 * and the confirm button is enabled only while EmailValidator accepts it. sendReset then calls
 * resetPassword: on code 0 the returned string appears in a tips dialog whose confirm button
 * closes the screen, and any other code is toasted. account and sentEmail are kept on the fragment
 * so initBundle can refill the input and reopen the result dialog, and requests are cancelled by
 * TAG when the view is destroyed.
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
import com.beldara.twgame.sdk.internal.EmailValidator;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.widget.HeaderView;

/**
 * Email 忘记密码
 */

public class EmailForgotPasswordFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = EmailForgotPasswordFragment.class.getSimpleName();
    private DialogHelper dialogHelper;
    private AccountActivity activity;
    private HeaderView header;
    private ImageView qaButton; //帮助
    private TextView topLabel; //帮助文字
    private TextView bottomLabel; //帮助文字下面
    private EditText accountInput; //输入账号
    private Button confirmButton; //确定按钮

    private boolean showQaTips = false;
    /**
     * Starts empty, so initBundle takes the "account" argument only while this is still empty;
     * once the user has typed, the user's own text wins on restore.
     */
    private String account = "";
    /**
     * Non-empty while the result dialog has not been confirmed; initBundle reopens the dialog from
     * it, and the dialog's confirm button clears it.
     */
    private String sentEmail = "";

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
            // Stores the trimmed email that sendReset sends.
            account = accountInput.getText().toString().trim();
            confirmButton.setEnabled(isAccountValid());
        }
    };

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_forgot_password;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_forgot_password);
        header.setup(R.string.tw_title_forgot_password, this);

        topLabel = (TextView) view.findViewById(R.id.tv_label_forgot_password_top);
        topLabel.setText(R.string.tw_label_email_forgot_password_top);

        bottomLabel = (TextView) view.findViewById(R.id.tv_label_forgot_password_bottom);
        bottomLabel.setText(R.string.tw_label_email_forgot_password_bottom);

        accountInput = (EditText) view.findViewById(R.id.et_forgot_password_account);
        accountInput.setHint(R.string.tw_hint_email_login_account);
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountInput.addTextChangedListener(accountWatcher);

        qaButton = (ImageView) view.findViewById(R.id.iv_forgot_password_qa);
        qaButton.setOnClickListener(this);

        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        // The enabled state is set from the current text, since the watcher only reacts to later
        // edits.
        confirmButton.setEnabled(isAccountValid());
        confirmButton.setOnClickListener(this);

        dialogHelper = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // Without arguments nothing is restored, including a pending result dialog or the help
        // tips.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (TextUtils.isEmpty(account)) {
                // The argument may be missing and yield null, which the next check turns into an
                // empty input.
                account = bundle.getString("account");
            }
            if (account != null) {
                // setText fires accountWatcher, which updates account and the confirm button.
                accountInput.setText(account);
            } else {
                accountInput.setText("");
            }

            if (!TextUtils.isEmpty(sentEmail)) {
                // Reopens the reset result dialog if the user had not confirmed it before the view
                // was rebuilt.
                showSentDialog(sentEmail);
            }

            if (showQaTips) {
                dialogHelper.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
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
    public void onClick(View view) {
        // This fragment is also the help dialog's click listener, so that dialog's confirm button
        // arrives here as btn_dialog_confirm.
        int id = view.getId();
        if (id == R.id.header_left) {
            // Header 返回
            getActivity().onBackPressed();
        } else if (id == R.id.iv_forgot_password_qa) {
            // 帮助
            dialogHelper.showTipsDialogResId(R.string.tw_qa_tips_email_account, this);
        } else if (id == R.id.btn_dialog_confirm) {
            // 关闭帮助
            dialogHelper.dismiss();
            //  重置密码
        } else if (id == R.id.btn_confirm) {
            sendReset();
        }
    }

    private boolean isAccountValid() {
        String accStr = accountInput.getText().toString().trim();
        // Same rule as the other email screens in this package: non-empty trimmed text that
        // EmailValidator accepts.
        return !TextUtils.isEmpty(accStr) && EmailValidator.isValid(accStr);
    }

    /**
     * 重置密码
     */
    private void sendReset() {
        dialogHelper.showProgressDialogResId(R.string.tw_loading_confirm);
        // Sends the email held in account rather than reading the input again.
        activity.getAccountInterface().resetPassword(mContext, account, TAG, new ICallback<String>() {
            @Override
            public void onCallback(int code, String msg, String data) {
                // Code 0 shows the returned string in the result dialog; any other code toasts msg
                // and leaves the form open for another try.
                dialogHelper.dismiss();
                if (code == 0) {
                    showSentDialog(data);
                } else {
                    showError(msg);
                }
            }
        });
    }

    /**
     * 显示重置密码结果弹出框
     */
    private void showSentDialog(String sentEmail) {
        // Saved before the dialog is shown, so initBundle can reopen it if the view is rebuilt
        // first.
        this.sentEmail = sentEmail;
        dialogHelper.showTipsDialog(sentEmail, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.btn_dialog_confirm) {
                    // 弹出框确认
                    EmailForgotPasswordFragment.this.sentEmail = "";
                    // sentEmail is cleared first so a restore does not show the dialog again; the
                    // screen is then left through the activity's back handling.
                    dialogHelper.dismiss();
                    getActivity().onBackPressed();
                }
            }
        });
    }

    /**
     * 显示错误提示
     */
    private void showError(String message) {
        ToastUtil.show(mContext, message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialogHelper != null) {
            dialogHelper.dismiss();
        }
        // Cancels any reset request still pending under this fragment's TAG.
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
