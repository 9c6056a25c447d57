/*
 * Switches the payment activity's single container between the channel list, the payment records
 * and the payment result, and starts the web and Google payment activities. Each page replaces
 * whatever was in layout_payment_container and is tagged with its class's simple name. Payment
 * activities are started from a fragment, so their results come back to that fragment under one of
 * two request codes.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.payment.GooglePayActivity;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.function.payment.WebPayActivity;
import com.beldara.twgame.sdk.function.payment.fragment.PayChannelFragment;
import com.beldara.twgame.sdk.function.payment.fragment.PayResultFragment;
import com.beldara.twgame.sdk.function.payment.fragment.PaymentRecordFragment;

/**
 * 支付界面的 fragment 切换与支付页面的启动：每次只显示一页（渠道列表 → 支付结果，或支付记录）
 */
public class PaymentFragmentHelper {
    /**
     * The launching fragment uses these to tell a web payment result from a Google payment result.
     */
    public static final int REQUEST_CODE_CHANNEL_PAYMENT = 1051;
    public static final int REQUEST_CODE_DIRECT_PAYMENT = 1052;

    private PaymentActivity activity;

    public PaymentFragmentHelper(PaymentActivity activity) {
        this.activity = activity;
    }

    public void showPayChannel(PaymentOrder order) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("order_info", order);
        // Passed under "order_info", the same key the result page and the payment activities use
        // for the order.
        show(new PayChannelFragment(), arguments);
    }

    public void showPaymentRecord() {
        show(new PaymentRecordFragment(), null);
    }

    /**
     * 网页渠道支付 (PayChannelsResponse Code 1)：url 为渠道的支付页
     */
    public void launchChannelPayment(Fragment from, PaymentOrder order, String url) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("order_info", order);
        // Started from the fragment, so that fragment's onActivityResult receives the outcome with
        // REQUEST_CODE_CHANNEL_PAYMENT.
        from.startActivityForResult(intent, REQUEST_CODE_CHANNEL_PAYMENT);
    }

    /**
     * Google 支付 (PayChannelsResponse Code 2)：url 为渠道给出的应用公钥
     */
    public void launchDirectPayment(Fragment from, PaymentOrder order, String url) {
        Intent intent = new Intent(activity, GooglePayActivity.class);
        // The url is wrapped with the order in PayParams under "google_pay_params", the key
        // GooglePayActivity reads.
        intent.putExtra("google_pay_params", new PayParams(order, url));
        from.startActivityForResult(intent, REQUEST_CODE_DIRECT_PAYMENT);
    }

    public void handlePayResult(Fragment from, PaymentOrder order, PayResult result) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("order_info", order);
        arguments.putParcelable("pay_result", result);
        // Replaces the current page with the result page, which holds both the order and the
        // result.
        show(new PayResultFragment(), arguments);
    }

    private void show(Fragment to, Bundle arguments) {
        to.setArguments(arguments);
        // Replace rather than add, so only one payment page exists at a time. Arguments may be
        // null, as for the record page.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_payment_container, to, to.getClass().getSimpleName())
                .commit();
    }

    public void release() {
        // Drops the activity reference; no page switch or launch may be made afterwards.
        activity = null;
    }
}
