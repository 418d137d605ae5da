/*
 * Wraps one string in a public field callers can replace.
 */
package unnamed;

public final class TextWrapper {
    public String value;

    public TextWrapper(String value) {
        this.value = value;
    }
}
