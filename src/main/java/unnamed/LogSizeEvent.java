package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * The bytes the app's log files take after old ones were deleted.
 */
public final class LogSizeEvent extends CommonEvent {

    @SerializedName("size")
    public long size;

    public LogSizeEvent(long size) {
        super("app_log_size");
        this.size = size;
    }
}
