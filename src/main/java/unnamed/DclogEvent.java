package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * A user-action event of the data-collection log: the action's number (e.g. 13049), sent under
 * "key" with the event time.
 */
public final class DclogEvent extends CommonEvent {

    @SerializedName("key")
    public final int key;

    public DclogEvent(int key) {
        super("app_user_action");
        this.key = key;
    }
}
