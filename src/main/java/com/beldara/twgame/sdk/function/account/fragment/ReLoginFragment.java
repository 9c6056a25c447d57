/*
 * Shows the account held as current in LoginCache and offers either a one-tap login with its
 * stored token or a switch to the first-login screen. initBundle copies the uid, name, token and
 * partner type from that entry, or ends the flow with a failure result when there is none.
 * refreshData then fills the views and may show a tip dialog. quickLogin sends the stored token
 * through the activity's account interface and reports the outcome to the activity as the account
 * result. Going back reports a cancel result.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.AccountSession;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;

public class ReLoginFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = ReLoginFragment.class.getSimpleName();

    private TextView uidView;
    private TextView accountView;
    private Button toFirstLoginButton;
    private Button loginButton;
    private DialogHelper loadingDialog;
    private AccountActivity accountActivity;
    /**
     * Copied from the cached account in initBundle. accessToken is used both for quick login and
     * when handing over to first login.
     */
    private String uid;
    private String accountName;
    private String accessToken;
    private boolean loggedIn;
    private int partnerTypeId;

    @Override
    protected int initLayoutId() {
        accountActivity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_relogin;
    }

    @Override
    protected void initView(View view) {
        uidView = (TextView) view.findViewById(R.id.tv_relogin_uid);
        accountView = (TextView) view.findViewById(R.id.tv_relogin_account);
        toFirstLoginButton = (Button) view.findViewById(R.id.btn_to_first_login);
        loginButton = (Button) view.findViewById(R.id.btn_login);

        toFirstLoginButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // With no current account the flow ends at once with a data error, and no view is filled.
        UserAccount userAccount = LoginCache.getInstance().getCurrent();
        if (userAccount == null) {
            accountActivity.setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_FAIL,
                    getString(R.string.tw_data_error), null);
        }else {
            uid = userAccount.getUid();
            accountName = userAccount.getAccount();
            accessToken = userAccount.getAuthToken();
            loggedIn = userAccount.isLoggedIn();
            partnerTypeId = userAccount.getPartnerTypeId();
            // Fills the views from the fields just copied.
            refreshData();
        }
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void refreshData() {
        uidView.setText(uid);
        accountView.setText(accountName);
        // The login button is made visible each time the views are refreshed.
        loginButton.setVisibility(View.VISIBLE);
        // Accounts of type 1005 get the binding tip
        if (1005 == partnerTypeId) {
            loadingDialog.showTipsDialog(getString(R.string.tw_tips_to_binding),
                    this);
        }
    }

    private void quickLogin() {
        // Only the stored token is sent; no account name or password is involved.
        loadingDialog.showProgressDialogResId(R.string.tw_loading_login);
        accountActivity.getAccountInterface().
                quickLogin(mContext, accessToken, TAG, new ICallback<UserAccount>() {
                    @Override
                    public void onCallback(int code, String message, UserAccount data) {
                        loadingDialog.dismiss();
                        if (code == 0) {
                            // Code 0 with no data counts as a failure: the session is logged out
                            // and a data error is reported.
                            if (data != null){
                                onLoginSuccess(data.toUserInfo(data));
                            }else {
                                AccountSession.getInstance().logout(mContext);
                                String errorMsg = mContext.getString(R.string.tw_data_error);
                                onLoginFailure(errorMsg);
                            }
                        }else {
                            onLoginFailure(message);
                        }
                    }
                });
    }

    public void onLoginSuccess(Me2GameUserInfo userInfo) {
        accountActivity.setAccountResult(0,
                getString(R.string.tw_login_success), userInfo);
    }

    public void onLoginFailure(String errorMsg) {
        // The error is shown as a toast and also returned to the activity with the failure code.
        ToastUtil.show(mContext, errorMsg);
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            accountActivity.onBackPressed();
        }else if (id == R.id.btn_to_first_login) {
            // Hands this fragment and the cached token to the helper to open the first-login
            // screen.
            accountActivity.getAccountFragmentHelper()
                    .toFirstLogin(this, accessToken, 2);
        }else if (id == R.id.btn_dialog_confirm) {
            // Closes the binding tip shown by refreshData, which gets this fragment as its
            // listener.
            loadingDialog.dismiss();
        }else if (id == R.id.btn_login) {
            quickLogin();
        }
    }

    @Override
    public void onBackPressed() {
        // Going back ends the flow with a cancel code instead of returning to an earlier screen.
        accountActivity.setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_CANCEL,
                getString(R.string.tw_login_cancel), null);
    }
}
