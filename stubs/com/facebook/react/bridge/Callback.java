// Stand-in for com.facebook.react.bridge.Callback: a JS function handed to a native module.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
