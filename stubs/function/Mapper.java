/*
 * Stand-in for the data transport store's function type (not available here).
 */
package function;

public interface Mapper {

    Object apply(Object input);
}
