/*
 * Stand-in for the consent SDK's form builder (the SDK is not available here): it gives the
 * component whose parts a form loader is made of.
 */
package consent;

public final class FormBuilder {

    public final Component component;

    public FormBuilder(Component component) {
        this.component = component;
    }
}
