/*
 * Stand-in for Amazon's in-app purchasing SDK: the entry point. There is no Amazon store on this
 * machine, so nothing can be paid: every purchase request is answered FAILED, at once, to the
 * registered observer.
 */
package com.amazon.inapp.purchasing;

public final class PurchasingManager {
    static BasePurchasingObserver observer;

    private PurchasingManager() {
    }

    public static void registerObserver(BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
    }

    public static void initiatePurchaseRequest(String sku) {
        observer.onPurchaseResponse(
                new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.FAILED, null));
    }
}
