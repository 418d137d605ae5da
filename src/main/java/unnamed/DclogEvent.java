package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * A user action counted by its code (e.g. 13049), from the screens and the web pages.
 */
public final class DclogEvent extends CommonEvent {

    @SerializedName("action")
    public int action;

    public DclogEvent(int action) {
        super("app_action");
        this.action = action;
    }
}
