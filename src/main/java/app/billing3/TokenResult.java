/*
 * Result of type 1 that carries a token string.
 */
package app.billing3;

public final class TokenResult extends Result {

    public final String token;

    public TokenResult(String token) {
        type = 1;
        this.token = token;
    }
}
