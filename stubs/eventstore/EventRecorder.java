/*
 * Stand-in for the data transport store's recorder of dropped events (the store itself is not
 * available here).
 */
package eventstore;

import metrics.DropReason;

public interface EventRecorder {

    void recordDropped(long count, DropReason reason, String key);
}
