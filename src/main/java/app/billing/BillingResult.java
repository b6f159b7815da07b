/*
 * An immutable pair of response code and debug message returned by each billing call; 0 is
 * success, -1 a lost connection.
 */
package app.billing;

/**
 * The outcome of one billing call: the response code (0 is OK) and the service's debug message.
 */
public final class BillingResult {
    public final int responseCode;
    public final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
