/*
 * Stand-in for the consent SDK's consent information (the SDK is not available here): the status
 * of the last update (0 unknown, 1 not required, 2 required, 3 obtained) and the stored choice
 * (1 consent, 2 refused), kept in the preferences.
 */
package consent;

import android.content.SharedPreferences;

import services.RequestParams;

public final class ConsentInfo {

    public final Object lock = new Object();
    public final SharedPreferences store;
    public boolean requested;
    public RequestParams params;
    public ConsentRequester requester;

    public ConsentInfo(SharedPreferences store) {
        this.store = store;
    }

    public int getStatus() {
        synchronized (lock) {
            return store.getInt("status", 0);
        }
    }

    public void setStatus(int status) {
        synchronized (lock) {
            store.edit().putInt("status", status).apply();
        }
    }

    /** Whether ads may be requested: consent is not required, or it was given. */
    public boolean isReady() {
        synchronized (lock) {
            int status = getStatus();
            return status == 1 || (status == 3 && store.getInt("choice", 0) == 1);
        }
    }
}
