/*
 * A single static slot, so callers check it for null before starting a purchase.
 */
package purchase;

/**
 * The purchase manager of the running activity (null once it is destroyed); purchases start from it.
 */
public final class PurchaseRegistry {
    public static PurchaseManager manager;
}
