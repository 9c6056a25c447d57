/*
 * Shows a web page in an in-app WebView, taking the title and URL from intent extras. Every link
 * loads in the same view, and the swipe-refresh spinner follows page loading, with a pull
 * reloading the page. The header title follows the page's own title, and back steps through web
 * history before the screen closes.
 */
package com.beldara.twgame.sdk.function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.widget.HeaderView;
import com.beldara.twgame.sdk.widget.webview.BoleWebView;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initViews; a missing title becomes an empty string.
     */
    public static final String BUNDLE_KEY_TITLE = "title";
    public static final String BUNDLE_KEY_URL = "url";

    private HeaderView header;

    private BoleWebView webView;

    private SwipeRefreshLayout refreshLayout;

    private String url = "";

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Loading the URL here and returning true keeps every navigation inside this WebView
            // instead of handing it to another app.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // The spinner shows on every page start and hides on finish, so it also covers link
            // navigation, not only pulls.
            refreshLayout.setRefreshing(true);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            refreshLayout.setRefreshing(false);
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            webView.reload();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_web);
        initViews();
    }

    private void initViews() {
        String title;
        header = (HeaderView) findViewById(R.id.header_web);

        title = getIntent().getStringExtra(BUNDLE_KEY_TITLE);
        // Replaces a null or empty title so that header.setup never receives null.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // The URL gets no default; whatever the extra holds is loaded.
        url = getIntent().getStringExtra(BUNDLE_KEY_URL);

        header.setup(title, this);
        webView = (BoleWebView) findViewById(R.id.web_content);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh_web);
        refreshLayout.setOnRefreshListener(refreshListener);
        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings;
        webSettings = webView.getSettings();
        // Form data and passwords are not saved, and the cache is bypassed, so each load fetches
        // the page again.
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript may also open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Once the page reports its title, it replaces the one taken from the intent.
                header.setHeaderTitle(title);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        int viewId;
        viewId = v.getId();
        // The header's left control acts like the back key.
        if (viewId == R.id.header_left) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history, and the activity closes only when no earlier page
        // remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
