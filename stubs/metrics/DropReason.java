/*
 * Stand-in for the data transport store's reason for dropping an event (the store itself is not
 * available here); the store keeps it by its ordinal.
 */
package metrics;

public enum DropReason {
    UNKNOWN,
    /**
     * INVALID_PAYLOD has ordinal 1 here, but the transport library's own drop reason numbers it 5,
     * and the real store keeps that number.
     */
    INVALID_PAYLOD
}
