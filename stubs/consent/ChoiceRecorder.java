/*
 * Stand-in for the consent SDK's answer handling (the SDK is not available here): keeps the
 * choice made on a form and marks consent as obtained.
 */
package consent;

import android.content.SharedPreferences;

public final class ChoiceRecorder {

    public final SharedPreferences store;
    public final Options options;
    public final ConsentInfo info;

    public ChoiceRecorder(SharedPreferences store, Options options, ConsentInfo info) {
        this.store = store;
        this.options = options;
        this.info = info;
    }

    public void record(int choice) {
        store.edit().putInt("choice", choice).apply();
        info.setStatus(3);
    }
}
