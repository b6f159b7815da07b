/*
 * Runs one billing request as a Callable, choosing the work by type: fetching purchases into a
 * Bundle, consuming a purchase, querying SKU details in batches, or passing JSON to a handler.
 * Each service-bound branch copies the client's service reference under its lock, calls it outside
 * the lock, and maps a null service or a thrown exception to a result with a numeric code.
 * Purchase fetching returns its Bundle, while consumption and the SKU query report through a
 * BillingFlowController and return null.
 */
package app.billing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.ads.QueryResult;
import com.google.android.gms.internal.play_billing.BillingHelper;
import com.google.android.gms.internal.play_billing.BillingService;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import json.JsonHandler;

import app.billing3.BillingFlowController;

/**
 * What client, input and callback hold depends on type, and call casts them to match, so the
 * constructor arguments must fit the chosen branch.
 */
public final class BillingTask implements Callable {
    public final Object client;
    public final Object callback;
    public final Object input;
    public final int type;

    public BillingTask(Object client, Object input, Object callback, int type) {
        this.type = type;
        this.client = client;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final Object call() {
        // 0 fetches purchases, 1 consumes, 2 queries SKU details, and any other value treats
        // client as a JsonHandler.
        switch (this.type) {
            case 0: {
                BillingClientImpl billingClientImpl = (BillingClientImpl) this.client;
                String firstArgument = (String) this.input;
                String secondArgument = (String) this.callback;
                BaseBundle bundle;
                try {
                    BillingService service;
                    // Takes a snapshot under the lock, so the local copy stays usable even if
                    // another thread changes the field before the remote call.
                    synchronized (billingClientImpl.lock) {
                        service = billingClientImpl.service;
                    }
                    if (service == null) {
                        bundle = BillingHelper.toAnswer(BillingResults.SERVICE_DISCONNECTED, 119);
                    } else {
                        bundle = service.getPurchases(billingClientImpl.context.getPackageName(), firstArgument, secondArgument);
                    }
                } catch (DeadObjectException e) {
                    String describe = ErrorUtils.describe(e);
                    bundle = BillingHelper.toAnswer(BillingResults.SERVICE_DISCONNECTED, 5);
                    // The description is attached only when describe produced one, so the Bundle
                    // never holds a null log entry.
                    if (describe != null) {
                        bundle.putString("ADDITIONAL_LOG_DETAILS", describe);
                    }
                } catch (Exception e) {
                    String describe = ErrorUtils.describe(e);
                    bundle = BillingHelper.toAnswer(BillingResults.ERROR, 5);
                    if (describe != null) {
                        bundle.putString("ADDITIONAL_LOG_DETAILS", describe);
                    }
                }
                return bundle;
            }
            case 1:
                return consume();
            case 2:
                return querySkuDetails();
            default:
                return ((JsonHandler) this.client).handle((String) this.input, (JSONObject) this.callback);
        }
    }

    private final Object querySkuDetails() {
        BillingClientImpl billingClientImpl = (BillingClientImpl) this.client;
        ArrayList skuIds = (ArrayList) this.input;
        ArrayList skuDetailsList = new ArrayList();
        int size = skuIds.size();
        // An empty id list skips all batches and yields response 0 with an empty list.
        int start = 0;
        QueryResult response;
        outer:
        while (true) {
            if (start >= size) {
                response = new QueryResult(0, "", skuDetailsList);
                break;
            }
            // Ids are queried in batches of at most 20
            int next = start + 20;
            // Clamps the last batch; with 45 ids the batches are 0-20, 20-40 and 40-45, after
            // which start becomes 60 and the loop ends.
            int end = next > size ? size : next;
            ArrayList batch = new ArrayList(skuIds.subList(start, end));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("ITEM_ID_LIST", batch);
            bundle.putString("playBillingLibraryVersion", billingClientImpl.version);
            Bundle details;
            try {
                BillingService service;
                synchronized (billingClientImpl.lock) {
                    service = billingClientImpl.service;
                }
                if (service == null) {
                    response = billingClientImpl.buildResult(BillingResults.SERVICE_DISCONNECTED, 119, null);
                    break;
                }
                if (billingClientImpl.extraParamsSupported) {
                    String packageName = billingClientImpl.context.getPackageName();
                    int apiVersion = billingClientImpl.apiVersion;
                    String version = billingClientImpl.version;
                    long clientId = billingClientImpl.clientId;
                    Bundle extraParams = new Bundle();
                    // Client info and pending purchases are added only for API version 9 and
                    // above; below that an empty extras Bundle is sent.
                    if (apiVersion >= 9) {
                        BillingHelper.addClientInfo(extraParams, version, clientId);
                    }
                    if (apiVersion >= 9) {
                        extraParams.putBoolean("enablePendingPurchases", true);
                    }
                    details = service.getSkuDetailsExtraParams(bundle, packageName, extraParams);
                } else {
                    details = service.getSkuDetails(bundle, billingClientImpl.context.getPackageName());
                }
            } catch (DeadObjectException e) {
                response = billingClientImpl.buildResult(BillingResults.SERVICE_DISCONNECTED, 43, e);
                break;
            } catch (Exception e) {
                response = billingClientImpl.buildResult(BillingResults.ERROR, 43, e);
                break;
            }
            // A null reply is reported as DEVELOPER_ERROR with code 44 and stops all remaining
            // batches.
            if (details == null) {
                response = billingClientImpl.buildResult(BillingResults.DEVELOPER_ERROR, 44, null);
                break;
            }
            if (!details.containsKey("DETAILS_LIST")) {
                int responseCode = BillingHelper.getResponseCode(details, "BillingClient");
                String debugMessage = BillingHelper.getDebugMessage(details, "BillingClient");
                // Without DETAILS_LIST, a nonzero response code from the reply is passed on with
                // code 23. A reply that claims 0 but lacks the list becomes response 6 with code
                // 45, so it is not taken for success.
                response = responseCode != 0 ? billingClientImpl.buildResult(BillingResults.of(responseCode, debugMessage), 23, null) : billingClientImpl.buildResult(BillingResults.of(6, debugMessage), 45, null);
                break;
            }
            ArrayList<String> detailsJson = details.getStringArrayList("DETAILS_LIST");
            if (detailsJson == null) {
                response = billingClientImpl.buildResult(BillingResults.DEVELOPER_ERROR, 46, null);
                break;
            }
            for (int i = 0; i < detailsJson.size(); i++) {
                SkuDetails skuDetails;
                try {
                    skuDetails = new SkuDetails(detailsJson.get(i));
                } catch (JSONException e) {
                    response = billingClientImpl.buildResult(BillingResults.of(6, "Error trying to decode SkuDetails."), 47, e);
                    // The labelled break leaves both loops, so one unparsable entry ends the whole
                    // query with the decode error.
                    break outer;
                }
                BillingHelper.logVerbose("BillingClient", "Got sku details: ".concat(skuDetails.toString()));
                skuDetailsList.add(skuDetails);
            }
            // Advances by a full 20 rather than to end; on the last batch this goes past size,
            // which the check at the loop top treats as done.
            start = next;
        }
        ((BillingFlowController) this.callback).launchBillingFlow(BillingResults.of(response.code, response.message), response.list);
        return null;
    }

    private final Object consume() {
        BillingClientImpl billingClientImpl = (BillingClientImpl) this.client;
        BillingFlowController listener = (BillingFlowController) this.input;
        SkuRequest request = (SkuRequest) this.callback;
        Bundle response;
        try {
            BillingService service;
            synchronized (billingClientImpl.lock) {
                service = billingClientImpl.service;
            }
            // A missing service is reported through reportFailure with code 119, and nothing is
            // sent to the service.
            if (service == null) {
                billingClientImpl.reportFailure(listener, BillingResults.SERVICE_DISCONNECTED, 119, null);
                return null;
            }
            String packageName = billingClientImpl.context.getPackageName();
            String token = (String) request.token;
            String version = billingClientImpl.version;
            long clientId = billingClientImpl.clientId;

            Bundle bundle = new Bundle();
            // The consume request always carries client info, unlike the SKU query, which adds it
            // only for API version 9 and above.
            BillingHelper.addClientInfo(bundle, version, clientId);

            response = service.consumePurchase(packageName, token, bundle);
        } catch (DeadObjectException e) {
            billingClientImpl.reportFailure(listener, BillingResults.SERVICE_DISCONNECTED, 28, e);
            return null;
        } catch (Exception e) {
            billingClientImpl.reportFailure(listener, BillingResults.ERROR, 28, e);
            return null;
        }

        BillingResults.of(BillingHelper.getResponseCode(response, "BillingClient"), BillingHelper.getDebugMessage(response, "BillingClient"));

        // Reached only when consumePurchase returned without throwing; each failure path above
        // reports and returns before this point.
        listener.reset();
        return null;
    }
}
