/*
 * Holds one mutable string, null until a caller assigns it.
 */
package unnamed;

public final class TextValue {
    public String value;
}
