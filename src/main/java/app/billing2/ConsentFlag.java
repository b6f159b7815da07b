/*
 * Clears the shared TaskSession's active flag when executed, writing it under the session's own
 * lock.
 */
package app.billing2;

import jp.co.mellabex.zenbrushfree.SellaTraActivity;

import consent.Component;
import consent.TaskSession;

import task.Task;

public final class ConsentFlag implements Task {

    public static ConsentFlag instance;

    public final TaskSession state;

    /**
     * Takes the session from the activity's component, the same TaskSession that
     * ActionTask.execute checks for readiness.
     */
    public ConsentFlag(SellaTraActivity activity) {
        state = (TaskSession) Component.get(activity).sessionProvider.get();
    }

    public ConsentFlag(TaskSession state) {
        this.state = state;
    }

    @Override
    public void execute() {
        synchronized (state.lock) {
            state.active = false;
        }
    }
}
