/*
 * Stand-in for the consent SDK's form session (the SDK is not available here): active while one
 * of its forms is on screen.
 */
package consent;

public final class TaskSession {

    public final Object lock = new Object();
    public boolean active;

    /** True while a form is already showing: a new request is then answered at once. */
    public boolean isReady() {
        synchronized (lock) {
            return active;
        }
    }
}
