/*
 * Forwards onComplete, with the error or null, to target unchanged.
 */
package app.billing2;

import consent.CompletionListener;
import consent.FormError;

/**
 * One class for several roles, picked by kind. Kind 1 ends a consent form flow: it hands the
 * outcome (null or the error) to its target.
 */
public final class CompletionCallback implements CompletionListener {

    public final int kind;
    /**
     * Must be a CompletionListener for every kind, since onComplete casts it without looking at
     * kind.
     */
    public final Object target;

    public CompletionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onComplete(FormError error) {
        ((CompletionListener) target).onComplete(error);
    }
}
