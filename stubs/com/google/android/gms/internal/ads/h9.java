/*
 * Stand-in for an SDK class with several roles picked by its constructor (the SDK is not
 * available here). Builder role: copies an event, adds metadata with a(), builds with b().
 */
package com.google.android.gms.internal.ads;

import event.Event;

import java.util.HashMap;
import java.util.Map;

public final class h9 {

    public final int kind;
    public final Object source;
    public final Map<String, String> metadata = new HashMap<>();

    public h9(Event event) {
        this.kind = 0;
        this.source = event;
        metadata.putAll(event.metadata);
    }

    public h9 a(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public Event b() {
        Event event = (Event) source;
        return new Event(event.name, event.payload, metadata);
    }
}
