/*
 * Stand-in for the consent SDK's internal error (the SDK is not available here).
 */
package consent;

public final class Error {

    public final int code;
    public final String message;

    public Error(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError toFormError() {
        return new FormError(code, message);
    }
}
