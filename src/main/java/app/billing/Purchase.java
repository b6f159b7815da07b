/*
 * Wraps one purchase's JSON; the constructor throws JSONException for text that is not a JSON
 * object, and readPurchases turns that into a failed result.
 */
package app.billing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it (its JSON: products, state, token, acknowledged flag).
 */
public final class Purchase {
    public final JSONObject json;

    public Purchase(String original) throws JSONException {
        this.json = new JSONObject(original);
    }

    public ArrayList<String> getProducts() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        // A missing productIds array gives an empty list; each entry is read as text by optString.
        for (int i = 0; ids != null && i < ids.length(); i++) {
            products.add(ids.optString(i));
        }
        return products;
    }
}
