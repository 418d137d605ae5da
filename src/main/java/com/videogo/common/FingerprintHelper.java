/*
 * Wraps the FingerprintManagerCompat taken from the application context; with no application
 * context every check reports no support. authenticate and cancelAuthenticate are synchronized on
 * the class and share sCancellationSignal, so at most one signal is held, and starting a new
 * authentication cancels the one before. Results of the system callback pass unchanged to the
 * caller's AuthenticationCallback.
 */
package com.videogo.common;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import com.videogo.main.AppManager;

/**
 * Fingerprint login: whether the phone can do it, and one authentication at a time.
 */
public final class FingerprintHelper {

    /** What an authentication reports. */
    public interface AuthenticationCallback {
        /**
         * Also called when there is no sensor or no application context, not only when no finger
         * is enrolled.
         */
        void onNoEnrolledFingerprints();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }

    /**
     * Signal of the running authentication, null when none; read and written only under the class
     * lock.
     */
    private static CancellationSignal sCancellationSignal;

    private FingerprintHelper() {
    }

    private static FingerprintManagerCompat manager() {
        Context context = AppManager.getInstance().getApplication();
        return context == null ? null : FingerprintManagerCompat.from(context);
    }

    /** The phone has a fingerprint sensor. */
    public static boolean isSupported() {
        FingerprintManagerCompat manager = manager();
        return manager != null && manager.isHardwareDetected();
    }

    /** The phone has a sensor and at least one enrolled fingerprint. */
    public static boolean isFingerprintAvailable() {
        FingerprintManagerCompat manager = manager();
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Starts an authentication (cancelling a running one); without fingerprints it says so. */
    public static synchronized void authenticate(final AuthenticationCallback callback) {
        FingerprintManagerCompat manager = manager();
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            callback.onNoEnrolledFingerprints();
            return;
        }
        // The old signal is cancelled before it is replaced, so an earlier authentication is not
        // left running with no way to stop it.
        cancelAuthenticate();
        sCancellationSignal = new CancellationSignal();
        // No crypto object is passed, so a success confirms a matched fingerprint only and carries
        // no unlocked key.
        manager.authenticate(null, 0, sCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                callback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                callback.onAuthenticationSucceeded(result);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }
        }, null);
        callback.onAuthenticationStart();
    }

    public static synchronized void cancelAuthenticate() {
        if (sCancellationSignal != null) {
            sCancellationSignal.cancel();
            // Cleared, so a second cancel does nothing.
            sCancellationSignal = null;
        }
    }
}
