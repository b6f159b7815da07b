/*
 * Stand-in for the data transport store's event (the store itself is not available here): a named
 * payload with its metadata.
 */
package event;

import com.google.android.gms.internal.ads.LazyBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Event {

    public final String name;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public Event(String name, byte[] payload, Map<String, String> metadata) {
        this.name = name;
        this.payload = payload;
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    public LazyBuilder toBuilder() {
        return new LazyBuilder(this);
    }
}
