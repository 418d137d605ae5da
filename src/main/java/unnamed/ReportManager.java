package unnamed;

/** Sends the statistics gathered while signed out, once a sign-in has succeeded again. */
public final class ReportManager {

    private static final ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void upload() {
        MobileStatsManager.getInstance().reportStats();
    }
}
