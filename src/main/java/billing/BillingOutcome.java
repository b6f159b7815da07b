/*
 * Null and empty messages both become null, so a null check alone decides whether there is text to
 * show.
 */
package billing;

/**
 * A billing result to tell the user about: the response code and the store's message, if any.
 */
public final class BillingOutcome {
    public final int code;
    public final String message;

    public BillingOutcome(int code, String message) {
        this.code = code;
        this.message = message == null || message.isEmpty() ? null : message;
    }
}
