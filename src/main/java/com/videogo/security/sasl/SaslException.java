package com.videogo.security.sasl;

import java.io.IOException;

/**
 * A failure during SASL authentication, such as a mechanism provider class that cannot be loaded.
 */
public class SaslException extends IOException {

    public SaslException(String detail, Throwable cause) {
        super(detail, cause);
    }
}
