/*
 * Stand-in for Amazon's in-app purchasing SDK: the answer to a purchase request.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    public enum PurchaseRequestStatus { SUCCESSFUL, FAILED, ALREADY_ENTITLED }

    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    public PurchaseResponse(PurchaseRequestStatus status, Receipt receipt) {
        this.status = status;
        this.receipt = receipt;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    /** What was bought; null unless the status is SUCCESSFUL. */
    public Receipt getReceipt() {
        return receipt;
    }
}
