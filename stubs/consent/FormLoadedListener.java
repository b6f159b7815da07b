/*
 * Stand-in for the consent SDK's form-loaded listener (the SDK is not available here).
 */
package consent;

public interface FormLoadedListener {

    void onFormLoaded(Form form);
}
