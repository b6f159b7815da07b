/*
 * Fixed results the client returns on its own, plus of, which wraps a code and message taken from
 * a service answer.
 */
package app.billing;

/**
 * The results that the client gives on its own, and results built from a service's answer.
 */
public final class BillingResults {
    /**
     * OK carries an empty message, which BillingOutcome turns into null.
     */
    public static final BillingResult OK = of(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = of(-1, "Service connection is disconnected.");
    public static final BillingResult BILLING_UNAVAILABLE = of(3, "Billing is not available.");
    public static final BillingResult DEVELOPER_ERROR = of(5, "Invalid arguments or answer.");
    public static final BillingResult ERROR = of(6, "An internal error occurred.");

    /**
     * Always builds a new object, so a result from here is never the same object as a constant;
     * compare responseCode.
     */
    public static BillingResult of(int responseCode, String debugMessage) {
        return new BillingResult(responseCode, debugMessage);
    }
}
