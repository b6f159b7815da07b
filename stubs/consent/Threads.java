/*
 * Stand-in for the consent SDK's thread checks (the SDK is not available here).
 */
package consent;

import android.os.Looper;

public final class Threads {

    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread.");
        }
    }
}
