/*
 * Starts the activity through Screens and reaches into its BillingConnection, either replacing the
 * client's service or seeding the host to drive billing tasks directly. Details queries,
 * consumption and the result dialogs are checked by what they visibly do. That covers toasts,
 * dialogs, the licence state, started intents and the cleared host.
 */
package jp.co.mellabex.zenbrushfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.StoreBillingService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.billing.BillingTask;
import app.billing.SkuRequest;
import app.billing2.ActionTask;
import app.sellatra.ui.BillingStringIds;
import app.ui.Strings;
import billing.BillingConnection;
import billing.BillingOutcome;
import billing.PurchaseLauncher;

/** The billing client's query rules and the result dialogs (J13). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingRulesTest {
    private SellaTraActivity activity;
    private BillingConnection connection;

    @Before
    public void start() {
        activity = Screens.start().get();
        connection = activity.purchaseManager.billingClient.connection;
    }

    /**
     * Builds a store answer bundle. With no details the list key is present but null; tests remove
     * it when it must be absent.
     */
    private static Bundle answer(int code, String... details) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putStringArrayList("DETAILS_LIST", details.length == 0 ? null : new ArrayList<>(Arrays.asList(details)));
        return bundle;
    }

    @Test
    public void everyFailedDetailsQueryEndsInTheErrorToast() {
        Bundle noList = answer(0);
        noList.remove("DETAILS_LIST");
        Bundle refused = answer(3);
        refused.remove("DETAILS_LIST");
        // Eight failures are tried: a null bundle, code 0 and code 3 without a list, a null list
        // and an unparsable detail. The rest are a remote exception, a runtime exception and no
        // service at all.
        Object[] answers = { null, noList, refused, answer(0), answer(0, "{"), new DeadObjectException(),
                new IllegalStateException(), "disconnected" };
        for (Object given : answers) {
            // A null service stands for a disconnected client. Otherwise a stub answers the
            // details query with the given bundle or throws the given exception.
            connection.client.service = "disconnected".equals(given) ? null : new StoreBillingService() {
                @Override
                public Bundle getSkuDetailsExtraParams(Bundle skus, String packageName, Bundle extraParams) throws RemoteException {
                    if (given instanceof RemoteException) throw (RemoteException) given;
                    if (given instanceof RuntimeException) throw (RuntimeException) given;
                    return (Bundle) given;
                }
            };
            // The toast record is reset so each round checks its own toast, not one left from the
            // round before.
            ShadowToast.reset();
            PurchaseLauncher.launch(activity, 0);
            assertEquals(activity.getString(BillingStringIds.error_billing), ShadowToast.getTextOfLatestToast());
            // Every failure must also end the flow, leaving the host's activity cleared.
            assertNull(connection.host.activityRef);
        }
    }

    @Test
    public void idsAreQueriedInBatchesOfTwenty() {
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            ids.add("unknown_" + i);
        }
        // The 24 unknown ids put the owned SKU at index 24, past the first batch of 20. A licence
        // of 1 therefore shows that the second batch was queried and answered.
        ids.add(PurchaseTest.SKU);
        StoreBillingService.own(PurchaseTest.SKU, false);
        connection.host.activityRef = new WeakReference<>(activity);
        // The host is seeded as a started purchase would leave it, so the details result reaches
        // the purchase handling for the SKU.
        connection.host.purchaseUpdateHandler = new ActionTask(activity.purchaseManager, 0, PurchaseTest.SKU);
        new BillingTask(connection.client, ids, connection.controller, 2).call();
        Screens.idle();
        assertEquals(1, activity.licenseState);
    }

    @Test
    public void consumingEndsOwnershipAndResetsTheListener() {
        SkuRequest request = new SkuRequest(1);
        request.token = StoreBillingService.own(PurchaseTest.SKU, false);
        connection.host.activityRef = new WeakReference<>(activity);
        // Kind 1 consumes the owned token. Afterwards the store holds no purchase for the SKU and
        // the host is cleared.
        new BillingTask(connection.client, connection.controller, request, 1).call();
        assertNull(StoreBillingService.purchase(PurchaseTest.SKU));
        assertNull(connection.host.activityRef);
    }

    private AlertDialog shown(BillingOutcome outcome, int quantity, int message) {
        // Shows the dialog for an outcome and checks its message against the given string id.
        activity.showDialogResult(outcome, quantity, activity.secondaryMode, 0L);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void eachResultHasItsDialog() {
        AlertDialog titled = shown(new BillingOutcome(2, null), 0, Strings.error_purchase_network_country);
        assertEquals(activity.getString(Strings.title_iap), shadowOf(titled).getTitle().toString());
        // Even with an empty message, this outcome must show the stock not-available text.
        shown(new BillingOutcome(3, ""), 0, BillingStringIds.in_app_purchase_not_available_msg);
        shown(new BillingOutcome(6, null), 1, Strings.error_purchase_general);
        AlertDialog withAddress = shown(new BillingOutcome(1, null), 0, BillingStringIds.purchase_cancelled);

        // The negative button of the cancelled-purchase dialog must open the home-page url, the
        // same string ErrorDialogTask puts in its address dialogs' arguments.
        withAddress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(activity.getString(Strings.psoft_mobile_url),
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
