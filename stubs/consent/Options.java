/*
 * Stand-in for the consent SDK's form options (the SDK is not available here): the answers a form
 * offers, in choice order (1 consent, 2 refused).
 */
package consent;

public final class Options {

    public final String[] choices = {"Consent", "Do not consent"};
}
