/*
 * Holds a mutable int with an enabled flag; the (int, byte) constructor starts disabled and
 * ignores the byte.
 */
package unnamed;

public final class IntFlagHolder {
    public boolean enabled;
    public int value;

    public IntFlagHolder(int value) {
        this.enabled = true;
        this.value = value;
    }

    public IntFlagHolder(int value, byte b) {
        this(value);
        this.enabled = false;
    }
}
