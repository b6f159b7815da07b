/*
 * Result of type 2 that carries a text message.
 */
package app.billing3;

public final class MessageResult extends Result {
    public final String message;

    public MessageResult(String message) {
        type = 2;
        this.message = message;
    }
}
