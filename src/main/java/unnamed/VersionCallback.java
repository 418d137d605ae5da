/*
 * Receives the result code, remote version and APK-ready flag of a version check.
 */
package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

public interface VersionCallback {
    void callback(int versionState, RemoteVersion remoteVersion, boolean apkReady);
}
