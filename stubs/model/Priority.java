/*
 * Stand-in for the data transport store's priority (the store itself is not available here): how
 * urgently a batch of events is to be sent; the store keeps it by its ordinal.
 */
package model;

public enum Priority {
    DEFAULT,
    LOW,
    HIGH
}
