package com.videogo.security.auth;

import java.security.BasicPermission;

/**
 * A named permission for authentication operations, such as reading the subject of a domain combiner.
 */
public final class AuthPermission extends BasicPermission {

    public AuthPermission(String name) {
        super(name);
    }
}
