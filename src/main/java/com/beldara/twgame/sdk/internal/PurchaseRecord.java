/*
 * Gson model of one purchase history entry: item and payment type names, a payment date, an
 * amount, a purchase id, a cash type and a game icon reference. The fields are public and also
 * wrapped by getters and setters.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class PurchaseRecord {
    @SerializedName("ItemName")
    public String itemName;
    @SerializedName("PaymentTypeName")
    public String paymentTypeName;
    /**
     * Kept as the raw string from the server, with no parsing.
     */
    @SerializedName("PaymentDate")
    public String paymentDate;
    /**
     * PayCash is an int, so Gson fails to parse a fractional amount in the JSON; the field is 0
     * when the key is missing.
     */
    @SerializedName("PayCash")
    public int payCash;
    /**
     * PurchaseID is a String, unlike the int ids in ReportDetail, so ids with leading zeros or
     * letters come through unchanged.
     */
    @SerializedName("PurchaseID")
    public String purchaseId;
    @SerializedName("PayCashType")
    public String payCashType;
    @SerializedName("GameIcon")
    public String gameIcon;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getPayCash() {
        return payCash;
    }

    public void setPayCash(int payCash) {
        this.payCash = payCash;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getPayCashType() {
        return payCashType;
    }

    public void setPayCashType(String payCashType) {
        this.payCashType = payCashType;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }
}
