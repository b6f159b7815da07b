/*
 * Stand-in for the consent SDK's form source (the SDK is not available here): cachedForm holds
 * the form that the last consent update made available, or null.
 */
package consent;

import java.util.concurrent.atomic.AtomicReference;

public final class FormProvider {

    public final AtomicReference<Form> cachedForm = new AtomicReference<>();
    public final Lazy builderProvider;

    public FormProvider(Component component) {
        final FormBuilder builder = new FormBuilder(component);
        builderProvider = () -> builder;
    }
}
