/*
 * Stand-in for the consent SDK's update failure listener (the SDK is not available here).
 */
package callbacks;

import consent.CompletionListener;
import consent.FormError;

public final class ConsentFailureListener {

    public final int kind;
    public final CompletionListener next;

    public ConsentFailureListener(int kind, CompletionListener next) {
        this.kind = kind;
        this.next = next;
    }

    public void onConsentInfoUpdateFailure(FormError error) {
        next.onComplete(error);
    }
}
