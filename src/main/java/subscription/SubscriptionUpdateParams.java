/*
 * An immutable wrapper around one int mode, set once at construction and read directly.
 */
package subscription;

/**
 * How a purchase replaces an earlier subscription (the mode); in-app products replace nothing.
 */
public final class SubscriptionUpdateParams {
    public final int mode;

    public SubscriptionUpdateParams(int mode) {
        this.mode = mode;
    }
}
