/*
 * Hosts the account flow (login, switching account, binding) in one container, choosing the first
 * page from the mode extra and the cached login state. Fragments move between pages through the
 * lazily created AccountFragmentHelper and send requests through the shared AccountApi. Results go
 * back through setAccountResult. A back press on the first page, which is kept off the back stack,
 * is reported as a cancel. Activity results are passed on to every fragment, so the partner-login
 * fragments can receive them.
 */
package com.beldara.twgame.sdk.function.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.function.account.fragment.EmailBindFragment;
import com.beldara.twgame.sdk.function.account.fragment.LoginChoiceChannelFragment;
import com.beldara.twgame.sdk.function.account.fragment.PhoneBindFragment;
import com.beldara.twgame.sdk.function.account.fragment.ReLoginFragment;
import com.beldara.twgame.sdk.internal.AccountApi;
import com.beldara.twgame.sdk.internal.AccountFragmentHelper;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.PartnerButton;
import com.beldara.twgame.sdk.internal.PluginConfig;

/**
 * 帐号界面：登录 / 切换帐号 / 绑定，首页由 account_mode 决定
 */
public class AccountActivity extends BaseActivity {

    public static final String EXTRA_MODE = "account_mode";
    public static final int MODE_LOGIN = 1;
    public static final int MODE_CHANGE = 2;
    public static final int MODE_BIND = 3;

    private AccountApi accountApi;
    private AccountFragmentHelper accountFragmentHelper;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_account);
        // A missing extra means login mode; any value other than MODE_LOGIN or MODE_BIND falls
        // through to the switch-style channel chooser.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN);
        // After the activity is recreated, the fragment manager restores the current page itself,
        // so adding the first page again would stack a duplicate.
        if (savedInstanceState == null) {
            showFirstPage();
        }
    }

    private void showFirstPage() {
        if (mode == MODE_BIND) {
            getAccountFragmentHelper().start(offersPhoneOnly() ? new PhoneBindFragment() : new EmailBindFragment(), null);
        } else if (mode == MODE_LOGIN && LoginCache.getInstance().getCurrent() != null) {
            getAccountFragmentHelper().start(new ReLoginFragment(), null);
        } else {
            Bundle arguments = new Bundle();
            // MODE_LOGIN tells the chooser it was opened at launch; MODE_CHANGE and any other mode
            // tell it FROM_SWITCH.
            arguments.putInt(LoginChoiceChannelFragment.BUNDLE_KEY_WHERE_FROM, mode == MODE_LOGIN
                    ? LoginChoiceChannelFragment.WhereFrom.FROM_LAUNCH : LoginChoiceChannelFragment.WhereFrom.FROM_SWITCH);
            getAccountFragmentHelper().start(new LoginChoiceChannelFragment(), arguments);
        }
    }

    /**
     * 初始化配置的登录渠道有手机 (1002) 而没有 Email (1000) 时绑定手机
     */
    private boolean offersPhoneOnly() {
        // Example: buttons 1002 and 1003 give true, so phone binding is used; buttons 1000 and
        // 1002 give false. A null config or an empty button list also gives false, which selects
        // Email binding.
        PluginConfig config = LoginCache.getInstance().getPluginConfig();
        boolean phone = false;
        boolean email = false;
        if (config != null && config.getLoginButton() != null) {
            for (PartnerButton button : config.getLoginButton()) {
                phone |= button.getPartnerTypeId() == 1002;
                email |= button.getPartnerTypeId() == 1000;
            }
        }
        return phone && !email;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (accountFragmentHelper != null) {
            // The helper drops its activity reference here, so it must not be used after this
            // point.
            accountFragmentHelper.release();
        }
    }

    public AccountApi getAccountInterface() {
        if (accountApi == null) {
            accountApi = new AccountApi();
        }
        return accountApi;
    }

    public AccountFragmentHelper getAccountFragmentHelper() {
        if (accountFragmentHelper == null) {
            accountFragmentHelper = new AccountFragmentHelper(this);
        }
        return accountFragmentHelper;
    }

    public void setAccountResult(int code, String desc, Me2GameUserInfo data) {
        setCallbackResult(code, desc, data);
    }

    @Override
    public void onBackPressed() {
        // Pages after the first are on the back stack, so back returns to the previous page; only
        // the first page reaches the cancel branches.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (mode == MODE_BIND) {
            setAccountResult(Me2GameResult.BIND_RESULT_CODE_CANCEL, getString(R.string.tw_bind_cancel), null);
        } else {
            // MODE_CHANGE also reports a login cancel, not a bind cancel.
            setAccountResult(Me2GameResult.LOGIN_RESULT_CODE_CANCEL, getString(R.string.tw_login_cancel), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment gets each result, so a fragment must check requestCode itself. The
        // manager's list can contain null slots, which is why null is checked.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
