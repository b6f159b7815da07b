/*
 * Stand-in for the SDK's task type (the SDK itself is not available here): one unit of work.
 */
package task;

public interface Task {

    void execute();
}
