/*
 * Receives a flow's end: the result and the purchases read for it, or null purchases when the
 * failure comes from reportFailure.
 */
package app.billing;

import java.util.List;

/**
 * Told by the billing client how a purchase flow ended, with the purchases it brought.
 */
public interface ClientListener {
    void onPurchasesUpdated(BillingResult result, List purchases);
}
