/*
 * Robolectric tests that drive the game's purchase path through a simulated Google Play.
 * installPlay registers Play's billing service, and optionally its purchase screen, in the shadow
 * package manager before start() builds the game, because the billing helper's setup looks for
 * that service. A purchase click leaves a pending result request, and answer replies to it with
 * purchase JSON carrying a chosen payload. The tests check the toast, the shared lock flag and ad
 * visibility for three cases: a store that cannot sell, a wrong then a right payload, and no
 * billing at all.
 */
package com.renvoria.dressup.lib;

import static com.renvoria.dressup.lib.DressUpTest.button;
import static com.renvoria.dressup.lib.DressUpTest.sidebar;
import static com.renvoria.dressup.lib.DressUpTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.renvoria.dressup.elizabeth.DressUp;
import com.renvoria.dressup.elizabeth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Google Play here is test code: its billing service, and its purchase screen answering paid. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The product id the game must request: answer checks the outgoing intent against it and
     * echoes it back in the purchase data.
     */
    static final String SKU = "com.renvoria.dressup.elizabeth.product.full.version";

    static ShadowPackageManager packageManager() {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    }

    /**
     * Must run before start(): the helper's setup queries services for this BIND intent, and the
     * purchase flow resolves an activity for the PURCHASE intent, failing at once where none is
     * registered.
     */
    static void installPlay(boolean withPurchaseScreen) {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.android.vending";
        packageManager().addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                service);
        if (withPurchaseScreen)
            handle(new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"));
    }

    /**
     * Registers a Play-owned activity for the intent so resolveActivity finds it. It is used both
     * for the purchase screen and for a market link.
     */
    static void handle(Intent intent) {
        ResolveInfo activity = new ResolveInfo();
        activity.activityInfo = new ActivityInfo();
        activity.activityInfo.packageName = "com.android.vending";
        packageManager().addResolveInfoForIntent(intent, activity);
    }

    /**
     * Takes the pending startActivityForResult request and replies RESULT_OK with
     * INAPP_PURCHASE_DATA JSON. With payload "x" the data reads
     * {"productId":"<SKU>","developerPayload":"x"}, and the game judges the purchase by that
     * payload.
     */
    static void answer(DressUp game, String payload) {
        ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(SKU, request.intent.getStringExtra("productId"));
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA",
                "{\"productId\":\"" + SKU + "\",\"developerPayload\":\"" + payload + "\"}");
        // Delivered with the original request's code, which the helper matches against the code it
        // stored before it reads the purchase.
        shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    @Test
    public void storeThatCannotSellSaysSoAndKeepsTheLocks() {
        // The billing service is present but there is no purchase screen, so the purchase flow
        // fails without starting any activity, as the final assertion checks.
        installPlay(false);
        DressUp game = start();
        game.remove_ads_.performClick();
        assertEquals(game.getString(R.string.Error_while_purchasing), ShadowToast.getTextOfLatestToast());
        assertTrue(game.sharedObjects_.locked_);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void paidPurchaseUnlocksForGood() {
        installPlay(true);
        DressUp game = start();
        game.remove_ads_.performClick();
        // This payload differs from the package name, so verification fails and the lock stays.
        answer(game, "someone else");
        assertEquals(game.getString(R.string.Error_purchasing_Authenticity_verification_failed),
                ShadowToast.getTextOfLatestToast());
        assertTrue(game.sharedObjects_.locked_);

        // Clicking the third sidebar button (index 2) while locked starts another purchase flow,
        // since answer needs a pending request.
        button(sidebar(game), 2).performClick();
        answer(game, game.getPackageName());
        assertEquals(game.getString(R.string.You_have_purchased_a_full_version_of_the_product),
                ShadowToast.getTextOfLatestToast());
        assertFalse(game.sharedObjects_.locked_);
        assertEquals(View.GONE, game.remove_ads_.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.ads).getVisibility());
        // Once unlocked, the button loses its foreground overlay and now dresses the figure in
        // dress3.
        assertNull(button(sidebar(game), 2).getForeground());
        button(sidebar(game), 2).performClick();
        assertEquals(R.drawable.dress3, DressUpTest.res(game.dress_));

        // A fresh activity still reads unlocked, so the purchase outlasts the activity and no ad
        // view is added to the ads container.
        DressUp again = start();
        assertFalse(again.sharedObjects_.locked_);
        assertEquals(View.GONE, again.remove_ads_.getVisibility());
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.ads)).getChildCount());
    }

    @Test
    public void withoutBillingTheBuyButtonOpensTheStorePage() {
        // With Play not installed, setup fails and the game shows Error_purchasing as it starts.
        DressUp game = start();
        assertEquals(game.getString(R.string.Error_purchasing), ShadowToast.getTextOfLatestToast());
        game.remove_ads_.performClick();
        assertEquals(game.getString(R.string.BuyAppsBrowser), shadowOf(game).getNextStartedActivity().getDataString());

        String market = game.getString(R.string.BuyAppsMarket);
        // Once an activity handles the market URI, the buy button opens it instead of the browser
        // link.
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        game.remove_ads_.performClick();
        assertEquals(market, shadowOf(game).getNextStartedActivity().getDataString());
    }
}
