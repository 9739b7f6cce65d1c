/*
 * Stand-in for Amazon's in-app purchasing SDK (not served by the registries here): the observer
 * that PurchasingManager answers. Only the members this game calls.
 */
package com.amazon.inapp.purchasing;

import android.content.Context;

public abstract class BasePurchasingObserver {
    public BasePurchasingObserver(Context context) {
    }

    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
    }

    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
    }
}
