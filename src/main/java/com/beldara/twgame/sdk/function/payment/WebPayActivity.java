/*
 * Shows a payment channel's web page and watches its navigation for the outcome URL under the pay
 * host. When the outcome URL appears, the result query parameter is parsed from JSON into a
 * PayResult. The activity then finishes with RESULT_OK, returning that result together with the
 * order it was started with. Closing from the header, or pressing back with no web history,
 * finishes without setting a result.
 */
package com.beldara.twgame.sdk.function.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.internal.PayResult;
import com.beldara.twgame.sdk.internal.PaymentOrder;
import com.beldara.twgame.sdk.internal.SdkConfig;
import com.beldara.twgame.sdk.widget.HeaderView;
import com.beldara.twgame.sdk.widget.webview.BoleWebView;
import com.google.gson.Gson;

/**
 * 网页渠道支付：打开渠道的支付页 (url)；支付页转到结果地址 /pay/web/outcome?result=... 时带着
 * pay_result 与 order_info 结束
 */
public class WebPayActivity extends BaseActivity implements View.OnClickListener {

    private static final String OUTCOME_PATH = "/pay/web/outcome";

    private BoleWebView webView;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A prefix match: any URL that starts with the pay host followed by the outcome path
            // counts as an outcome, whatever query follows.
            if (url.startsWith(SdkConfig.getPayHost() + OUTCOME_PATH)) {
                setPayResult(new Gson().fromJson(Uri.parse(url).getQueryParameter("result"), PayResult.class));
                // Returning true stops the web view from loading the outcome page itself.
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_web_pay);
        HeaderView header = (HeaderView) findViewById(R.id.header_web_pay);
        header.setTitleWithClose(R.string.tw_title_web_pay, this);
        webView = (BoleWebView) findViewById(R.id.web_pay_content);
        WebSettings webSettings = webView.getSettings();
        // Form data is not saved and the cache is not used, so payment pages are fetched fresh
        // each time.
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    private void setPayResult(PayResult payResult) {
        Intent intent = new Intent();
        intent.putExtra("pay_result", payResult);
        // The order is copied from the starting intent, so the caller gets back the same order it
        // sent, next to the result.
        intent.putExtra("order_info", (PaymentOrder) getIntent().getParcelableExtra("order_info"));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first steps back through the payment pages and closes only when there is no web
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
