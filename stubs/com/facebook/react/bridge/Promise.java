// Stand-in for com.facebook.react.bridge.Promise: the JS promise a native module method settles.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);

    void reject(String code, Throwable error);

    void reject(Throwable error);
}
