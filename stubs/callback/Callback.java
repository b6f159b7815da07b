/*
 * Stand-in for a consent SDK class with several roles picked by kind (the SDK is not available
 * here). Kind 14: form failure listener that ends the flow with the error. Kind 15: provider of
 * the main-thread handler of the application that its target provides. Kind 16: provider of its
 * target (the application module, a form).
 */
package callback;

import android.content.Context;
import android.os.Handler;

import consent.CompletionListener;
import consent.FormError;
import consent.FormFailureListener;
import consent.Lazy;

public final class Callback implements Lazy, FormFailureListener {

    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 15:
                return new Handler(((Context) ((Lazy) target).get()).getMainLooper());
            case 16:
                return target;
            default:
                throw new IllegalStateException("Not a provider: " + kind);
        }
    }

    @Override
    public void onFailure(FormError error) {
        ((CompletionListener) target).onComplete(error);
    }
}
