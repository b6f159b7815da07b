/*
 * Holds the purchase manager's billing connection, which PurchaseLauncher reaches as
 * manager.billingClient.connection.
 */
package client;

import billing.BillingConnection;

/**
 * What the purchase manager holds of billing: its connection.
 */
public final class BillingHolder {
    public final BillingConnection connection;

    public BillingHolder(BillingConnection connection) {
        this.connection = connection;
    }
}
