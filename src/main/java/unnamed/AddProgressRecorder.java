package unnamed;

/**
 * Timings and error codes of the current add-device attempt (milliseconds since the epoch; an
 * error code of 0 means the step succeeded). The network-setup screens and presenters write
 * them as the steps start and end.
 */
public class AddProgressRecorder {
    private static final AddProgressRecorder INSTANCE = new AddProgressRecorder();

    public long startTime;
    public long apConfigStart;
    public long apStepStart;
    public long connectStartTime;
    public long sendStartTime;
    public long registStart;
    public long platStart;
    public int loginErrorCode;
    public int sendErrorCode;
    public int configErrorCode;

    private AddProgressRecorder() {
    }

    public static AddProgressRecorder getInstance() {
        return INSTANCE;
    }

    /** Forgets everything recorded, at the start of a new attempt. */
    public void reset() {
        startTime = 0;
        clear();
    }

    /** Forgets the step timings and error codes, keeping the attempt's start time. */
    public void clear() {
        apConfigStart = 0;
        apStepStart = 0;
        connectStartTime = 0;
        sendStartTime = 0;
        registStart = 0;
        platStart = 0;
        loginErrorCode = 0;
        sendErrorCode = 0;
        configErrorCode = 0;
    }
}
