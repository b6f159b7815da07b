package data;

import android.os.Bundle;

import com.google.android.gms.internal.play_billing.b_2;
import com.google.android.gms.internal.play_billing.d_2;
import com.google.android.gms.internal.play_billing.n1_2;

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
        d_2 service;
        synchronized (client.lock) {
            service = client.service;
        }
        if (service == null) {
            return false;
        }
        Bundle extraParams = new Bundle();
        n1_2.b(extraParams, client.version, client.clientId);
        try {
            Bundle answer = ((b_2) service).m(client.context.getPackageName(), token.message, extraParams);
            return n1_2.a(answer, BillingClientImpl.TAG) == 0;
        } catch (Exception e) {
            n1_2.e(BillingClientImpl.TAG, "Acknowledge failed: " + ErrorUtils.describe(e));
            return false;
        }
    }

    public void release() {
        busy = false;
    }
}
