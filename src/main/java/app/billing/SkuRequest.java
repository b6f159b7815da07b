/*
 * A Lazy whose get forwards to delegate, which must itself be a Lazy.
 */
package app.billing;

import consent.Lazy;

/**
 * One class for several roles, picked by kind. Kind 14 provides what its delegate provides; the
 * delegate is set once, after construction. The consume role carries a purchase token.
 */
public final class SkuRequest implements Lazy {

    public final int kind;
    public Object delegate;
    public Object token;

    public SkuRequest(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        // Whatever the kind, get before delegate is set throws IllegalStateException, and a
        // delegate that isn't a Lazy fails the cast.
        if (delegate == null) {
            throw new IllegalStateException();
        }
        return ((Lazy) delegate).get();
    }
}
