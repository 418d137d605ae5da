package unnamed;

import com.videogo.log.xlog.LogFileUtil;

/**
 * The usage statistics (HikStat writes them to the app log): saving them means writing the
 * log's buffer to its file; reporting them sends the log files (when the server asks for them,
 * see LogFileUtil.uploadLogFiles).
 */
public final class MobileStatsManager {

    private static final MobileStatsManager INSTANCE = new MobileStatsManager();

    private MobileStatsManager() {
    }

    public static MobileStatsManager getInstance() {
        return INSTANCE;
    }

    public void saveStats() {
        com.tencent.mars.xlog.Log.appenderFlush(true);
    }

    public void reportStats() {
        saveStats();
        LogFileUtil.uploadLogFiles();
    }
}
