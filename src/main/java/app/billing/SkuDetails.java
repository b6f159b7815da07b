/*
 * Wraps one product's JSON and keeps the text exactly as sent, which toString prints.
 */
package app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one product, as the JSON that the service sent.
 */
public final class SkuDetails {
    public final String original;
    public final JSONObject json;

    public SkuDetails(String original) throws JSONException {
        this.original = original;
        this.json = new JSONObject(original);
    }

    /**
     * Both getters give an empty string, not null, for a missing key, and that empty value then
     * goes to launchPurchase.
     */
    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    @Override
    public String toString() {
        return "SkuDetails: " + original;
    }
}
