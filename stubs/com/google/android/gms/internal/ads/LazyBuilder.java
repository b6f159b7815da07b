/*
 * Stand-in for an SDK class with several roles picked by its constructor (the SDK is not
 * available here). Builder role: copies an event, adds metadata with addMetadata(), builds with
 * build().
 * Provider roles of the consent SDK (source is the application module): kind 6 provides the form
 * loader, kind 7 the recorder of the form's answers.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import consent.ChoiceRecorder;
import consent.ConsentInfo;
import consent.ConsentRequester;
import consent.FormLoader;
import consent.Lazy;
import consent.Options;
import event.Event;

import java.util.HashMap;
import java.util.Map;

public final class LazyBuilder implements Lazy {

    public final int kind;
    public final Object source;
    public final Map<String, String> metadata = new HashMap<>();
    public Object[] args;

    public LazyBuilder(Event event) {
        this.kind = 0;
        this.source = event;
        metadata.putAll(event.metadata);
    }

    public LazyBuilder(Object module, Object a, Object b, Object c, Object d, Object e, int kind) {
        this.kind = kind;
        this.source = module;
        this.args = new Object[]{a, b, c, d, e};
    }

    @Override
    public Object get() {
        switch (kind) {
            case 6: // requester, handler, info, form, recorder
                return new FormLoader((Context) ((Lazy) source).get(),
                        (ConsentRequester) ((Lazy) args[0]).get(), (Handler) ((Lazy) args[1]).get(),
                        (Lazy) args[3], (Lazy) args[4]);
            case 7: // handler, store, options, loader, info
                return new ChoiceRecorder((SharedPreferences) ((Lazy) args[1]).get(), (Options) args[2],
                        (ConsentInfo) ((Lazy) args[4]).get());
            default:
                throw new IllegalStateException("Not a provider: " + kind);
        }
    }

    public LazyBuilder addMetadata(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public Event build() {
        Event event = (Event) source;
        return new Event(event.name, event.payload, metadata);
    }
}
