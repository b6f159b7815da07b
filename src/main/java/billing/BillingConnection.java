/*
 * Wires the billing pieces at construction: the controller listens to the client, and the host is
 * given the client. startConnection runs synchronously in the constructor and its result is
 * dropped, so a failed start shows up later as SERVICE_DISCONNECTED from launches.
 */
package billing;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.play_billing.BillingHelper;

import java.util.ArrayList;

import app.billing.BillingClientImpl;
import app.billing.BillingResult;
import app.billing.BillingTask;
import app.billing2.ActionTask;
import app.billing3.BillingFlowController;
import host.BillingHost;

/**
 * The app's connection to the billing service: the client, the host of the running purchase flow
 * and the controller that hands the flow's end to the host's handler.
 */
public final class BillingConnection {
    public final BillingHost host = new BillingHost();
    public final BillingFlowController controller = new BillingFlowController(host);
    public final BillingClientImpl client;

    public BillingConnection(Context context) {
        client = new BillingClientImpl(context, controller);
        // Set before startConnection, so the host holds the client even when the start fails.
        host.billingClient = client;
        client.startConnection();
    }

    /** Asks the store for the owned in-app purchases and hands them to the handler. */
    public void queryPurchases(ActionTask handler) {
        // Runs on the caller's thread, which waits for the answer.
        Bundle answer = (Bundle) new BillingTask(client, "inapp", null, 0).call();
        ArrayList purchases = new ArrayList();
        // The code comes from the same answer; an unreadable purchase empties the list and reports
        // 6.
        BillingResult result = BillingClientImpl.readPurchases(
                BillingHelper.getResponseCode(answer, BillingClientImpl.TAG), answer, purchases);
        handler.onPurchasesUpdated(result, purchases);
    }

    public void close() {
        client.endConnection();
        // The client is disconnected first, then the host drops its flow state.
        host.clearState();
    }
}
