/*
 * Shows an order's product and the available payment channels, then starts the payment for the
 * channel the user taps. Channels are fetched once through the activity's payment interface under
 * this fragment's TAG and kept in a field, so a recreated view refills the list from that field
 * instead of fetching again. The response code chosen at fetch time decides whether a tap launches
 * a channel payment or a direct payment. Results from either come back to onActivityResult, which
 * maps them to cancel, back navigation or the helper's result handling. The pending request is
 * cancelled by TAG when the view is destroyed.
 */
package com.beldara.twgame.sdk.function.payment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GamePaymentType;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.internal.DialogHelper;
import com.beldara.twgame.sdk.internal.Logger;
import com.beldara.twgame.sdk.internal.PayChannelAdapter;
import com.beldara.twgame.sdk.internal.PayResult;
import com.beldara.twgame.sdk.internal.PaymentFragmentHelper;
import com.beldara.twgame.sdk.internal.PaymentOrder;
import com.beldara.twgame.sdk.internal.PayChannel;
import com.beldara.twgame.sdk.internal.PayChannelsResponse;
import com.beldara.twgame.sdk.widget.HeaderView;

import java.util.List;
import java.util.Locale;

public class PayChannelFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = PayChannelFragment.class.getSimpleName();

    private HeaderView headerView;
    private DialogHelper loadingDialog;

    private TextView productNameView;
    private TextView priceView;
    private ListView channelListView;
    private PayChannelAdapter channelAdapter;

    private PaymentActivity paymentActivity;
    private PaymentOrder orderInfo;
    private List<PayChannel> channels;
    /**
     * Holds the response code of the channel request, which is -1 until a response arrives; only
     * the values 1 and 2 make a list tap do anything.
     */
    private int payChannelType = -1;

    @Override
    protected int initLayoutId() {
        // The cast assumes a PaymentActivity host, whose payment interface and fragment helper are
        // used throughout.
        paymentActivity = (PaymentActivity) getActivity();
        return R.layout.tw_fragment_pay_channel;
    }

    @Override
    protected void initView(View rootView) {
        // 标题栏相关组件：
        headerView = rootView.findViewById(R.id.header_pay_channel);
        // Passing this as the listener routes the header's back and close views to onClick.
        headerView.setTitleWithClose(R.string.tw_title_pay_channel, this);

        // 商品名称、价格和支付渠道列表框
        productNameView = rootView.findViewById(R.id.tv_pay_channel_product_name);
        priceView = rootView.findViewById(R.id.tv_pay_channel_product_price);
        channelListView = rootView.findViewById(R.id.lv_pay_channel);
        channelAdapter = new PayChannelAdapter(mContext);
        channelListView.setAdapter(channelAdapter);
        channelListView.setOnItemClickListener(itemClickListener);

        loadingDialog = new DialogHelper(mContext);
    }

    @Override
    protected void initBundle() {
        // 获取orderInfo
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        orderInfo = bundle.getParcelable("order_info");
        if (orderInfo == null) {
            return;
        }

        // 初始化商品名称和价格TextView，如果购买点数，不显示商品信息
        if (orderInfo.getPaymentType() == Me2GamePaymentType.POINT_CART_CHANNEL) {
            productNameView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
        } else {
            productNameView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.VISIBLE);
            productNameView.setText(orderInfo.getProductName());
            // Currency and price are joined with one space, e.g. currency "USD" and price "4.99"
            // show as "USD 4.99".
            priceView.setText(String.format(Locale.getDefault(),
                                            "%1$s %2$s", orderInfo.getCurrencyType(), orderInfo.getProductPrice()));
        }

        // 如果channels为空，请求渠道；否则读取缓存记录
        if (channels == null) {
            requestData();
        } else {
            refreshData();
        }
    }

    @Override
    protected void requestData() {
        // 显示Loading菊花...
        loadingDialog.showProgressDialogResId(R.string.tw_loading);
        // The TAG passed here is the same key onDestroyView uses to cancel this request.
        paymentActivity.getPaymentInterface()
                .requestPayChannels(mContext, orderInfo, TAG, new ICallback() {
                    @Override public void onCallback(int code, String desc, Object data) {
                        // A null data value passes the cast and falls into the failure branch
                        // below.
                        handlePaymentResponse(code, desc, (PayChannelsResponse) data);
                    }

                    public void handlePaymentResponse(int code, final String desc,
                                                      PayChannelsResponse channelsResponse) {
                        loadingDialog.dismiss();
                        // Success needs both code 0 and a response object; the response code is
                        // kept as the channel type that decides what a tap launches.
                        if (code == 0 && channelsResponse != null) {
                            channels = channelsResponse.getPaymentData();
                            payChannelType = channelsResponse.getCode();
                            refreshData();
                        } else {
                            // Confirming the error dialog ends the whole payment with
                            // PAY_RESULT_CODE_FAIL and the server's description rather than
                            // returning to the list.
                            loadingDialog.showTipsDialog(desc, new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    loadingDialog.dismiss();
                                    paymentActivity.setPayResult(Me2GameResult.PAY_RESULT_CODE_FAIL, desc, null);
                                }
                            });
                            Logger.logDebug(code + ":" + desc);
                        }
                    }
                });
    }

    @Override
    protected void refreshData() {
        // A null or empty list leaves the adapter's current channels unchanged.
        if (channels != null && channels.size() > 0) {
            channelAdapter.setChannels(channels);
        }
    }

    @Override
    public void onBackPressed() {
        paymentActivity.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent, as when the launched screen finishes without setting one,
        // is ignored and the user stays on this list.
        if (data == null) {
            return;
        }

        if (requestCode == PaymentFragmentHelper.REQUEST_CODE_CHANNEL_PAYMENT || requestCode == PaymentFragmentHelper.REQUEST_CODE_DIRECT_PAYMENT) {
            PayResult payResult = data.getParcelableExtra("pay_result");
            PaymentOrder paymentOrder = data.getParcelableExtra("order_info");
            // If either parcel is missing there is no result to report, so the user is sent back
            // instead.
            if (payResult == null || paymentOrder == null) {
                paymentActivity.onBackPressed();
            } else if (payResult.getResultCode() == Me2GameResult.PAY_RESULT_CODE_CANCEL) {
                paymentActivity.setPayResult(Me2GameResult.PAY_RESULT_CODE_CANCEL, getString(R.string.tw_pay_cancel), null);
            } else {
                // Every result other than cancel, successful or failed, is handed to the helper
                // with this fragment as the caller.
                paymentActivity.getPaymentFragmentHelper()
                        .handlePayResult(this, paymentOrder, payResult);
            }
        }
    }

    /** ListView的item点击事件 */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object object = channelAdapter.getItem(position);
            if (object != null && object instanceof PayChannel) {
                PayChannel channel = (PayChannel) object;
                // A type of 1 opens the channel URL as a channel payment and 2 as a direct
                // payment; any other code, including the initial -1, ignores the tap.
                if (1 == payChannelType) {
                    paymentActivity.getPaymentFragmentHelper()
                            .launchChannelPayment(PayChannelFragment.this, orderInfo, channel.getUrl());
                } else if (2 == payChannelType) {
                    paymentActivity.getPaymentFragmentHelper()
                            .launchDirectPayment(PayChannelFragment.this, orderInfo, channel.getUrl());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back and close views both leave through the activity's back handling.
        if (id == R.id.header_left) {
            paymentActivity.onBackPressed();
        } else if (id == R.id.header_iv_right) {
            paymentActivity.onBackPressed();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loading dialog is dismissed so it does not outlive the view.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        paymentActivity.getPaymentInterface().cancelRequest(TAG);
    }
}
