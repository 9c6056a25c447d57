/*
 * Collects the SMS code for an account whose account, password and optional access token arrive as
 * fragment arguments. Confirming sends the code to the account interface, and on success it logs
 * in at once with the same credentials. The final result goes back to AccountActivity through
 * setAccountResult. The text watcher keeps smsCode and the confirm button in step with the input
 * field. Whether accessToken is empty decides the success text and the failure code used for that
 * result. Both requests carry TAG, so onDestroyView can cancel them with one call.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 验证SMS
 */
public class VerifySMSFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = VerifySMSFragment.class.getSimpleName();
    private HeaderView header;
    private TextView accountText;
    private TextView descText;
    private EditText codeEdit;
    private Button confirmButton;
    private AccountActivity accountActivity;
    private DialogHelper loadingDialog;
    private String account = "";
    private String password = "";
    private String accessToken = "";
    private String smsCode = "";

    @Override
    protected int initLayoutId() {
        // Caches the host as AccountActivity for every later call. The cast throws
        // ClassCastException if this fragment is placed in any other activity.
        accountActivity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_verify_sms;
    }

    @Override
    protected void initView(View view) {
        header = (HeaderView) view.findViewById(R.id.header_verify_sms);
        header.setup(R.string.tw_title_verify_sms, this);
        accountText = (TextView) view.findViewById(R.id.tv_verify_sms_account);
        descText = (TextView) view.findViewById(R.id.tv_verify_sms_desc);
        // The description resource is parsed as HTML, so markup inside the string renders as
        // styled text rather than showing literally.
        descText.setText(Html.fromHtml(getString(R.string.tw_label_verify_sms_desc)));
        codeEdit = (EditText) view.findViewById(R.id.et_verify_sms_code);
        codeEdit.addTextChangedListener(codeWatcher);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        // One dialog instance serves both the verify request and the login that follows it.
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // account and password are read without a default, so they become null when the key is
            // missing. isFormValid treats null as empty, so the confirm button then stays
            // disabled.
            account = bundle.getString("account");
            password = bundle.getString("password");
            // accessToken defaults to "", and that empty value is what selects the plain-login
            // messages and codes further down.
            accessToken = bundle.getString("accessToken", "");
            accountText.setText(account);
            // The field is refilled only when smsCode already holds text captured by the watcher.
            // On first entry smsCode is "" and the field is left untouched.
            if (!TextUtils.isEmpty(smsCode)) {
                codeEdit.setText(smsCode);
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
        accountActivity.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.header_left) {
            getActivity().onBackPressed();
        } else if (viewId == R.id.btn_confirm) {
            confirmCode();
        }
    }

    /**
     * 注册验证
     */
    private void confirmCode() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);
        // Sends the smsCode copy kept by the watcher, not a fresh read of the field. The account
        // interface reports success with code 0.
        accountActivity.getAccountInterface().verifySmsCode(mContext, account, smsCode, TAG, new ICallback<Void>() {
            @Override
            public void onCallback(int code, String msg, Void data) {
                loadingDialog.dismiss();
                if (code == 0) {
                    ToastUtil.show(mContext, R.string.tw_register_success);
                    // Verification success chains straight into login, reusing the password from
                    // the arguments so the user does not type it again.
                    loginWithAccount();
                } else {
                    showMessage(msg);
                }
            }
        });
    }

    /**
     * 注册成功填入账号密码自动登入
     */
    private void loginWithAccount() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_confirm);
        // accessToken is passed through unchanged. The same login call therefore serves both the
        // login case and the bind case that onLoginSuccess and onLoginFailure tell apart.
        accountActivity.getAccountInterface().login(mContext, account, password, true, accessToken, TAG, new ICallback<UserAccount>() {
            @Override
            public void onCallback(int code, String msg, UserAccount data) {
                loadingDialog.dismiss();
                if (code == 0) {
                    // The converter is called on the returned object and also given that object as
                    // its argument.
                    Me2GameUserInfo userInfo = data.toUserInfo(data);
                    onLoginSuccess(userInfo);
                } else {
                    onLoginFailure(msg);
                }
            }
        });
    }

    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button state is computed from the field's current text, not from smsCode, so the
            // order of these two lines has no effect. Example: account "a", password "p" and typed
            // "1" enable the button; clearing the field disables it again.
            confirmButton.setEnabled(isFormValid());
            smsCode = codeEdit.getText().toString();
        }
    };

    /**
     * 验证表单
     */
    private boolean isFormValid() {
        // All three values must be non-empty. A null account or password counts as empty here.
        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(codeEdit.getText().toString());
    }

    /**
     * 显示msg
     */
    private void showMessage(String message) {
        ToastUtil.show(mContext, message);
    }

    /**
     * 绑定或登录验证成功
     */
    public void onLoginSuccess(Me2GameUserInfo userInfo) {
        // An empty token means a plain login and picks the login-success string. Any token means
        // the account was bound and picks the bind-success string.
        String msg = TextUtils.isEmpty(accessToken) ? getString(R.string.tw_login_success) : getString(R.string.tw_bind_success);
        accountActivity.setAccountResult(0, msg, userInfo);
    }

    /**
     * 绑定或登录验证失败
     */
    public void onLoginFailure(String msg) {
        // The code starts as the bind-failure value and is switched to the login-failure value
        // only when there is no token, mirroring onLoginSuccess.
        int code = Me2GameResult.BIND_RESULT_CODE_FAIL;
        if (TextUtils.isEmpty(accessToken)) {
            code = Me2GameResult.LOGIN_RESULT_CODE_FAIL;
        }
        accountActivity.setAccountResult(code, msg, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cancels every request sent under TAG, which covers both the verify call and the login
        // call above.
        accountActivity.getAccountInterface().cancelRequests(TAG);
    }
}
