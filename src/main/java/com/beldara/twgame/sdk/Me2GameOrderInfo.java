/*
 * Carries the parameters of one payment order and can pass between components as a Parcelable. The
 * fields are plain get/set pairs. writeToParcel and CREATOR serialize them in one fixed order,
 * with the boolean stored as an int.
 */
package com.beldara.twgame.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单参数
 */
public class Me2GameOrderInfo implements Parcelable {

    private String orderSerial;                     // 订单号
    private String productId;                       // 商品ID
    private String productName;                     // 商品名称
    private String productPrice;                    // 商品金额
    private String currencyType;                    // 币种代码（ISO 4217标准）: USD、TWD、JPY、KRW……
    private String extInfo;                         // 游戏上下文
    /**
     * A new order reads OTHER_CHANNEL when it is constructed, so it is 2 unless setPaymentType is
     * called. createFromParcel overwrites it with the parcelled value.
     */
    private int paymentType = Me2GamePaymentType.OTHER_CHANNEL;    // 支付方式
    /**
     * Defaults to false and is parcelled as 1 or 0.
     */
    private boolean isExamineUrl = false;           // 是否检查支付链接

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
        return isExamineUrl;
    }

    public void setExamineUrl(boolean examineUrl) {
        isExamineUrl = examineUrl;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the contract with createFromParcel: six strings, then paymentType, then
     * the flag. Adding or reordering a field on one side only shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderSerial);
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeString(productPrice);
        dest.writeString(currencyType);
        dest.writeString(extInfo);
        dest.writeInt(paymentType);
        // The flag is written as an int, so true becomes 1 and false becomes 0.
        dest.writeInt(isExamineUrl ? 1 : 0);
    }

    public static final Parcelable.Creator<Me2GameOrderInfo> CREATOR = new Parcelable.Creator<Me2GameOrderInfo>() {
        @Override
        public Me2GameOrderInfo createFromParcel(Parcel source) {
            // A Parcel is read by position, so these reads must follow writeToParcel exactly.
            Me2GameOrderInfo info = new Me2GameOrderInfo();
            info.setOrderSerial(source.readString());
            info.setProductId(source.readString());
            info.setProductName(source.readString());
            info.setProductPrice(source.readString());
            info.setCurrencyType(source.readString());
            info.setExtInfo(source.readString());
            info.setPaymentType(source.readInt());
            // Any non-zero int counts as true, so a written 1 reads back true and 0 reads back
            // false.
            info.setExamineUrl(source.readInt() != 0);
            return info;
        }

        @Override
        public Me2GameOrderInfo[] newArray(int size) {
            // Used when unparcelling arrays; each entry starts as null.
            return new Me2GameOrderInfo[size];
        }
    };
}
