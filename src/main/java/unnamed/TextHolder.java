/*
 * Wraps one mutable string passed in at construction.
 */
package unnamed;

public final class TextHolder {
    public String value;

    public TextHolder(String value) {
        this.value = value;
    }
}
