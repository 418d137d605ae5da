package com.videogo.security.auth.callback;

/**
 * Thrown by a callback handler that cannot serve a callback it was given.
 */
public class UnsupportedCallbackException extends Exception {
}
