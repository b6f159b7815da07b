/*
 * Stand-in for the data transport store's settings (the store itself is not available here).
 */
package eventstore;

public final class StoreConfig {

    public final int loadBatchSize;

    public StoreConfig(int loadBatchSize) {
        this.loadBatchSize = loadBatchSize;
    }
}
