/*
 * Its single method takes the answer's name and parsed object and returns whatever result the
 * caller needs.
 */
package json;

import org.json.JSONObject;

/**
 * Handles one named JSON answer (BillingTask's default type).
 */
public interface JsonHandler {
    Object handle(String name, JSONObject json);
}
