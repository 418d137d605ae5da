/*
 * Wraps one React Native WritableMap in a mutable public field.
 */
package unnamed;

import com.facebook.react.bridge.WritableMap;

public final class MapHolder {
    public WritableMap value;

    public MapHolder(WritableMap map) {
        this.value = map;
    }
}
