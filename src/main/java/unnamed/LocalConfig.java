package unnamed;

/**
 * Values of the running sign-in kept for the whole process. sessionCode is the session id that
 * sign-in stores through VideoGoApi.setSessionId/updateSession ("" when signed out).
 */
public final class LocalConfig {

    private static final LocalConfig instance = new LocalConfig();

    public volatile String sessionCode = "";

    public static LocalConfig getInstance() {
        return instance;
    }
}
