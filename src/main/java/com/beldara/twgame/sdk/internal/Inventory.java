/*
 * Maps each SKU to its purchase in a HashMap: a second purchase for the same SKU replaces the
 * first, and an unknown SKU gives null.
 */
package com.beldara.twgame.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询到的已拥有（未消耗）的 Google 购买，按 SKU
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }
}
