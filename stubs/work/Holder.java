/*
 * Stand-in for the data transport store's worker state (the store itself is not available here):
 * the recorder of dropped events and the store.
 */
package work;

import eventstore.Dao;
import eventstore.EventRecorder;

public final class Holder {

    public final EventRecorder recorder;
    public final Dao store;

    public Holder(EventRecorder recorder, Dao store) {
        this.recorder = recorder;
        this.store = store;
    }
}
