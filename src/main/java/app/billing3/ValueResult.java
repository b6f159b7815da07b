package app.billing3;

import app.billing2.ActionTask;

/**
 * Result of type 3 that carries an ActionTask payload.
 */
public final class ValueResult extends Result {
    public final ActionTask payload;

    public ValueResult(ActionTask callback) {
        super();
        type = 3;
        payload = callback;
    }
}
