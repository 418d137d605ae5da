/*
 * Hostname check for TLS connections. When no default domain is configured, the host must contain
 * one of the trusted host strings, and a null host fails. In every case the platform's default
 * verifier must then also accept the host.
 */
package com.videogo.pre.http.core.client;

import com.videogo.constant.Constant;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import unnamed.AppSettings;

public class OblatixHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        boolean isValid = true;

        if (AppSettings.getDefaultDomain().isEmpty()) {
            if (AppSettings.getDefaultDomain().isEmpty()) {
                // 未设置域名时只接受列表中的主机
                isValid = false;
                if (hostname != null) {
                    for (String trustedHost : Constant.TRUSTED_HOSTS) {
                        // A substring match, so any hostname containing a listed entry passes this
                        // step.
                        if (hostname.contains(trustedHost)) {
                            isValid = true;
                            break;
                        }
                    }
                }
            }
        }

        // Skipped once the list check fails, so a host that is not listed never reaches the
        // platform check.
        if(isValid){
            isValid = HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

        return isValid;
    }
}
