/*
 * Switches the pages of AccountActivity's account container. The first page replaces the container
 * without a back stack entry. Every later page replaces the current one and is pushed on the back
 * stack under its class simple name, so back returns to it. Account, password and token travel to
 * pages as fragment arguments. Facebook and Google login start PartnerLoginActivity for a result
 * from the calling fragment, with request codes that tell the two apart. release drops the
 * activity reference, after which the helper must not be used.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.function.account.PartnerLoginActivity;
import com.beldara.twgame.sdk.function.account.fragment.EmailForgotPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailLoginFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailRegisterFragment;
import com.beldara.twgame.sdk.function.account.fragment.EmailResetPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.GuestLoginFragment;
import com.beldara.twgame.sdk.function.account.fragment.LoginChoiceChannelFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneForgotPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneLoginFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneRegisterFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneResetPasswordFragment;
import com.beldara.twgame.sdk.function.account.fragment.VerifyEmailFragment;
import com.beldara.twgame.sdk.function.account.fragment.VerifySMSFragment;

/**
 * 帐号界面的 fragment 切换：首页不进回退栈，之后每页替换当前页并进回退栈
 */
public class AccountFragmentHelper {
    /**
     * These codes are how a fragment tells a Facebook result from a Google one when
     * AccountActivity forwards activity results.
     */
    private static final int REQUEST_CODE_FACEBOOK = 1837;
    private static final int REQUEST_CODE_GOOGLE = 1838;

    private AccountActivity activity;

    public AccountFragmentHelper(AccountActivity activity) {
        this.activity = activity;
    }

    public void start(Fragment first, Bundle arguments) {
        // Kept off the back stack, so a back press on this page reaches AccountActivity and is
        // reported as a cancel.
        show(first, arguments, false);
    }

    public void showEmailLogin(Fragment from) {
        show(new EmailLoginFragment(), null, true);
    }

    public void showEmailRegister(Fragment from) {
        // Empty strings are passed, not nulls, so the register page reads blank prefill values.
        showEmailRegister(from, "", "");
    }

    public void showEmailRegister(Fragment from, String account, String accessToken) {
        show(new EmailRegisterFragment(), accountBundle(account, null, accessToken), true);
    }

    public void showPhoneLogin(Fragment from) {
        show(new PhoneLoginFragment(), null, true);
    }

    public void showRegister(Fragment from, String account, String accessToken) {
        show(new PhoneRegisterFragment(), accountBundle(account, null, accessToken), true);
    }

    public void showGuestLogin(Fragment from) {
        show(new GuestLoginFragment(), null, true);
    }

    public void toFirstLogin(Fragment from, String accessToken, int whereFrom) {
        Bundle arguments = new Bundle();
        // The whereFrom value tells the chooser which flow opened it, as AccountActivity does for
        // the first page.
        arguments.putInt(LoginChoiceChannelFragment.BUNDLE_KEY_WHERE_FROM, whereFrom);
        show(new LoginChoiceChannelFragment(), arguments, true);
    }

    public void showFacebookLogin(Fragment from, String loginUrl) {
        startPartnerLogin(from, loginUrl, REQUEST_CODE_FACEBOOK);
    }

    public void showGoogleLogin(Fragment from, String loginUrl) {
        startPartnerLogin(from, loginUrl, REQUEST_CODE_GOOGLE);
    }

    public void showEmailForgotPassword(Fragment from, String email) {
        // The Email goes under the "account" key, which is the key every page reads.
        show(new EmailForgotPasswordFragment(), accountBundle(email, null, null), true);
    }

    public void showForgotPassword(Fragment from, String account) {
        show(new PhoneForgotPasswordFragment(), accountBundle(account, null, null), true);
    }

    /**
     * 注册成功 / 帐号未验证 (1307)：Email 验证页
     */
    public void showVerifyEmail(Fragment from, String account, String password, String accessToken) {
        show(new VerifyEmailFragment(), accountBundle(account, password, accessToken), true);
    }

    /**
     * 注册成功 / 帐号未验证 (1307)：短信验证页
     */
    public void showVerifySms(Fragment from, String account, String password, String accessToken) {
        show(new VerifySMSFragment(), accountBundle(account, password, accessToken), true);
    }

    /**
     * 临时密码登录 (1311)：重设密码页
     */
    public void showEmailResetPassword(Fragment from, String account, String password) {
        show(new EmailResetPasswordFragment(), accountBundle(account, password, null), true);
    }

    public void showPhoneResetPassword(Fragment from, String account, String password) {
        show(new PhoneResetPasswordFragment(), accountBundle(account, password, null), true);
    }

    private Bundle accountBundle(String account, String password, String accessToken) {
        Bundle arguments = new Bundle();
        // The three keys are fixed; null values are stored as null, so a page reading them must
        // handle that.
        arguments.putString("account", account);
        arguments.putString("password", password);
        arguments.putString("accessToken", accessToken);
        return arguments;
    }

    private void startPartnerLogin(Fragment from, String loginUrl, int requestCode) {
        Intent intent = new Intent(activity, PartnerLoginActivity.class);
        intent.putExtra(PartnerLoginActivity.EXTRA_LOGIN_URL, loginUrl);
        // The call is made from the fragment, so the result comes back with the request code in
        // that fragment's onActivityResult path.
        from.startActivityForResult(intent, requestCode);
    }

    private void show(Fragment to, Bundle arguments, boolean addToBackStack) {
        // Arguments have to be set before the fragment is added; a null Bundle leaves the fragment
        // with no arguments.
        to.setArguments(arguments);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        // Replace removes the current page; the tag is the class simple name, so fragments can be
        // found by that name.
        transaction.replace(R.id.layout_account_container, to, to.getClass().getSimpleName());
        if (addToBackStack) {
            // Using the same name for the back stack entry lets a caller pop back to a named page.
            transaction.addToBackStack(to.getClass().getSimpleName());
        }
        // commit schedules the change rather than running it at once, and it throws if the
        // activity has already saved its state.
        transaction.commit();
    }

    public void release() {
        // Dropping the reference lets the destroyed activity be collected; AccountActivity calls
        // this in onDestroy.
        activity = null;
    }
}
