/*
 * Stand-in for the consent SDK's request parameters (the SDK is not available here): geography 1
 * is a region where consent is required.
 */
package services;

public final class RequestParams {

    public final int geography;

    public RequestParams(int geography) {
        this.geography = geography;
    }
}
