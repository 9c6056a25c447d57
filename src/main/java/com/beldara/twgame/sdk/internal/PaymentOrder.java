/*
 * Order details for a purchase that move between four forms: parsed from a JSON string, copied to
 * and from Me2GameOrderInfo, and passed between Android components as a Parcelable. The default
 * constructor sets the payment type to Me2GamePaymentType.ALL_CHANNEL and examineUrl to false, and
 * parseJson falls back to the same values when those keys are missing. writeToParcel and the
 * CREATOR's readFromParcel must keep the same field order; otherwise values land in the wrong
 * fields.
 */
package com.beldara.twgame.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.beldara.twgame.sdk.Me2GameOrderInfo;
import com.beldara.twgame.sdk.Me2GamePaymentType;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrder implements Parcelable {
    /**
     * Built in the static initializer at the end of the class; Android finds this field by its
     * name when unparcelling.
     */
    public static final Parcelable.Creator<PaymentOrder> CREATOR;

    private String orderSerial;
    private String productId;
    private String productName;
    private String productPrice;
    private String currencyType;
    private String extInfo;
    private int paymentType;
    /**
     * Stored in a Parcel as an int, 1 or 0.
     */
    private boolean examineUrl;

    public PaymentOrder() {
        paymentType = Me2GamePaymentType.ALL_CHANNEL;
        examineUrl = false;
    }


    public String getOrderSerial() {
        return orderSerial;
    }

    public void setOrderSerial(String orderSerial) {
        this.orderSerial = orderSerial;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public boolean isExamineUrl() {
        return examineUrl;
    }

    public void setExamineUrl(boolean examineUrl) {
        this.examineUrl = examineUrl;
    }

    @Override
    public int describeContents() {
        // Returning 0 means no special objects, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is six strings, then the payment type, then the examineUrl flag as 1 or 0;
        // readFromParcel reads back in exactly this order.
        parcel.writeString(orderSerial);
        parcel.writeString(productId);
        parcel.writeString(productName);
        parcel.writeString(productPrice);
        parcel.writeString(currencyType);
        parcel.writeString(extInfo);
        parcel.writeInt(paymentType);
        parcel.writeInt(examineUrl ? 1 : 0);
    }

    /**
     * Returns null for null or empty input and for malformed JSON, whose exception is printed and
     * swallowed. Missing string keys become empty strings through optString, not null; a missing
     * Me2GamePaymentType becomes ALL_CHANNEL and a missing IsExamineUrl becomes false. For
     * example, {"ProductId":"p1"} gives productId p1, an empty orderSerial and paymentType
     * ALL_CHANNEL.
     */
    public static PaymentOrder parseJson(String jsonStr) {
        PaymentOrder result = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            // Logger.logVerbose has an empty body, so the raw JSON is not written anywhere.
            Logger.logVerbose(jsonStr);
            try {
                PaymentOrder order = new PaymentOrder();
                JSONObject obj = new JSONObject(jsonStr);
                order.setOrderSerial(obj.optString("OrderSerial"));
                order.setProductId(obj.optString("ProductId"));
                order.setProductName(obj.optString("ProductName"));
                order.setProductPrice(obj.optString("ProductPrice"));
                order.setCurrencyType(obj.optString("CurrencyType"));
                order.setExtInfo(obj.optString("ExtInfo"));
                order.setPaymentType(obj.optInt("Me2GamePaymentType", Me2GamePaymentType.ALL_CHANNEL));
                order.setExamineUrl(obj.optBoolean("IsExamineUrl", false));
                // result is assigned only after every field is set, so an exception leaves it null
                // instead of returning a half-filled order.
                result = order;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies from the argument, not from this instance, so the receiver's own fields play no part;
     * a null argument throws NullPointerException.
     */
    public Me2GameOrderInfo toOrderInfo(PaymentOrder order) {
        Me2GameOrderInfo orderInfo = new Me2GameOrderInfo();
        orderInfo.setOrderSerial(order.getOrderSerial());
        orderInfo.setProductId(order.getProductId());
        orderInfo.setProductName(order.getProductName());
        orderInfo.setProductPrice(order.getProductPrice());
        orderInfo.setCurrencyType(order.getCurrencyType());
        orderInfo.setExtInfo(order.getExtInfo());
        orderInfo.setPaymentType(order.getPaymentType());
        orderInfo.setExamineUrl(order.isExamineUrl());
        return orderInfo;
    }

    /**
     * Returns null for a null argument; otherwise it copies all eight fields, so a round trip
     * through toOrderInfo keeps every value.
     */
    public static PaymentOrder fromOrderInfo(Me2GameOrderInfo orderInfo) {
        PaymentOrder order = null;
        if (orderInfo != null) {
            order = new PaymentOrder();
            order.setProductId(orderInfo.getProductId());
            order.setProductName(orderInfo.getProductName());
            order.setProductPrice(orderInfo.getProductPrice());
            order.setOrderSerial(orderInfo.getOrderSerial());
            order.setPaymentType(orderInfo.getPaymentType());
            order.setCurrencyType(orderInfo.getCurrencyType());
            order.setExamineUrl(orderInfo.isExamineUrl());
            order.setExtInfo(orderInfo.getExtInfo());
        }
        return order;
    }

    static {
        // A raw Creator whose interface methods return Object; the nested helpers produce the
        // typed PaymentOrder and PaymentOrder[] results.
        CREATOR = new Parcelable.Creator() {
            @Override
            public Object createFromParcel(Parcel parcel) {
                return readFromParcel(parcel);
            }

            @Override
            public Object[] newArray(int i) {
                return createArray(i);
            }

            public PaymentOrder readFromParcel(Parcel parcel) {
                // The new order starts with constructor defaults, and each one is then overwritten
                // from the parcel in writeToParcel's order.
                PaymentOrder order = new PaymentOrder();
                order.setOrderSerial(parcel.readString());
                order.setProductId(parcel.readString());
                order.setProductName(parcel.readString());
                order.setProductPrice(parcel.readString());
                order.setCurrencyType(parcel.readString());
                order.setExtInfo(parcel.readString());
                // The payment type is the first int after the six strings; the next int is the
                // examineUrl flag.
                order.setPaymentType(parcel.readInt());
                // writeToParcel stores 1 for true
                order.setExamineUrl(parcel.readInt() == 0 ? false : true);
                return order;
            }

            public PaymentOrder[] createArray(int i) {
                return new PaymentOrder[i];
            }
        };
    }
}
