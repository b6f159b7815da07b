package host;

/**
 * The state of the running purchase flow: the activity it was started from (held weakly), the
 * handler of its end and the client; cleared when the flow ends.
 */
public final class BillingHost {
    public Object activityRef;
    public Object purchaseUpdateHandler;
    public Object billingClient;

    public void clearState() {
        activityRef = null;
        purchaseUpdateHandler = null;
    }
}
