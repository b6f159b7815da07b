/*
 * Base result whose type code each subclass constructor sets.
 */
package app.billing3;

public abstract class Result {

    public int type;
}
