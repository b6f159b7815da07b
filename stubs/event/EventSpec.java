/*
 * Stand-in for the data transport store's transport context (the store itself is not available
 * here): which backend name, priority and extras a batch of events belongs to. Its builder is the
 * app's PurchaseManager in its builder role.
 */
package event;

import model.Priority;
import purchase.PurchaseManager;

public final class EventSpec {

    public final String name;
    public final Priority priority;
    public final byte[] extras;

    public EventSpec(String name, Priority priority, byte[] extras) {
        this.name = name;
        this.priority = priority;
        this.extras = extras;
    }

    public static PurchaseManager builder() {
        return new PurchaseManager();
    }
}
