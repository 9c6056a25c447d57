/*
 * Holds a payment outcome. Gson fills it from the server JSON keys named in @SerializedName, or it
 * is built from just a code and text. It is Parcelable so it can pass between components, and
 * writeToParcel and CREATOR must keep the same field order.
 */
package com.beldara.twgame.sdk.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 支付结果：支付服务器（网页支付的结果页、Google 支付的校验）给出的结果
 */
public class PayResult implements Parcelable {
    @SerializedName("ResultCode")
    private int resultCode;
    @SerializedName("ResultDesc")
    private String resultDesc;
    @SerializedName("OrderStatus")
    private String orderStatus;
    @SerializedName("ProductName")
    private String productName;
    @SerializedName("Price")
    private String price;
    @SerializedName("PaymentChannel")
    private String paymentChannel;
    @SerializedName("OrderSerial")
    private String orderSerial;

    /**
     * Only the code and text are set here; the other fields stay null unless Gson or the parcel
     * fills them.
     */
    public PayResult(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getPaymentChannel() {
        return paymentChannel;
    }

    public String getOrderSerial() {
        return orderSerial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One int followed by six strings; CREATOR reads them back in this order.
        dest.writeInt(resultCode);
        dest.writeString(resultDesc);
        dest.writeString(orderStatus);
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeString(paymentChannel);
        dest.writeString(orderSerial);
    }

    public static final Parcelable.Creator<PayResult> CREATOR = new Parcelable.Creator<PayResult>() {
        @Override
        public PayResult createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so readInt and then readString run before
            // the remaining five reads. The private fields are assigned directly because the class
            // has no setters.
            PayResult result = new PayResult(source.readInt(), source.readString());
            result.orderStatus = source.readString();
            result.productName = source.readString();
            result.price = source.readString();
            result.paymentChannel = source.readString();
            result.orderSerial = source.readString();
            return result;
        }

        @Override
        public PayResult[] newArray(int size) {
            return new PayResult[size];
        }
    };
}
