/*
 * Result of type 3 that carries an ActionTask payload.
 */
package app.billing3;

import app.billing2.ActionTask;

public final class ValueResult extends Result {
    public final ActionTask payload;

    public ValueResult(ActionTask payload) {
        type = 3;
        this.payload = payload;
    }
}
