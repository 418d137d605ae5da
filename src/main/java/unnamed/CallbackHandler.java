/*
 * Declares a handler that takes an array of AuthCallback objects and may throw I/O or
 * unsupported-callback errors.
 */
package unnamed;

import com.videogo.security.auth.callback.UnsupportedCallbackException;

import java.io.IOException;

public interface CallbackHandler {
    void handle(AuthCallback[] callbackArr) throws IOException, UnsupportedCallbackException;
}
