/*
 * Stand-in for the consent SDK's listener told when a consent step ends (the SDK is not available
 * here): error is null on success.
 */
package consent;

public interface CompletionListener {

    void onComplete(FormError error);
}
