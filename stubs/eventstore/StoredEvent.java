/*
 * Stand-in for the data transport store's stored event (the store itself is not available here):
 * its row id, the spec it was stored under and the event.
 */
package eventstore;

import event.Event;
import event.EventSpec;

public final class StoredEvent {

    public final long id;
    public final EventSpec spec;
    public final Event event;

    public StoredEvent(long id, EventSpec spec, Event event) {
        this.id = id;
        this.spec = spec;
        this.event = event;
    }
}
