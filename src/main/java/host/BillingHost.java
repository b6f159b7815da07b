/*
 * Shared between the start of a purchase and the handling of its result. clearState drops the
 * activity and the handler but keeps the client.
 */
package host;

import java.lang.ref.WeakReference;

import app.billing.BillingClientImpl;
import app.billing2.ActionTask;

/**
 * The state of the running purchase flow: the activity it was started from (held weakly), the
 * handler of its end and the client; cleared when the flow ends.
 */
public final class BillingHost {
    public WeakReference activityRef;
    public ActionTask purchaseUpdateHandler;
    public BillingClientImpl billingClient;

    /**
     * Tests check that activityRef is null to confirm that a flow has ended.
     */
    public void clearState() {
        activityRef = null;
        purchaseUpdateHandler = null;
    }
}
