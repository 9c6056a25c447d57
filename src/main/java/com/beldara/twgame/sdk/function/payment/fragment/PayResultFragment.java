/*
 * Displays the outcome of one payment from the PayResult and PaymentOrder in its arguments, and
 * passes that outcome to PaymentActivity when the user leaves. refreshData writes a success or
 * failure heading from resultCode. It then shows each order detail row only when its value is
 * non-empty, and hides every row when either parcel is missing. The header close icon and back
 * navigation both call onBackPressed, which hands resultCode, resultDesc and, when an order is
 * present, its converted order info to setPayResult.
 */
package com.beldara.twgame.sdk.function.payment.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.internal.PayResult;
import com.beldara.twgame.sdk.internal.PaymentOrder;
import com.beldara.twgame.sdk.widget.HeaderView;

public class PayResultFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PayResultFragment.class.getSimpleName();

    private HeaderView headerView;

    private TextView codeView;
    private TextView descView;
    private TextView statusView;
    private TextView productNameView;
    private TextView priceView;
    private TextView channelView;
    private TextView serialView;

    private LinearLayout statusLayout;
    private LinearLayout productNameLayout;
    private LinearLayout priceLayout;
    private LinearLayout channelLayout;
    private LinearLayout serialLayout;

    private PaymentActivity paymentActivity;

    private PaymentOrder orderInfo;
    private PayResult payResult;

    /**
     * These defaults mean success with empty text, which is what onBackPressed reports when the
     * arguments carry no PayResult.
     */
    private int resultCode = 0;
    private String resultDesc = "", extraText = "";

    @Override
    protected int initLayoutId() {
        paymentActivity = (PaymentActivity) getActivity();
        return R.layout.tw_fragment_pay_result;
    }

    @Override
    protected void initView(View rootView) {
        // 标题栏相关组件：
        headerView = rootView.findViewById(R.id.header_pay_result);
        headerView.setTitleWithClose(R.string.tw_title_pay_result, this);
        // Hiding the left view leaves the close icon as the header's only exit.
        headerView.getHeaderLeft().setVisibility(View.GONE);

        // 订单信息各行布局
        statusLayout = rootView.findViewById(R.id.layout_pay_result_order_status);
        productNameLayout = rootView.findViewById(R.id.layout_pay_result_product_name);
        priceLayout = rootView.findViewById(R.id.layout_pay_result_price);
        channelLayout = rootView.findViewById(R.id.layout_pay_result_payment_channel);
        serialLayout = rootView.findViewById(R.id.layout_pay_result_order_serial);

        // 支付结果状态码、状态描述及订单信息：
        codeView = rootView.findViewById(R.id.tv_pay_result_code);
        descView = rootView.findViewById(R.id.tv_pay_result_desc);
        statusView = rootView.findViewById(R.id.tv_pay_result_order_status);
        productNameView = rootView.findViewById(R.id.tv_pay_result_product_name);
        priceView = rootView.findViewById(R.id.tv_pay_result_price);
        channelView = rootView.findViewById(R.id.tv_pay_result_payment_channel);
        serialView = rootView.findViewById(R.id.tv_pay_result_order_serial);
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfo = bundle.getParcelable("order_info");
            payResult = bundle.getParcelable("pay_result");
            // Without a PayResult, refreshData never runs and the views keep the layout's initial
            // content.
            if (payResult != null) {
                resultCode = payResult.getResultCode();
                resultDesc = payResult.getResultDesc();
                requestData();
            }
        }
    }

    @Override
    protected void requestData() {
        refreshData();
    }

    @Override
    protected void refreshData() {

        // Only code 0 counts as success; any other value shows the fail heading.
        if (resultCode == 0) {
            codeView.setText(R.string.tw_pay_success);
            descView.setText("");
        } else {
            codeView.setText(R.string.tw_pay_fail);
            // An empty description falls back to the generic fail text, so a failure never shows a
            // blank line.
            descView.setText(TextUtils.isEmpty(resultDesc) ? getString(R.string.tw_pay_fail) : resultDesc);
        }

        // The rows need both parcels to be present, even though their values are read only from
        // payResult.
        if (orderInfo == null || payResult == null) {
            statusLayout.setVisibility(View.GONE);
            productNameLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            serialLayout.setVisibility(View.GONE);
            return;
        }

        // Each of the five rows follows the same rule: hidden when its value is null or empty,
        // otherwise shown with that text.
        String orderStatus = payResult.getOrderStatus();
        if (TextUtils.isEmpty(orderStatus)) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            statusView.setText(orderStatus);
        }

        String productName = payResult.getProductName();
        if (TextUtils.isEmpty(productName)) {
            productNameLayout.setVisibility(View.GONE);
        } else {
            productNameLayout.setVisibility(View.VISIBLE);
            productNameView.setText(productName);
        }

        String price = payResult.getPrice();
        if (TextUtils.isEmpty(price)) {
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }

        String channel = payResult.getPaymentChannel();
        if (TextUtils.isEmpty(channel)) {
            channelLayout.setVisibility(View.GONE);
        } else {
            channelLayout.setVisibility(View.VISIBLE);
            channelView.setText(channel);
        }

        String serial = payResult.getOrderSerial();
        if (TextUtils.isEmpty(serial)) {
            serialLayout.setVisibility(View.GONE);
        } else {
            serialLayout.setVisibility(View.VISIBLE);
            serialView.setText(serial);
        }
    }

    @Override
    public void onBackPressed() {
        if (orderInfo == null) {
            paymentActivity.setPayResult(resultCode, resultDesc, null);
        } else {
            // toOrderInfo is given the order itself as its argument, and the converted value goes
            // back with the result; without an order, null is passed instead.
            paymentActivity.setPayResult(resultCode, resultDesc, orderInfo.toOrderInfo(orderInfo));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_left) {
            onBackPressed();
        } else if (id == R.id.header_iv_right) {
            onBackPressed();
        }
    }
}
