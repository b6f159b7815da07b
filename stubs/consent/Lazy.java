/*
 * Stand-in for the consent SDK's provider type (the SDK itself is not available here): get()
 * gives the provided object; of() wraps a provider so that it is asked once and its object kept.
 */
package consent;

public interface Lazy {

    Object get();

    static Lazy of(final Lazy provider) {
        return new Lazy() {
            private Object instance;

            @Override
            public synchronized Object get() {
                if (instance == null) {
                    instance = provider.get();
                }
                return instance;
            }
        };
    }
}
