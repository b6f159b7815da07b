package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.internal.ads.c0_2;
import com.google.android.gms.internal.play_billing.b_2;
import com.google.android.gms.internal.play_billing.d_2;
import com.google.android.gms.internal.play_billing.n1_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The billing client: holds the connection to the store's billing service (reached in-process) and
 * launches purchase flows, whose end reaches the listener on the main thread.
 */
public final class BillingClientImpl {
    public static final String TAG = "BillingClient";

    public final Object lock = new Object();
    public d_2 service;
    public final Context context;
    public final String version = "1.0";
    public final long clientId = System.nanoTime();
    public int apiVersion;
    public boolean extraParamsSupported;
    /** The listener of purchase updates, which a client must have. */
    public final Object helper;
    /** Pending purchases are handled by the app. */
    public final boolean helperEnabled = true;
    public final ClientListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BillingClientImpl(Context context, ClientListener listener) {
        this.context = context;
        this.listener = listener;
        this.helper = listener;
    }

    /** Connects to the service and finds the highest API version it supports for in-app products. */
    public BillingResult startConnection() {
        b_2 connected = new b_2();
        try {
            int version = 17;
            while (version >= 3 && connected.c(version, context.getPackageName(), "inapp") != 0) {
                version--;
            }
            if (version < 3) {
                return BillingResults.BILLING_UNAVAILABLE;
            }
            apiVersion = version;
            extraParamsSupported = version >= 9;
        } catch (Exception e) {
            return toResult(buildResult(BillingResults.ERROR, 42, e));
        }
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
        d_2 current;
        synchronized (lock) {
            current = service;
        }
        if (current == null) {
            return BillingResults.SERVICE_DISCONNECTED;
        }
        SkuDetails detail = (SkuDetails) params.skus.get(0);
        try {
            Bundle answer = ((b_2) current).h(activity.getPackageName(), detail.getSku(), detail.getType(),
                    new FlowEnd(this));
            return BillingResults.of(n1_2.a(answer, TAG), n1_2.d(answer, TAG));
        } catch (DeadObjectException e) {
            return toResult(buildResult(BillingResults.SERVICE_DISCONNECTED, 41, e));
        } catch (Exception e) {
            return toResult(buildResult(BillingResults.ERROR, 41, e));
        }
    }

    /** Reads the purchases of an answer into purchases; a purchase that can't be read fails it all. */
    public static BillingResult readPurchases(int code, Bundle answer, List purchases) {
        ArrayList<String> data = answer == null ? null : answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (code == 0 && data != null) {
            for (String json : data) {
                try {
                    purchases.add(new Purchase(json));
                } catch (JSONException e) {
                    purchases.clear();
                    return BillingResults.of(6, "Error trying to decode Purchase.");
                }
            }
        }
        return BillingResults.of(code, n1_2.d(answer, TAG));
    }

    /** A failed query's result, logged with where it failed (logCode). */
    public c0_2 buildResult(BillingResult result, int logCode, Exception e) {
        Log.w(TAG, "Billing failure " + logCode + ": " + result.responseCode + " " + ErrorUtils.describe(e));
        return new c0_2(result.responseCode, result.debugMessage, null);
    }

    public void reportFailure(ClientListener listener, BillingResult result, int logCode, Exception e) {
        listener.onPurchasesUpdated(toResult(buildResult(result, logCode, e)), null);
    }

    static BillingResult toResult(c0_2 response) {
        return BillingResults.of(response.g, (String) response.i);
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
            ArrayList purchases = new ArrayList();
            client.listener.onPurchasesUpdated(readPurchases(resultCode, resultData, purchases), purchases);
        }
    }
}
