package client;

/**
 * What the purchase manager holds of billing: its connection.
 */
public final class BillingHolder {
    public final Object connection;

    public BillingHolder(Object connection) {
        this.connection = connection;
    }
}
