/*
 * Receives Amazon in-app purchasing callbacks for a DressUpActivityBase and unlocks the full
 * version through its updateAppAfterUnlock. Only purchase responses act: a successful purchase or
 * an already owned item unlocks, every other status is ignored, and item data responses do
 * nothing.
 */
package com.renvoria.dressup.lib;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;

public class AmazonPurchasingObserver extends BasePurchasingObserver {

    private final DressUpActivityBase baseActivity;

    public AmazonPurchasingObserver(DressUpActivityBase activity) {
        // BasePurchasingObserver is given the activity as its context, and the same activity is
        // kept for the unlock calls.
        super(activity);
        this.baseActivity = activity;
    }

    /**
     * Item data responses are not used.
     */
    @Override
    public void onItemDataResponse(ItemDataResponse itemDataResponse) {
    }

    /**
     * Unlocks the full version when the purchase succeeded or the item
     * is already owned.
     */
    @Override
    public void onPurchaseResponse(final PurchaseResponse purchaseResponse) {

        final PurchaseResponse.PurchaseRequestStatus purchaseRequestStatus = purchaseResponse.getPurchaseRequestStatus();

        // Statuses other than the two handled below leave the app locked and show nothing.
        switch (purchaseRequestStatus) {
            case SUCCESSFUL: {

                final Receipt receipt = purchaseResponse.getReceipt();
                // Every item type unlocks; an entitled item calls the unlock twice.
                switch (receipt.getItemType()) {
                    case ENTITLED:
                        baseActivity.updateAppAfterUnlock();
                        baseActivity.updateAppAfterUnlock();
                        break;
                    default:
                        baseActivity.updateAppAfterUnlock();
                }
                break;
            }
            case ALREADY_ENTITLED: {
                baseActivity.updateAppAfterUnlock();
                break;
            }
            default:
                break;
        }
    }

}
