/*
 * Stand-in for the data transport store's critical section type (not available here): run() does
 * the work and gives its result.
 */
package eventstore;

public interface Source {

    Object run();
}
