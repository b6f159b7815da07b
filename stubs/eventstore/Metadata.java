/*
 * Stand-in for the data transport store's event metadata row (the store itself is not available
 * here): one name and its value.
 */
package eventstore;

public final class Metadata {

    public final String name;
    public final String value;

    public Metadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
