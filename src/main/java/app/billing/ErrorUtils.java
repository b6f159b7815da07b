/*
 * Formats an exception as its class name, adding ": " and the message when there is one; no
 * exception gives null.
 */
package app.billing;

/**
 * Text for the log details of a failed service call.
 */
public final class ErrorUtils {

    public static String describe(Exception e) {
        if (e == null) {
            return null;
        }
        String message = e.getMessage();
        return message == null ? e.getClass().getName() : e.getClass().getName() + ": " + message;
    }
}
