/*
 * Exercises the upgrade through the activity against StoreBillingService: a tap on the ad image
 * starts a purchase. licenseState reads 1 when unlocked and 0 when locked. own and refund set what
 * the store reports, and purchase returns the stored purchase, whose acknowledged flag shows
 * whether the app acknowledged it. Ownership is queried again at start, so a refund or a pending
 * state replaces what a backup restored.
 */
package jp.co.mellabex.zenbrushfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.play_billing.StoreBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.sellatra.ui.BillingStringIds;
import app.sellatra.ui.ProductIds;
import purchase.PurchaseManager;

/** The upgrade through the activity and the licence it keeps (J13, J14). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest {
    static final String SKU = ProductIds.PRODUCT_IDS[0];

    private ActivityController<SellaTraActivity> controller;
    private SellaTraActivity activity;

    @Before
    public void start() {
        controller = Screens.start();
        activity = controller.get();
    }

    /** A tap on the ad image, which offers the upgrade while locked. */
    private void upgrade() {
        activity.adImage.performClick();
        Screens.idle();
    }

    /**
     * With nothing owned the flow ends in the cancelled message and stays locked. Once the product
     * is owned and not pending, the same tap unlocks, acknowledges the purchase and hides the ad
     * image.
     */
    @Test
    public void onlyAProductTheStoreOwnsUnlocks() {
        upgrade();
        assertEquals(0, activity.licenseState);
        AlertDialog cancelled = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(BillingStringIds.purchase_cancelled), shadowOf(cancelled).getMessage().toString());

        StoreBillingService.own(SKU, false);
        upgrade();
        assertEquals(1, activity.licenseState);
        assertTrue(StoreBillingService.purchase(SKU).optBoolean("acknowledged"));
        assertEquals(View.GONE, activity.adImage.getVisibility());
    }

    @Test
    public void aFailedOwnershipQueryAtStartShowsNoDialog() {
        for (boolean disconnected : new boolean[] { true, false }) {
            // Only create() runs here, so the billing connection's service can be replaced before
            // start() queries ownership. One pass uses no service at all and the other a service
            // that answers with a non-zero RESPONSE_CODE.
            ActivityController<SellaTraActivity> next = Robolectric.buildActivity(SellaTraActivity.class).create();
            next.get().purchaseManager.billingClient.connection.client.service =
                    disconnected ? null : new StoreBillingService() {
                        @Override
                        public Bundle getPurchases(String packageName, String type, String continuationToken) {
                            Bundle refused = new Bundle();
                            refused.putInt("RESPONSE_CODE", 3);
                            return refused;
                        }
                    };
            // The latest dialog is captured before start and must be the same object afterwards,
            // so neither failure opens a dialog.
            Dialog shown = ShadowDialog.getLatestDialog();
            next.start();
            Screens.idle();
            assertSame(shown, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void aPendingPurchaseStaysOrTurnsLocked() {
        // A pending purchase keeps the app locked and is not acknowledged.
        StoreBillingService.own(SKU, true);
        upgrade();
        assertEquals(0, activity.licenseState);
        assertFalse(StoreBillingService.purchase(SKU).optBoolean("acknowledged"));

        StoreBillingService.own(SKU, false);
        // queryProduct(1, SKU) re-reads ownership. An owned, settled product unlocks, and the same
        // product turning pending locks again.
        activity.purchaseManager.queryProduct(1, SKU);
        assertEquals(1, activity.licenseState);
        StoreBillingService.own(SKU, true);
        activity.purchaseManager.queryProduct(1, SKU);
        assertEquals(0, activity.licenseState);
    }

    @Test
    public void aRefundLocksTheNextStartDespiteTheBackup() throws Exception {
        // The stroke makes the backup hold a drawing. The backup written at stop still records the
        // licence, so the next create reads 1, but the ownership query run by start sees the
        // refund and drops it to 0.
        Screens.stroke(activity.glView, 20, 100, 120, 100);
        StoreBillingService.own(SKU, false);
        upgrade();
        StoreBillingService.refund(SKU);
        Screens.stopAndAwaitBackup(controller);

        ActivityController<SellaTraActivity> next = Robolectric.buildActivity(SellaTraActivity.class).create();
        assertEquals(1, next.get().licenseState);
        next.start();
        Screens.idle();
        assertEquals(0, next.get().licenseState);
    }

    @Test
    public void restoreLicenseTakesOnlyTheStateCodes() {
        // Each of these codes is stored as given in states[0].a, with the time in states[0].b. Any
        // other code is refused with IllegalArgumentException.
        for (int code : new int[] { 539285033, 711222022, -808287352 }) {
            activity.purchaseManager.restoreLicense(code, 7L);
            assertEquals(code, PurchaseManager.states[0].a);
            assertEquals(7L, PurchaseManager.states[0].b);
        }
        assertThrows(IllegalArgumentException.class, () -> activity.purchaseManager.restoreLicense(-109815947, 0L));
    }
}
