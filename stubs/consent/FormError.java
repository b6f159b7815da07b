/*
 * Stand-in for the consent SDK's error given to listeners (the SDK is not available here).
 */
package consent;

public final class FormError {

    public final int code;
    public final String message;

    public FormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
