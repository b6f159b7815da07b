/*
 * Bridges billing client callbacks to the host. A purchase update is forwarded to the host's
 * purchase update handler, and a failed one opens a result dialog on the host activity.
 * launchBillingFlow takes a product details query result, builds flow parameters from the first
 * product and starts the purchase flow. Every path except a successful launch clears the host
 * state through reset, so after a launch that state waits for onPurchasesUpdated to clear it.
 */
package app.billing3;

import android.app.Activity;
import android.widget.Toast;

import app.billing.BillingFlowParams;
import app.billing.BillingResult;
import app.billing.ClientListener;
import app.billing.SkuDetails;
import app.sellatra.ui.BillingStringIds;

import billing.BillingOutcome;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import purchase.PurchaseManager;
import subscription.SubscriptionUpdateParams;
import host.BillingHost;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final public class BillingFlowController implements ClientListener {

    /**
     * The activity is reached through a Reference that may return null, so every use checks it
     * first.
     */
    public final BillingHost host;

    public BillingFlowController(BillingHost host) {
        this.host = host;
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List purchases) {
        host.purchaseUpdateHandler.onPurchasesUpdated(result, purchases);
        // A purchase flow that the user started and that did not succeed ends in its result dialog.
        SellaTraActivity activity = (SellaTraActivity) host.activityRef.get();
        // Response code 0 counts as success; a null purchase list is passed as a count of 0.
        if (result.responseCode != 0 && activity != null) {
            activity.showDialogResult(new BillingOutcome(result.responseCode, result.debugMessage),
                    purchases == null ? 0 : purchases.size(), PurchaseManager.states[0].a, PurchaseManager.states[0].b);
        }
        // Runs for successful updates too, ending any pending flow.
        reset();
    }

    public void launchBillingFlow(BillingResult result, List details) {
        Reference activityRef = host.activityRef;
        // Only the first product of the query is bought; any others are ignored.
        if (result.responseCode == 0 && details != null && !details.isEmpty()) {
            final SkuDetails detail = (SkuDetails) details.get(0);
            Activity activity = (Activity) activityRef.get();
            if (activity != null) {
                ArrayList skuList = new ArrayList<>();
                skuList.add(detail);
                boolean empty = skuList.isEmpty();
                if (empty) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                // A null first entry in details is rejected here with IllegalArgumentException.
                if (skuList.contains(null)) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
                if (skuList.size() > 1) {
                    SkuDetails first = (SkuDetails) skuList.get(0);
                    String type = first.getType();
                    int size = skuList.size();
                    for (int index = 0; index < size; index++) {
                        SkuDetails other = (SkuDetails) skuList.get(index);
                        // Type matching is skipped whenever either SKU compared has type
                        // play_pass_subs.
                        if (!type.equals("play_pass_subs") && !other.getType().equals("play_pass_subs") && !type.equals(other.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String packageName = first.json.optString("packageName");
                    int packageCount = skuList.size();
                    for (int index = 0; index < packageCount; index++) {
                        SkuDetails other = (SkuDetails) skuList.get(index);
                        if (!type.equals("play_pass_subs") && !other.getType().equals("play_pass_subs")
                                && !packageName.equals(other.json.optString("packageName"))) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                final BillingFlowParams params = new BillingFlowParams();
                // True only when the first SKU's JSON gives a non-empty packageName.
                params.hasPackageName = !empty && !((SkuDetails) skuList.get(0)).json.optString("packageName").isEmpty();
                params.updateParams = new SubscriptionUpdateParams(7);
                params.skus = new ArrayList<>(skuList);
                params.productDetailsList = Collections.emptyList();
                // On success the host state is kept, and onPurchasesUpdated resets it later.
                if (host.billingClient.launchBillingFlow(activity, params).responseCode == 0) {
                    return;
                }
            }
        }

        // Reached on a non-zero query code, null or empty details, a missing activity or a
        // non-zero launch code; the activity is read again for the toast.
        Activity currentActivity = (Activity) activityRef.get();
        if (currentActivity != null) {
            Toast.makeText(currentActivity, BillingStringIds.error_billing, Toast.LENGTH_LONG).show();
        }
        reset();
    }

    /**
     * Shared end step of both flows, delegating to the host.
     */
    public void reset() {
        host.clearState();
    }
}
