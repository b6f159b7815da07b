package app.billing2;

import jp.co.mellabex.zenbrushfree.SellaTraActivity;

import consent.Component;
import consent.Lazy;
import consent.TaskSession;

import task.Task;

public final class ConsentFlag implements Task {

    public static ConsentFlag instance;

    public final TaskSession state;

    public ConsentFlag(SellaTraActivity activity) {
        state = (TaskSession) ((Lazy) Component.get(activity).sessionProvider).get();
    }

    public ConsentFlag(TaskSession state) {
        this.state = state;
    }

    @Override
    public void execute() {
        TaskSession cState = state;
        synchronized (cState.lock) {
            cState.active = false;
        }
    }
}
