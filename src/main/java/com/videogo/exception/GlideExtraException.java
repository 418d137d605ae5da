package com.videogo.exception;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Raised by the file loader when a picture can't be decrypted (wrong or missing password).
 */
public class GlideExtraException extends Exception {

    public GlideExtraException(String message) {
        super(message);
    }

    /**
     * Whether a failed image load failed on decryption: one of its causes is this exception.
     */
    public static boolean hasExtraError(GlideException e) {
        if (e == null) {
            return false;
        }
        for (Throwable cause : e.getRootCauses()) {
            for (Throwable t = cause; t != null; t = t.getCause()) {
                if (t instanceof GlideExtraException) {
                    return true;
                }
            }
        }
        return false;
    }
}
