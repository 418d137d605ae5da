package unnamed;

/**
 * Mutable boolean holder; the value is given at construction.
 */
public final class BoolHolder {
    public boolean value;

    public BoolHolder(boolean z) {
        this.value = z;
    }
}
