/*
 * Hosts the payment screens in one activity: in pay mode it shows the channel list for the order
 * passed in the intent, and in record mode it shows the payment history. Fragments reach the
 * lazily created PaymentApi and PaymentFragmentHelper through the getters. They report the outcome
 * through setPayResult, which hands it to the base activity's callback.
 */
package com.beldara.twgame.sdk.function.payment;

import android.os.Bundle;

import com.beldara.twgame.sdk.Me2GameOrderInfo;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseActivity;
import com.beldara.twgame.sdk.internal.PaymentApi;
import com.beldara.twgame.sdk.internal.PaymentFragmentHelper;
import com.beldara.twgame.sdk.internal.PaymentOrder;

/**
 * 支付界面：支付渠道 → 支付结果 (payment_mode MODE_PAY，订单为 order_info)，或支付记录 (MODE_RECORD)
 */
public class PaymentActivity extends BaseActivity {

    public static final String EXTRA_MODE = "payment_mode";
    public static final int MODE_PAY = 1;
    public static final int MODE_RECORD = 2;

    private PaymentApi paymentApi;
    private PaymentFragmentHelper paymentFragmentHelper;
    private int mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tw_activity_payment);
        // A missing mode extra is treated as a payment.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_PAY);
        // After recreation the fragment manager restores the current page, so the first page is
        // shown only on a fresh start.
        if (savedInstanceState == null) {
            if (mode == MODE_RECORD) {
                getPaymentFragmentHelper().showPaymentRecord();
            } else {
                // The order arrives under the "order_info" extra and is cast to PaymentOrder;
                // WebPayActivity reads the same key to return it.
                getPaymentFragmentHelper().showPayChannel((PaymentOrder) getIntent().getParcelableExtra("order_info"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentFragmentHelper != null) {
            // This lets the helper drop its activity reference; it must not be used after this.
            paymentFragmentHelper.release();
        }
    }

    /**
     * Created on first use and then shared by every fragment of this activity.
     */
    public PaymentApi getPaymentInterface() {
        if (paymentApi == null) {
            paymentApi = new PaymentApi();
        }
        return paymentApi;
    }

    public PaymentFragmentHelper getPaymentFragmentHelper() {
        if (paymentFragmentHelper == null) {
            paymentFragmentHelper = new PaymentFragmentHelper(this);
        }
        return paymentFragmentHelper;
    }

    public void setPayResult(int code, String desc, Me2GameOrderInfo data) {
        setCallbackResult(code, desc, data);
    }

    /**
     * 首页（渠道列表）返回即取消支付；支付记录直接关闭
     */
    @Override
    public void onBackPressed() {
        if (mode == MODE_RECORD) {
            finish();
        } else {
            setPayResult(Me2GameResult.PAY_RESULT_CODE_CANCEL, getString(R.string.tw_pay_cancel), null);
        }
    }
}
