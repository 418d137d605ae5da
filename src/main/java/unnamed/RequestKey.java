/*
 * Holds a public, mutable string; the byte marker is not stored, and tag stays null.
 */
package unnamed;

public final class RequestKey {

    public String value;

    private String tag;

    private RequestKey(String value) {
        this.value = value;
        this.tag = null;
    }

    public RequestKey(String value, byte marker) {
        this(value);
    }
}
