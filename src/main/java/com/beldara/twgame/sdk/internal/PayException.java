package com.beldara.twgame.sdk.internal;

/**
 * 代表失败的支付API调用結果的异常。
 */
public class PayException extends Exception {

    /**
     * Kept so callers can read the response code and message through getError().
     */
    BillingResult error;

    public PayException(BillingResult r) {
        this(r, null);
    }

    public PayException(int response, String message) {
        this(new BillingResult(response, message));
    }

    /**
     * All constructors end here. The exception message is taken from r, so r must not be null.
     */
    public PayException(BillingResult r, Exception cause) {
        super(r.getMessage(), cause);
        error = r;
    }

    public PayException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    /**
     * Returns the result associated with this exception.
     * @return The result of the failed call.
     */
    public BillingResult getError() {
        return error;
    }
}
