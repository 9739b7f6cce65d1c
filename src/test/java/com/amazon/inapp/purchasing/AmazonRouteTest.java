/*
 * Checks the purchase route taken when the Amazon store is recorded as installer: the buy button
 * sends the request through PurchasingManager and starts no activity. The test sets
 * PurchasingManager.observer directly, and PayingStore wraps the game's observer so that every
 * purchase response becomes a success. With the unwrapped observer the button stays visible; with
 * the wrapper one click unlocks the game.
 */
package com.amazon.inapp.purchasing;

import static com.renvoria.dressup.lib.DressUpTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.renvoria.dressup.elizabeth.DressUp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AmazonRouteTest {

    /** Test code as a paying Amazon store: turns the stand-in's answer into a successful purchase. */
    static class PayingStore extends BasePurchasingObserver {
        /**
         * The game's own observer, which receives the rewritten response.
         */
        final BasePurchasingObserver game;

        PayingStore(Context context, BasePurchasingObserver game) {
            super(context);
            this.game = game;
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse response) {
            // The incoming response is ignored; a SUCCESSFUL status with an ENTITLED receipt is
            // forwarded every time.
            game.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                    new Receipt(Receipt.ItemType.ENTITLED)));
        }
    }

    @Test
    public void installedByAmazonBuysThroughAmazon() {
        Context app = RuntimeEnvironment.getApplication();
        // Set before start, so initBilling, run from onPostCreate, takes the Amazon route.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        DressUp game = start();
        View buy = game.findViewById(com.renvoria.dressup.elizabeth.R.id.remove_ads);
        buy.performClick();
        // No activity starts, so the click did not fall back to the store page.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(View.VISIBLE, buy.getVisibility());

        PurchasingManager.observer = new PayingStore(game, PurchasingManager.observer);
        buy.performClick();
        // Hidden button and saved flag show that updateAppAfterUnlock ran.
        assertEquals(View.GONE, buy.getVisibility());
        assertFalse(app.getSharedPreferences("dressup", Context.MODE_PRIVATE).getBoolean("locked", true));
    }
}
