/*
 * Holds one mutable string given to its constructor.
 */
package unnamed;

public final class TextTag {
    public String value;

    public TextTag(String value) {
        this.value = value;
    }
}
