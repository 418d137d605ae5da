/*
 * Eagerly created singleton holding the shared VideoGoApi and the last remote version.
 * setRemoteVersion ignores null, so it cannot clear a stored version.
 */
package unnamed;

import com.videogo.restful.bean.resp.RemoteVersion;

public final class VersionManager {
    private static VersionManager instance       = new VersionManager();

    public RemoteVersion          remoteVersion  = null;
    VideoGoApi                    api            = null;

    private VersionManager() {
        this.api = VideoGoApi.getInstance();
    }

    public static VersionManager getInstance() {
        return instance;
    }

    public final void setRemoteVersion(RemoteVersion remoteVersion) {
        if (remoteVersion != null) {
            this.remoteVersion = remoteVersion;
        }
    }

}
