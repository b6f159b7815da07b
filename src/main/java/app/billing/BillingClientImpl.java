/*
 * Holds the one connection to the billing service behind a lock and starts purchase flows on it.
 * startConnection probes the highest in-app API version the service accepts before publishing the
 * service, and endConnection clears it; after that, launchBillingFlow reports
 * SERVICE_DISCONNECTED. Each launch carries a FlowEnd bound to the main-thread handler, so the
 * flow's end is parsed by readPurchases and reaches the listener on the main thread. Failures are
 * logged by buildResult and turned back into a BillingResult by toResult.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.internal.ads.QueryResult;
import com.google.android.gms.internal.play_billing.StoreBillingService;
import com.google.android.gms.internal.play_billing.BillingService;
import com.google.android.gms.internal.play_billing.BillingHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The billing client: holds the connection to the store's billing service (reached in-process) and
 * launches purchase flows, whose end reaches the listener on the main thread.
 */
public final class BillingClientImpl {
    public static final String TAG = "BillingClient";

    /**
     * Guards service only; readers copy it under the lock and call the copy outside it, so
     * endConnection never waits on a service call.
     */
    public final Object lock = new Object();
    /**
     * Null until startConnection succeeds and again after endConnection.
     */
    public BillingService service;
    public final Context context;
    public final String version = "1.0";
    public final long clientId = System.nanoTime();
    /**
     * Highest version from 3 to 17 that answered 0 for in-app billing; stays 0 if no start has
     * succeeded.
     */
    public int apiVersion;
    public boolean extraParamsSupported;
    public final ClientListener listener;
    /**
     * FlowEnd delivers through this handler, so results reach the listener on the main thread
     * whatever thread the service answers on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BillingClientImpl(Context context, ClientListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Connects to the service and finds the highest API version it supports for in-app products. */
    public BillingResult startConnection() {
        StoreBillingService connected = new StoreBillingService();
        try {
            // Probes downward from 17 and keeps the first version answered with 0: if 17 to 15 are
            // refused and 14 answers 0, apiVersion is 14 and extraParamsSupported true.
            int version = 17;
            while (version >= 3 && connected.isBillingSupported(version, context.getPackageName(), "inapp") != 0) {
                version--;
            }
            // Every version down to 3 was refused, so service is left as it was.
            if (version < 3) {
                return BillingResults.BILLING_UNAVAILABLE;
            }
            apiVersion = version;
            extraParamsSupported = version >= 9;
        } catch (Exception e) {
            // An exception while probing also leaves service and apiVersion unchanged; the failure
            // is logged with 42.
            return toResult(buildResult(BillingResults.ERROR, 42, e));
        }
        // Published only after probing, so a launch never sees a service whose version is unknown.
        synchronized (lock) {
            service = connected;
        }
        return BillingResults.OK;
    }

    public void endConnection() {
        synchronized (lock) {
            service = null;
        }
    }

    /** Starts the store's purchase screen for the first product; 0 means it was started. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingService current;
        synchronized (lock) {
            current = service;
        }
        if (current == null) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        // Only the first product is bought; this line sits outside the try, so an empty list
        // throws to the caller.
        SkuDetails detail = (SkuDetails) params.skus.get(0);
        try {
            // The returned bundle only says whether the screen started; the purchases arrive later
            // through the new FlowEnd.
            Bundle answer = current.launchPurchase(activity.getPackageName(), detail.getSku(), detail.getType(),
                    new FlowEnd(this));
            return BillingResults.of(BillingHelper.getResponseCode(answer, TAG), BillingHelper.getDebugMessage(answer, TAG));
        } catch (DeadObjectException e) {
            return toResult(buildResult(BillingResults.SERVICE_DISCONNECTED, 41, e));
        } catch (Exception e) {
            return toResult(buildResult(BillingResults.ERROR, 41, e));
        }
    }

    /** Reads the purchases of an answer into purchases; a purchase that can't be read fails it all. */
    public static BillingResult readPurchases(int code, Bundle answer, List purchases) {
        // A null answer reads as no data, so only its code and debug message come back.
        ArrayList<String> data = answer == null ? null : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (code == 0 && data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    // One unreadable entry empties the whole list, so the caller never gets a
                    // partial set, and the code becomes 6 whatever the service sent.
                    purchases.clear();
                    return BillingResults.of(6, "Error trying to decode Purchase.");
                }
            }
        }
        // A nonzero code leaves purchases untouched even when the answer carries data.
        return BillingResults.of(code, BillingHelper.getDebugMessage(answer, TAG));
    }

    /** A failed query's result, logged with where it failed (logCode). */
    public QueryResult buildResult(BillingResult result, int logCode, Exception e) {
        Log.w(TAG, "Billing failure " + logCode + ": " + result.responseCode + " " + ErrorUtils.describe(e));
        // The exception goes only to the log; the caller gets code and message, and the third slot
        // is always null.
        return new QueryResult(result.responseCode, result.debugMessage, null);
    }

    /**
     * Reports straight to the given listener, with null purchases, on the caller's thread.
     */
    public void reportFailure(ClientListener listener, BillingResult result, int logCode, Exception e) {
        listener.onPurchasesUpdated(toResult(buildResult(result, logCode, e)), null);
    }

    static BillingResult toResult(QueryResult response) {
        return BillingResults.of(response.code, response.message);
    }

    /** Receives the end of the store's purchase screen on the main thread. */
    static final class FlowEnd extends ResultReceiver {
        final BillingClientImpl client;

        FlowEnd(BillingClientImpl client) {
            super(client.handler);
            this.client = client;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // A fresh list per result; it stays empty unless the code is 0 and every entry parses.
            ArrayList purchases = new ArrayList();
            client.listener.onPurchasesUpdated(readPurchases(resultCode, resultData, purchases), purchases);
        }
    }
}
