/*
 * Stand-in for the Google Play in-app billing helper (not served by the registries here). It does
 * the helper's part on this machine: setup succeeds only where Play's billing service resolves, a
 * purchase starts Play's purchase screen for a result and fails at once where none resolves, and
 * the result that screen sends back is read as the helper reads it. No store owns anything here.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class IabHelper {
    static final String VENDING = "com.android.vending";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabResult {
        private final boolean success;

        IabResult(boolean success) {
            this.success = success;
        }

        public boolean isFailure() {
            return !success;
        }
    }

    /** What the store says this user owns. */
    public static class Inventory {
        /** No store on this machine holds a purchase, so nothing is owned. */
        public Purchase getPurchase(String sku) {
            return null;
        }
    }

    public static class Purchase {
        private final String sku;
        private final String developerPayload;

        Purchase(String json) throws JSONException {
            JSONObject o = new JSONObject(json);
            sku = o.getString("productId");
            developerPayload = o.optString("developerPayload");
        }

        public String getSku() {
            return sku;
        }

        public String getDeveloperPayload() {
            return developerPayload;
        }
    }

    private final Context context_;
    private int requestCode_;
    private OnIabPurchaseFinishedListener purchaseListener_;

    public IabHelper(Context context, String base64PublicKey) {
        context_ = context;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(VENDING);
        boolean available = !context_.getPackageManager().queryIntentServices(bind, 0).isEmpty();
        listener.onIabSetupFinished(new IabResult(available));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true), new Inventory());
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String developerPayload) {
        Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage(VENDING)
                .putExtra("productId", sku).putExtra("developerPayload", developerPayload);
        if (act.getPackageManager().resolveActivity(buy, 0) == null) {
            listener.onIabPurchaseFinished(new IabResult(false), null);
            return;
        }
        requestCode_ = requestCode;
        purchaseListener_ = listener;
        act.startActivityForResult(buy, requestCode);
    }

    /** Returns whether the result belonged to the purchase flow. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener_ == null || requestCode != requestCode_)
            return false;
        OnIabPurchaseFinishedListener listener = purchaseListener_;
        purchaseListener_ = null;
        String json = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        try {
            if (resultCode == Activity.RESULT_OK && json != null) {
                listener.onIabPurchaseFinished(new IabResult(true), new Purchase(json));
                return true;
            }
        } catch (JSONException e) {
            // read below as a failed purchase
        }
        listener.onIabPurchaseFinished(new IabResult(false), null);
        return true;
    }
}
