/*
 * Stand-in for the consent SDK's form failure listener (the SDK is not available here).
 */
package consent;

public interface FormFailureListener {

    void onFailure(FormError error);
}
