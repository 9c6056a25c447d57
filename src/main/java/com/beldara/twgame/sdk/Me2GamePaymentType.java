/*
 * Payment channel codes: all channels 1, channels other than point cards 2, point cards only 3.
 */
package com.beldara.twgame.sdk;

/**
 * 支付类型
 */
public class Me2GamePaymentType {
    public static int ALL_CHANNEL = 1;               // 全渠道支付
    public static int POINT_CART_CHANNEL = 3;        // 只显示点卡支付
    public static int OTHER_CHANNEL = 2;             // 除点卡之外的渠道支付
}
