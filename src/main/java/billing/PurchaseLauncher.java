/*
 * Ignores the request when no manager is registered or a flow is already running. Otherwise it
 * records the activity and an ActionTask for the product in the host, then runs a BillingTask on
 * the product list that queries and launches.
 */
package billing;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.billing.BillingTask;
import app.billing2.ActionTask;
import host.BillingHost;
import jp.co.mellabex.zenbrushfree.SellaTraActivity;
import purchase.PurchaseManager;
import purchase.PurchaseRegistry;

/**
 * Starts the purchase of a product: its details are queried, then the store's purchase flow is
 * launched, whose end reaches the purchase manager's handling.
 */
public final class PurchaseLauncher {

    public static void launch(SellaTraActivity activity, int productIndex) {
        PurchaseManager manager = PurchaseRegistry.manager;
        if (manager == null) {
            return;
        }
        BillingConnection connection = manager.billingClient.connection;
        BillingHost host = connection.host;
        // One flow at a time: the host keeps the running flow's state until its end.
        if (host.activityRef != null) {
            return;
        }
        // productIndex must be a valid index into PurchaseManager.products.
        String sku = (String) PurchaseManager.products[productIndex].c;
        // Held weakly so a pending flow doesn't keep the activity alive; setting it also blocks
        // further launches until the host clears it.
        host.activityRef = new WeakReference(activity);
        host.purchaseUpdateHandler = new ActionTask(manager, 0, sku);
        ArrayList skus = new ArrayList();
        skus.add(sku);
        new BillingTask(connection.client, skus, connection.controller, 2).call();
    }
}
