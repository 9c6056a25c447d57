package com.beldara.twgame.sdk.internal;

/**
 * Google 应用内购买操作的结果：response 为 Google Play 的响应码或 BillingHelper 的 HELPER_ERROR_*
 */
public class BillingResult {
    private int response;
    private String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message + " (response: " + response + ")";
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == BillingHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    /** 玩家取消：Google Play 的 USER_CANCELED 或购买页面以 RESULT_CANCELED 结束 */
    public boolean isCancelled() {
        return response == BillingHelper.BILLING_RESPONSE_RESULT_USER_CANCELED
                || response == BillingHelper.HELPER_ERROR_USER_CANCELLED;
    }
}
