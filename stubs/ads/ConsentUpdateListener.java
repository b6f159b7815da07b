/*
 * Stand-in for the consent SDK's update success listener (the SDK is not available here): passes
 * the success on the activity's UI thread.
 */
package ads;

import android.app.Activity;

import consent.CompletionListener;

public final class ConsentUpdateListener {

    public final Activity activity;
    public final int kind;
    public final CompletionListener next;

    public ConsentUpdateListener(Activity activity, int kind, CompletionListener next) {
        this.activity = activity;
        this.kind = kind;
        this.next = next;
    }

    public void onConsentInfoUpdateSuccess() {
        activity.runOnUiThread(() -> next.onComplete(null));
    }
}
