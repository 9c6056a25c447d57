/*
 * Runs one in-app purchase for the product in the fragment arguments and reports the outcome to
 * the hosting GooglePayActivity. Control moves from helper setup to an inventory query. That query
 * either consumes an existing purchase of the product or launches a new purchase flow, whose
 * success also ends in consumption. Only a successful consumption passes payParams and the
 * purchase to handleGooglePayResult. Each listener checks cancel, then failure, then whether
 * disposal in onDestroyView has already nulled billingHelper. The purchase result reaches the
 * helper only through this fragment's onActivityResult.
 */
package com.beldara.twgame.sdk.function.payment.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.BaseFragment;
import com.beldara.twgame.sdk.function.payment.GooglePayActivity;
import com.beldara.twgame.sdk.function.payment.google.IabBroadcastReceiver;
import com.beldara.twgame.sdk.internal.BillingHelper;
import com.beldara.twgame.sdk.internal.BillingResult;
import com.beldara.twgame.sdk.internal.Inventory;
import com.beldara.twgame.sdk.internal.PayParams;
import com.beldara.twgame.sdk.internal.Purchase;

public class GooglePayFragment extends BaseFragment {
    public static final String TAG = GooglePayFragment.class.getSimpleName();

    /**
     * Passed to launchPurchaseFlow together with this fragment, so the purchase screen's result
     * comes back to onActivityResult below and is forwarded to the helper.
     */
    public static final int REQUEST_CODE_PURCHASE_FLOW = 10001;

    private String publicKey;
    private PayParams payParams;
    private String productId;

    private BillingHelper billingHelper;
    private IabBroadcastReceiver broadcastReceiver;
    private GooglePayActivity payActivity;

    @Override
    protected int initLayoutId() {
        // The cast assumes the host is a GooglePayActivity; any other host throws
        // ClassCastException here, and every listener later calls into payActivity.
        payActivity = (GooglePayActivity) getActivity();
        return R.layout.tw_layout_transparent;
    }

    @Override
    protected void initView(View rootView) {}

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, or no parcel under this key, no payment is started and the
            // fragment shows only its transparent layout without reporting any result.
            payParams = bundle.getParcelable("google_pay_params");
            if (payParams != null) {
                productId = payParams.getProductId();
                publicKey = payParams.getPublicKey();
                // The flow is started only after productId and publicKey are read, because
                // startPayFlow and every listener use them.
                requestData();
            }
        }
    }

    @Override
    protected void requestData() {
        startPayFlow();
    }

    @Override
    protected void refreshData() {}

    @Override
    public void onBackPressed() {
        payActivity.onBackPressed();
    }

    /** 启动Google支付流程 */
    private void startPayFlow() {
        // Each call builds a new helper; setup finishes asynchronously and continues in
        // setupListener.
        billingHelper = new BillingHelper(mContext, publicKey);
        billingHelper.enableDebugLogging(true);
        billingHelper.startSetup(setupListener);
    }

    // Google支付IInAppBillingService初始化监听器：
    private BillingHelper.OnSetupFinishedListener setupListener = new BillingHelper.OnSetupFinishedListener() {
        @Override public void onSetupFinished(BillingResult result) {
            if (result.isCancelled()) {
                payActivity.setCancelResult();
                return;
            }

            if (result.isFailure()) {
                payActivity.setFailResult("Iab setup fail");
                return;
            }

            // dispose之后billingHelper会被置空，因此此处可能为空
            if (billingHelper == null) {
                return;
            }

            // Registered before the first inventory query so that a purchase-update broadcast
            // arriving during the query or the purchase triggers another inventory query.
            broadcastReceiver = new IabBroadcastReceiver(broadcastListener);
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            mContext.registerReceiver(broadcastReceiver, filter);

            try {
                // The query result continues in inventoryListener; a thrown BillingException is
                // reported as a failure straight away.
                billingHelper.queryInventoryAsync(inventoryListener);
            } catch (BillingHelper.BillingException e) {
                payActivity.setFailResult("Iab query inventory fail");
            }
        }
    };

    // 购买商品后收到广播的监听器
    private IabBroadcastReceiver.BroadcastListener broadcastListener = new IabBroadcastReceiver.BroadcastListener() {
        @Override
        public void onBroadcastReceived() {
            // dispose之后billingHelper会被置空，因此此处可能为空
            if (billingHelper != null) {
                try {
                    // Querying again lets a purchase completed while this screen was waiting be
                    // found and consumed by inventoryListener.
                    billingHelper.queryInventoryAsync(inventoryListener);
                } catch (BillingHelper.BillingException e) {
                    payActivity.setFailResult("Iab query inventory fail");
                }
            }

            // Runs whether or not billingHelper is still set, so each registration handles at most
            // one broadcast.
            unregisterBroadcastReceiver();
        }
    };

    // 查询库存：若已有该商品的购买记录则先消耗，否则发起购买
    private BillingHelper.OnInventoryListener inventoryListener = new BillingHelper.OnInventoryListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            if (result.isCancelled()) {
                payActivity.setCancelResult();
                return;
            }

            if (result.isFailure()) {
                payActivity.setFailResult("Iab query inventory fail");
                return;
            }

            // dispose之后billingHelper会被置空，因此此处可能为空
            if (billingHelper == null) {
                return;
            }

            // Only the purchase for the product being paid is looked up; other owned items are
            // left untouched.
            Purchase purchase = inventory.getPurchase(productId);
            // Because canConsume returns true for every purchase, any existing purchase of
            // productId is consumed and reported as the payment result, and no new purchase screen
            // is opened.
            if (purchase != null && canConsume(purchase)) {
                try {
                    billingHelper.consumeAsync(purchase, consumeListener);
                } catch (BillingHelper.BillingException e) {
                    payActivity.setFailResult("Iab consume fail");
                }
            } else {
                try {
                    billingHelper.launchPurchaseFlow(GooglePayFragment.this, productId,
                                                     REQUEST_CODE_PURCHASE_FLOW, purchaseListener, "");
                } catch (BillingHelper.BillingException e) {
                    payActivity.setFailResult("Iab launch purchase fail");
                }
            }
        }

        private boolean canConsume(Purchase purchase) {
            return true;
        }
    };

    // 商品消耗完毕后的监听器：
    private BillingHelper.OnConsumeFinishedListener consumeListener = new BillingHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            if (result.isCancelled()) {
                payActivity.setCancelResult();
                return;
            }

            // A success hands payParams and the consumed purchase to the activity, which is the
            // single point where a paid result leaves this fragment.
            if (result.isFailure()) {
                payActivity.setFailResult("Iab consume fail");
            } else {
                // 商品消耗完毕后，处理支付结果：
                payActivity.handleGooglePayResult(payParams, purchase);
            }
        }
    };

    // Google购买流程结束后的监听器
    private BillingHelper.OnPurchaseFinishedListener purchaseListener = new BillingHelper.OnPurchaseFinishedListener() {
        @Override
        public void onPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.isCancelled()) {
                payActivity.setCancelResult();
                return;
            }

            if (result.isFailure()) {
                payActivity.setFailResult("Iab purchase fail");
                return;
            }

            // dispose之后billingHelper会被置空，因此此处可能为空
            if (billingHelper == null) {
                return;
            }

            // Only a purchase whose SKU equals productId goes on to consumption; a null purchase
            // or another SKU leads to no call from here.
            if (purchase != null && TextUtils.equals(purchase.getSku(), productId)) {
                try {
                    billingHelper.consumeAsync(purchase, consumeListener);
                } catch (BillingHelper.BillingException e) {
                    payActivity.setFailResult("Iab consume fail");
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving after disposal are dropped, since billingHelper is then null.
        if (billingHelper != null) {
            billingHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /** 注销Google支付广播 */
    private void unregisterBroadcastReceiver() {
        if (broadcastReceiver != null) {
            // Nulling the field lets both onBroadcastReceived and onDestroyView call this without
            // unregistering the same receiver twice, which Context.unregisterReceiver would reject
            // with IllegalArgumentException.
            mContext.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    /** 摧毁BillingHelper */
    private void disposeBillingHelper() {
        // Any exception from dispose is swallowed, and the finally block nulls the field in every
        // case; the listeners' null checks rely on that to stop after the view is gone.
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }
        } catch (Exception ignored) {} finally {
            billingHelper = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both resources are released when the view is destroyed, so callbacks that arrive later
        // find billingHelper null and return.
        unregisterBroadcastReceiver();
        disposeBillingHelper();
    }
}
