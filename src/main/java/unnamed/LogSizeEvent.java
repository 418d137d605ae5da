package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * Data-collection event with the total size, in bytes, of the log files kept on the device.
 */
public final class LogSizeEvent extends CommonEvent {

    @SerializedName("size")
    public int logSize;

    public LogSizeEvent(int logSize) {
        super("app_log_size");
        this.logSize = logSize;
    }
}
