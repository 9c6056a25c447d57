/*
 * Runs a partner login in a web view: it loads the login URL from the intent and watches each
 * navigation. When a navigation carries the done path and a token, it logs in with that token
 * through AccountApi and finishes with the result through setCallbackResult. Back presses report a
 * login cancel, and pending requests tagged with the class name are cancelled on destroy.
 */
package com.beldara.twgame.sdk.function.account;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.internal.AccountApi;
import com.beldara.twgame.sdk.internal.UserAccount;
import com.beldara.twgame.sdk.widget.webview.BoleWebView;

/**
 * Facebook (1003) / Google (1004) 登录：打开渠道的登录页，页面登录成功后跳到 .../done?token=... ，
 * 用这个 token 登录后带结果返回
 */
public class PartnerLoginActivity extends BaseActivity {

    public static final String EXTRA_LOGIN_URL = "login_url";
    private static final String TAG = PartnerLoginActivity.class.getSimpleName();

    private AccountApi accountApi = new AccountApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_partner_login);
        BoleWebView webView = (BoleWebView) findViewById(R.id.web_partner_login);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // All three checks are needed. A path that ends in "/done" but has no token
                // parameter loads normally, and so does any other URL.
                if (uri.getPath() != null && uri.getPath().endsWith("/done") && uri.getQueryParameter("token") != null) {
                    loginWithToken(uri.getQueryParameter("token"));
                    // Returning true keeps the web view from loading the done page while the token
                    // login runs.
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_LOGIN_URL));
    }

    private void loginWithToken(String token) {
        accountApi.quickLogin(this, token, TAG, new ICallback<UserAccount>() {
            @Override
            public void onCallback(int code, String desc, UserAccount data) {
                // A success code with no parsed account still counts as failure, since AccountApi
                // can report 0 with null data.
                if (code == 0 && data != null) {
                    setCallbackResult(0, getString(R.string.tw_login_success), data.toUserInfo(data));
                } else {
                    setCallbackResult(Me2GameResult.LOGIN_RESULT_CODE_FAIL, desc, null);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        setCallbackResult(Me2GameResult.LOGIN_RESULT_CODE_CANCEL, getString(R.string.tw_login_cancel), null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancels the token login if the activity goes away before the server answers.
        accountApi.cancelRequests(TAG);
    }
}
