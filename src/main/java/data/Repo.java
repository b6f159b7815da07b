/*
 * Sends acknowledgements through the billing client's current service and holds a busy flag.
 * PurchaseManager.queryProduct sets the flag and release clears it.
 */
package data;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.BillingService;
import com.google.android.gms.internal.play_billing.BillingHelper;

import app.billing.BillingClientImpl;
import app.billing.ErrorUtils;
import app.billing3.MessageResult;

/**
 * The purchases' side of the billing client: acknowledges purchases, and is held while a query of
 * the owned purchases is handled (busy), so that queries do not overlap.
 */
public final class Repo {
    public final BillingClientImpl client;
    public boolean busy;

    public Repo(BillingClientImpl client) {
        this.client = client;
    }

    /** Acknowledges the purchase whose token the result carries; true when the store took it. */
    public boolean acknowledge(MessageResult token) {
        BillingService service;
        // The service is read under the client's lock and then used outside it, so the remote call
        // does not run while the lock is held.
        synchronized (client.lock) {
            service = client.service;
        }
        // With no bound service nothing is acknowledged, and the caller gets false, the same as
        // for a store refusal.
        if (service == null) {
            return false;
        }
        Bundle extraParams = new Bundle();
        BillingHelper.addClientInfo(extraParams, client.version, client.clientId);
        try {
            Bundle answer = service.acknowledgePurchase(client.context.getPackageName(), token.message, extraParams);
            // Only response code 0 counts as acknowledged; any other code gives false.
            return BillingHelper.getResponseCode(answer, BillingClientImpl.TAG) == 0;
        } catch (Exception e) {
            BillingHelper.logVerbose(BillingClientImpl.TAG, "Acknowledge failed: " + ErrorUtils.describe(e));
            return false;
        }
    }

    /**
     * Clears busy so that the next kind-1 query in PurchaseManager can ask the store again.
     */
    public void release() {
        busy = false;
    }
}
