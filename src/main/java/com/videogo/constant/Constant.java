package com.videogo.constant;

/**
 * Values of the network layer.
 */
public final class Constant {

    /**
     * The service's own domains. Without a default domain, the HTTPS clients accept only hosts
     * that contain one of these (OblatixHostnameVerifier).
     */
    public static final String[] TRUSTED_HOSTS = {
            "camapp.example",
            "regioncam.example",
            "cloudcam.example",
            "videocloud.example",
            "devpic.example",
            "certs.example"
    };

    private Constant() {
    }
}
