/*
 * Stand-in for the Play Store billing service (the store is not available here), reached in-process.
 * It knows the app's products, owns nothing and answers unpaid: only a test's own call (own, refund)
 * changes what the store owns. It keeps real state: owned purchases, their tokens and acknowledged
 * flags; consuming removes ownership.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.sellatra.ui.ProductIds;

public class StoreBillingService implements BillingService {

    public static final String PACKAGE = "jp.co.mellabex.zenbrushfree";
    static final int MAX_VERSION = 17;
    /** Purchases the store owns for the app, by product id. */
    static final HashMap<String, JSONObject> owned = new HashMap<>();
    static int orders;

    /** Test hook: the store owns the product, as though paid (pending: the payment is not through yet). */
    public static synchronized String own(String sku, boolean pending) {
        JSONObject purchase = owned.get(sku);
        if (purchase == null) {
            purchase = new JSONObject();
            put(purchase, "orderId", "GPA.0000-" + (++orders));
            put(purchase, "packageName", PACKAGE);
            put(purchase, "productIds", new JSONArray(Arrays.asList(sku)));
            put(purchase, "purchaseTime", System.currentTimeMillis());
            put(purchase, "purchaseToken", UUID.randomUUID().toString());
            put(purchase, "acknowledged", false);
            owned.put(sku, purchase);
        }
        put(purchase, "purchaseState", pending ? 4 : 0);
        return purchase.optString("purchaseToken");
    }

    /** Test hook: the purchase is refunded, so the store no longer owns the product. */
    public static synchronized void refund(String sku) {
        owned.remove(sku);
    }

    /** Test hook: the store's record of an owned product, or null. */
    public static synchronized JSONObject purchase(String sku) {
        return owned.get(sku);
    }

    static void put(JSONObject json, String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static boolean known(String packageName, String sku) {
        return PACKAGE.equals(packageName) && (sku == null || Arrays.asList(ProductIds.PRODUCT_IDS).contains(sku));
    }

    static Bundle answer(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    /** Whether billing of this type is supported at this API version: 0 if so, else 3. */
    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException {
        // The store also supports the type "subs"; here any type but "inapp" gives 3.
        return known(packageName, null) && "inapp".equals(type) && apiVersion >= 3 && apiVersion <= MAX_VERSION ? 0 : 3;
    }

    /** The purchases that the store owns for the package. */
    @Override
    public Bundle getPurchases(String packageName, String type, String continuationToken) throws RemoteException {
        if (!known(packageName, null)) {
            return answer(3, "Billing is not available for " + packageName);
        }
        Bundle bundle = answer(0, "");
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        if ("inapp".equals(type)) {
            synchronized (StoreBillingService.class) {
                for (String sku : owned.keySet()) {
                    skus.add(sku);
                    data.add(owned.get(sku).toString());
                }
            }
        }
        // The store's answer also carries signatures and a continuation token; this one gives
        // neither, and continuationToken is ignored.
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    @Override
    public Bundle getSkuDetails(Bundle skus, String packageName) throws RemoteException {
        return getSkuDetailsExtraParams(skus, packageName, null);
    }

    /** Details of the listed products that the store knows; at most 20 ids a request. */
    @Override
    public Bundle getSkuDetailsExtraParams(Bundle skus, String packageName, Bundle extraParams) throws RemoteException {
        ArrayList<String> ids = skus.getStringArrayList("ITEM_ID_LIST");
        if (!known(packageName, null)) {
            return answer(3, "Billing is not available for " + packageName);
        }
        if (ids == null || ids.size() > 20) {
            return answer(5, "Between 1 and 20 item ids are needed.");
        }
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids) {
            if (known(packageName, id)) {
                // Store details also carry a price and a description; these carry only id, type,
                // title and package.
                JSONObject json = new JSONObject();
                put(json, "productId", id);
                put(json, "type", "inapp");
                put(json, "title", id);
                put(json, "packageName", packageName);
                details.add(json.toString());
            }
        }
        Bundle bundle = answer(0, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /** Consumes the purchase with this token: the store no longer owns its product. */
    @Override
    public Bundle consumePurchase(String packageName, String token, Bundle extraParams) throws RemoteException {
        synchronized (StoreBillingService.class) {
            for (String sku : owned.keySet()) {
                if (owned.get(sku).optString("purchaseToken").equals(token)) {
                    owned.remove(sku);
                    return answer(0, "");
                }
            }
        }
        return answer(8, "Item not owned.");
    }

    /** Acknowledges the purchase with this token. */
    @Override
    public Bundle acknowledgePurchase(String packageName, String token, Bundle extraParams) throws RemoteException {
        synchronized (StoreBillingService.class) {
            for (JSONObject purchase : owned.values()) {
                if (purchase.optString("purchaseToken").equals(token)) {
                    put(purchase, "acknowledged", true);
                    return answer(0, "");
                }
            }
        }
        return answer(8, "Item not owned.");
    }

    /**
     * Starts the store's purchase screen. No payment can be taken here, so the screen ends with the
     * owned purchase when a test's call has made the store own the product, else cancelled by the
     * user; the end is sent to the receiver.
     */
    @Override
    public Bundle launchPurchase(String packageName, String sku, String type, ResultReceiver receiver) throws RemoteException {
        if (!known(packageName, sku) || !"inapp".equals(type)) {
            return answer(4, "Item is not available.");
        }
        JSONObject purchase = purchase(sku);
        Bundle end = purchase == null ? answer(1, "User canceled.") : answer(0, "");
        if (purchase != null) {
            end.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(purchase.toString())));
        }
        // The real store shows a screen where the user pays; here the end goes to the receiver at
        // once, before this call returns.
        receiver.send(end.getInt("RESPONSE_CODE"), end);
        return answer(0, "");
    }
}
