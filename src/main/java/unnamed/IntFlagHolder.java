package unnamed;

/**
 * Int box. The one-argument constructor enables it; the byte overload disables it and ignores the
 * byte.
 */
public final class IntFlagHolder {
    public boolean enabled;
    public int value;

    public IntFlagHolder(int i) {
        this.enabled = true;
        this.value = i;
    }

    public IntFlagHolder(int i, byte b) {
        this(i);
        this.enabled = false;
    }
}
