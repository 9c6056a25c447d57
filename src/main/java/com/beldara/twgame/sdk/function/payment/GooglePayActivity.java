/*
 * Runs one Google purchase and returns its outcome to the caller. It reads the PayParams passed
 * under "google_pay_params", hosts GooglePayFragment in the content view and forwards activity
 * results to that fragment. The fragment reports back through handleGooglePayResult, setFailResult
 * or setCancelResult. Each of these ends in setPayResult, which finishes with the result and the
 * order. The server check is tagged with TAG so that onDestroy can drop its callback.
 */
package com.beldara.twgame.sdk.function.payment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.function.payment.fragment.GooglePayFragment;
import com.beldara.twgame.sdk.internal.PayParams;
import com.beldara.twgame.sdk.internal.PayResult;
import com.beldara.twgame.sdk.internal.PaymentApi;
import com.beldara.twgame.sdk.internal.Purchase;

/**
 * Google 支付：透明界面承载 GooglePayFragment 的购买流程，带着 pay_result 与 order_info 结束
 */
public class GooglePayActivity extends BaseActivity {
    public static final String TAG = GooglePayActivity.class.getSimpleName();

    private PayParams payParams;
    private PaymentApi paymentApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read on every creation, including recreation, because setPayResult needs the order from
        // it.
        payParams = getIntent().getParcelableExtra("google_pay_params");
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second purchase flow.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("google_pay_params", payParams);
            GooglePayFragment fragment = new GooglePayFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, GooglePayFragment.TAG)
                    .commit();
        }
    }

    public void setCancelResult() {
        setPayResult(new PayResult(Me2GameResult.PAY_RESULT_CODE_CANCEL, getString(R.string.tw_pay_cancel)));
    }

    public void setFailResult(String desc) {
        setPayResult(new PayResult(Me2GameResult.PAY_RESULT_CODE_FAIL, desc));
    }

    /**
     * 购买已消耗：交给支付服务器校验并记帐，以服务器的结果结束
     */
    public void handleGooglePayResult(PayParams params, Purchase purchase) {
        // Kept in a field so that onDestroy can cancel the tagged request.
        paymentApi = new PaymentApi();
        paymentApi.checkGooglePurchase(this, params, purchase, TAG, new ICallback<PayResult>() {
            @Override
            public void onCallback(int code, String desc, PayResult data) {
                // The typed post reports 0 only when the server answered with success and the data
                // parsed. Any other code, including -1 for a network error, becomes a failure that
                // carries desc.
                if (code == 0 && data != null) {
                    setPayResult(data);
                } else {
                    setFailResult(desc);
                }
            }
        });
    }

    private void setPayResult(PayResult payResult) {
        Intent intent = new Intent();
        // RESULT_OK is sent even for cancel and fail, so the caller must read the code inside
        // pay_result rather than the activity result code.
        intent.putExtra("pay_result", payResult);
        intent.putExtra("order_info", payParams.getOrder());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; setCancelResult finishes the activity, so back always yields a
        // cancel result.
        setCancelResult();
    }

    /** 购买页面由 BillingHelper 经本界面启动，结果转给 GooglePayFragment */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is found by the tag it was added with; results arrive here because the
        // purchase page is started from this activity.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(GooglePayFragment.TAG);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentApi != null) {
            // Cancelling suppresses the callback, so a server answer that arrives after
            // destruction does not call setResult or finish.
            paymentApi.cancelRequest(TAG);
        }
    }
}
