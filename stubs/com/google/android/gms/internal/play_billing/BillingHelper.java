/*
 * Stand-in for the billing library's bundle helpers (the library is not available here): reading
 * the response code and debug message of a service answer, building an answer from a result, and
 * adding the client's version and session to a request.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import app.billing.BillingResult;

public final class BillingHelper {

    /** The response code of a service answer: absent means OK, an answer that is no number ERROR. */
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            Log.w(tag, "No answer from the billing service.");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        Log.w(tag, "Unexpected type of the response code: " + code.getClass().getName());
        return 6;
    }

    public static void addClientInfo(Bundle bundle, String version, long clientId) {
        bundle.putString("playBillingLibraryVersion", version);
        bundle.putLong("billingClientSessionId", clientId);
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }

    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    /** An answer carrying the result, for a failure found on the client's side (logCode says where). */
    public static Bundle toAnswer(BillingResult result, int logCode) {
        Log.w("BillingClient", "Billing failure " + logCode + ": " + result.responseCode);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", result.responseCode);
        bundle.putString("DEBUG_MESSAGE", result.debugMessage);
        return bundle;
    }
}
