/*
 * Signs in as a guest as soon as the fragment's arguments are processed. initBundle calls
 * requestData, which shows a progress dialog and calls guestLogin on the activity's account
 * interface. A success that carries user data reports the converted user info through
 * activity.setAccountResult. A success without data logs the session out and reports a data error,
 * and any other code toasts and reports the failure.
 */
package com.beldara.twgame.sdk.function.account.fragment;

import android.view.View;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.internal.AccountSession;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.ToastUtil;
import com.beldara.twgame.sdk.internal.UserAccount;

/**
 * 遊客登入
 */

public class GuestLoginFragment extends BaseFragment {

    public static final String TAG = GuestLoginFragment.class.getSimpleName();

    private DialogHelper loadingDialog;
    private AccountActivity activity;

    @Override
    protected int initLayoutId() {
        activity = (AccountActivity) getActivity();
        return R.layout.tw_fragment_guest_login;
    }

    @Override
    protected void initView(View rootView) {
        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // No arguments are read; each time this runs, a new guest login request starts.
        requestData();
    }

    @Override
    protected void requestData() {
        guestLogin();
    }

    @Override
    protected void refreshData() {
    }

    @Override
    public void onBackPressed() {
        activity.onBackPressed();
    }

    private void guestLogin() {
        loadingDialog.showProgressDialogResId(R.string.tw_loading_login);
        activity.getAccountInterface().guestLogin(mContext, TAG, new ICallback() {
            @Override
            public void onCallback(int resultCode, String resultDesc, Object extraData) {
                handleResult(resultCode, resultDesc, (UserAccount) extraData);
            }

            public void handleResult(int resultCode, String resultDesc, UserAccount extraData) {
                // The dialog closes before branching, so it goes away whatever the outcome.
                loadingDialog.dismiss();
                if (resultCode == 0) {
                    // A success code with null data is treated as a failure: the stored session is
                    // logged out first and then the data error is reported.
                    if (extraData != null) {
                        onLoginSuccess(extraData.toUserInfo(extraData));
                    } else {
                        AccountSession.getInstance().logout(mContext);
                        String msg = mContext.getString(R.string.tw_data_error);
                        onLoginFailure(msg);
                    }
                } else {
                    onLoginFailure(resultDesc);
                }
            }
        });
    }

    public void onLoginSuccess(Me2GameUserInfo data) {
        activity.setAccountResult(0, getString(R.string.tw_login_success), data);
    }

    public void onLoginFailure(String resultDesc) {
        // The failure is both toasted and reported to the activity, using the fail result code and
        // no user data.
        ToastUtil.show(mContext, resultDesc);
        activity.setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_FAIL,  resultDesc, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cancels the pending guest login filed under TAG.
        activity.getAccountInterface().cancelRequests(TAG);
    }
}
