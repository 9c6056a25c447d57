/*
 * Drives Google Play in-app billing. startSetup binds the billing service and checks support; only
 * after that may queryInventoryAsync, consumeAsync and launchPurchaseFlow run. Only one operation
 * may be in progress at a time: asyncOperation records it under a lock, and each operation clears
 * it before its listener runs. Inventory and consume work run on a new thread and post their
 * results to the main thread. A purchase opens Google Play's page and completes when the host
 * passes the activity result to handleActivityResult; dispose unbinds the service and stops
 * further callbacks.
 */
package com.beldara.twgame.sdk.internal;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play 应用内购买 (in-app billing v3)：绑定 Google Play 的购买服务，查询已拥有的购买，启动购买页面，
 * 处理其结果，消耗购买。每笔购买都以应用公钥 (base64PublicKey) 校验 Google Play 的签名，未通过的不算数。
 */
public class BillingHelper {
    /**
     * Response codes returned by the Play billing service. Only these three are compared by name
     * here; other service codes pass through unchanged inside BillingResult.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    /**
     * Errors raised by this helper itself. They are negative, which keeps them apart from Play's
     * response codes, which are zero or positive.
     */
    public static final int HELPER_ERROR_REMOTE_EXCEPTION = -1001;
    public static final int HELPER_ERROR_BAD_RESPONSE = -1002;
    public static final int HELPER_ERROR_VERIFICATION_FAILED = -1003;
    public static final int HELPER_ERROR_SEND_INTENT_FAILED = -1004;
    public static final int HELPER_ERROR_USER_CANCELLED = -1005;
    public static final int HELPER_ERROR_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int HELPER_ERROR_MISSING_TOKEN = -1007;

    /**
     * Every service call asks for API version 3 and the "inapp" item type only, so subscriptions
     * are never queried or bought.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Bundle and intent-extra keys defined by the billing service protocol.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
    private static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
    private static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    private static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    /**
     * Paging key; getPurchases returns it when more owned items remain.
     */
    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /** 已有异步操作在进行时再发起操作 */
    public static class BillingException extends Exception {
        public BillingException(String message) {
            super(message);
        }
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnInventoryListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private Context context;
    private final String publicKey;
    /**
     * Posts async results on the main thread, whatever thread finished the work.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debugLog;
    /**
     * Set only after isBillingSupported reports OK; every operation checks it first.
     */
    private boolean setupDone;
    /**
     * Once true it stays true: late service connections are ignored and queued results are not
     * posted.
     */
    private boolean disposed;
    /**
     * Name of the operation in progress, or null. It is read and written only inside the
     * synchronized flag methods.
     */
    private String asyncOperation;
    /**
     * Null until the service connects and again after a disconnect or dispose; background work
     * copies it to a local before use.
     */
    private IInAppBillingService service;
    private ServiceConnection serviceConnection;
    /**
     * Request code of the pending purchase page. It is -1 until the first launch, so results that
     * arrive before any launch do not match.
     */
    private int requestCode = -1;
    /**
     * Listener of the pending purchase. handleActivityResult clears it, so each result is
     * delivered once.
     */
    private OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        // The service is bound and unbound on this application context, so both calls use the same
        // context.
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        // The bind intent is pinned to the Play Store package, so only Google Play's billing
        // service can answer it.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
        // When no service matches, the listener is called at once on the caller's thread with
        // BILLING_UNAVAILABLE and nothing is bound, so dispose has nothing to unbind.
        if (services == null || services.isEmpty()) {
            listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
            return;
        }
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // If dispose ran before the connection arrived, the listener is never called and
                // setup stays incomplete.
                if (disposed) {
                    return;
                }
                service = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // Runs on the main thread, where Android delivers connection callbacks. A
                    // remote failure or any non-OK code is passed to the listener, and setupDone
                    // stays false.
                    response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    listener.onSetupFinished(new BillingResult(HELPER_ERROR_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onSetupFinished(new BillingResult(response, "Error checking for billing v3 support."));
                    return;
                }
                setupDone = true;
                logDebug("In-app billing set up");
                listener.onSetupFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // setupDone is left true; later background queries and consumes then find the
                // service null and report HELPER_ERROR_REMOTE_EXCEPTION.
                service = null;
            }
        };
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void dispose() {
        // Clearing setupDone makes any later operation throw IllegalStateException from
        // checkSetupDone.
        setupDone = false;
        disposed = true;
        // serviceConnection is null when setup found no service or dispose already ran, which
        // keeps a second dispose from unbinding twice.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        service = null;
        // A purchase result that arrives after dispose then fails the listener check, and
        // handleActivityResult returns false.
        purchaseListener = null;
    }

    public void queryInventoryAsync(final OnInventoryListener listener) throws BillingException {
        // Throws IllegalStateException before setup and BillingException while another operation
        // runs. The listener gets a null inventory whenever the result is a failure.
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                Inventory inventory = null;
                try {
                    inventory = queryInventory();
                } catch (PayException e) {
                    result = e.getError();
                }
                // The flag is cleared before posting, so the listener may start the next
                // operation, such as a consume, from its callback.
                flagEndAsync();
                final BillingResult finalResult = result;
                final Inventory finalInventory = inventory;
                // Dropped when the helper is disposed, in which case the listener is never called.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, finalInventory);
                    }
                });
            }
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws BillingException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Default success result; replaced by the PayException's error if consume throws.
                BillingResult result = new BillingResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
                try {
                    consume(purchase);
                } catch (PayException e) {
                    result = e.getError();
                }
                flagEndAsync();
                final BillingResult finalResult = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        // The same purchase is passed back so the listener can tell which item the
                        // result belongs to.
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * 启动 Google Play 的购买页面；其结果由宿主界面的 onActivityResult 经 fragment 交给 handleActivityResult
     */
    public void launchPurchaseFlow(Fragment fragment, String sku, int requestCode,
                                   OnPurchaseFinishedListener listener, String extraData) throws BillingException {
        checkSetupDone("launchPurchaseFlow");
        // Unlike the thread-based operations, this flag stays set until handleActivityResult
        // clears it. Every launch that reaches the Play page must therefore have its activity
        // result handed back, or later operations throw BillingException.
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            // A bundle without RESPONSE_CODE counts as OK; see getResponseCode.
            int response = getResponseCode(buyIntentBundle.get(RESPONSE_CODE));
            if (response != BILLING_RESPONSE_RESULT_OK) {
                // On each failure path the flag is cleared and the listener is called
                // synchronously with a null purchase.
                flagEndAsync();
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
            // Stored before the page starts, so handleActivityResult can match the result whenever
            // it comes back.
            this.requestCode = requestCode;
            this.purchaseListener = listener;
            // Started from the fragment's activity, so the result reaches that activity's
            // onActivityResult, not the fragment's.
            fragment.getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-matching result returns false without touching the async flag, leaving the caller
        // free to handle it elsewhere.
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        flagEndAsync();
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the call so that the listener may launch another purchase.
        purchaseListener = null;
        if (data == null) {
            listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // Missing extras or a missing RESPONSE_CODE count as OK.
        int responseCode = getResponseCode(data.getExtras() == null ? null : data.getExtras().get(RESPONSE_CODE));
        String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
        // If both the page and the response are OK, the purchase is parsed and verified. If the
        // page is OK with another code, that code is reported; for example, response 1 is reported
        // as 1, which is also a cancel. A cancelled page gives HELPER_ERROR_USER_CANCELLED
        // (-1005), which BillingResult treats as a cancel, and any other page result gives an
        // unknown response.
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            if (purchaseData == null || dataSignature == null) {
                listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_UNKNOWN_PURCHASE_RESPONSE,
                        "IAB returned null purchaseData or dataSignature"), null);
                return true;
            }
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData, dataSignature);
            } catch (JSONException e) {
                listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            // A signature failure still hands over the parsed purchase, but with a failure result;
            // only a success result means the signature checked out.
            if (!verifyPurchase(purchaseData, dataSignature)) {
                listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            logDebug("Purchase signature successfully verified.");
            listener.onPurchaseFinished(new BillingResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_OK) {
            listener.onPurchaseFinished(new BillingResult(responseCode, "Problem purchashing item."), null);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_USER_CANCELLED, "User canceled."), null);
        } else {
            listener.onPurchaseFinished(new BillingResult(HELPER_ERROR_UNKNOWN_PURCHASE_RESPONSE,
                    "Unknown purchase response."), null);
        }
        return true;
    }

    /** 已拥有的购买；签名不符的不列入 */
    private Inventory queryInventory() throws PayException {
        // Builds an Inventory page by page, keeping only owned items whose signature verifies.
        Inventory inventory = new Inventory();
        String continueToken = null;
        IInAppBillingService service = this.service; // dispose() on the main thread may clear the field meanwhile
        if (service == null) {
            throw new PayException(HELPER_ERROR_REMOTE_EXCEPTION, "Billing service disposed.");
        }
        try {
            // Loops while getPurchases returns a non-empty continuation token; the first call
            // passes null to start from the beginning.
            do {
                Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                // Any non-OK page aborts the whole query, discarding items collected from earlier
                // pages.
                int response = getResponseCode(owned.get(RESPONSE_CODE));
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    throw new PayException(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
                ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
                if (purchaseDataList == null || signatureList == null) {
                    throw new PayException(HELPER_ERROR_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                }
                // Data and signature lists are paired by index. An entry whose signature fails is
                // logged and skipped rather than failing the query.
                for (int i = 0; i < purchaseDataList.size(); i++) {
                    String purchaseData = purchaseDataList.get(i);
                    String signature = signatureList.get(i);
                    if (verifyPurchase(purchaseData, signature)) {
                        inventory.addPurchase(new Purchase(purchaseData, signature));
                    } else {
                        logDebug("Purchase signature verification FAILED, not adding item: " + purchaseData);
                    }
                }
                continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            // Remote and JSON errors are wrapped as PayException with helper codes, which the
            // async wrapper turns into the listener's result.
            throw new PayException(HELPER_ERROR_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new PayException(HELPER_ERROR_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    private void consume(Purchase purchase) throws PayException {
        // The purchase token identifies what to consume; without it the service is not called.
        String token = purchase.getToken();
        if (TextUtils.isEmpty(token)) {
            throw new PayException(HELPER_ERROR_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
        }
        IInAppBillingService service = this.service; // dispose() on the main thread may clear the field meanwhile
        if (service == null) {
            throw new PayException(HELPER_ERROR_REMOTE_EXCEPTION, "Billing service disposed.");
        }
        try {
            // A non-OK code from the service is thrown with that same code.
            int response = service.consumePurchase(API_VERSION, context.getPackageName(), token);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                throw new PayException(response, "Error consuming sku " + purchase.getSku());
            }
        } catch (RemoteException e) {
            throw new PayException(HELPER_ERROR_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase.getOriginalJson(), e);
        }
    }

    /** Google Play 以应用的私钥 (SHA1withRSA) 签名购买数据；以应用公钥校验 */
    private boolean verifyPurchase(String signedData, String signature) {
        // Empty data, key or signature fails verification outright, without any cryptography.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is decoded and rebuilt on every call. Bad base64 or a malformed key throws
            // and lands in the catch, giving false.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the exact UTF-8 bytes of the JSON as received, so the original
            // string must be passed, not a re-serialized one.
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature verification error: " + e);
            return false;
        }
    }

    private int getResponseCode(Object code) {
        // A missing code is read as OK. An Integer is used as is, and a Long is narrowed to int
        // (for example 0L becomes 0). Any other type maps to HELPER_ERROR_BAD_RESPONSE.
        if (code == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        return HELPER_ERROR_BAD_RESPONSE;
    }

    private void checkSetupDone(String operation) {
        // Throws an unchecked exception, so a call before setup fails at once instead of reaching
        // a listener.
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Synchronized because the flag is set on the caller's thread and cleared from worker threads.
     */
    private synchronized void flagStartAsync(String operation) throws BillingException {
        if (asyncOperation != null) {
            throw new BillingException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        asyncOperation = null;
    }

    private void post(Runnable runnable) {
        // Skips posting after dispose, so listeners of a disposed helper are not called.
        if (!disposed) {
            handler.post(runnable);
        }
    }

    private void logDebug(String msg) {
        if (debugLog) {
            Logger.logDebug(msg);
        }
    }
}
