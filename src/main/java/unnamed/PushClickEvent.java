/*
 * Builds the "app_push_click" log event from an event id, series number, alarm id, message type,
 * subtype and push client id. prototype is fixed at 4 and pType at 2.
 */
package unnamed;

import com.oblatix.ezvizlog.CommonEvent;
import com.google.gson.annotations.SerializedName;

/**
 * 埋点
 *
 */
public final class PushClickEvent extends CommonEvent {
    public PushClickEvent(String eventId, String seriesNo, String alarmId, int type, int subType, String clientId) {
        super("app_push_click");
        this.eventId = eventId;
        prototype = 4;
        this.seriesNo = seriesNo;
        this.alarmId = alarmId;
        msgType = type;
        this.subType = subType;
        pushClientId = clientId;
        pType = 2;
    }

    /**
     * Gson writes eventId under the key "id"; the other fields keep their own names.
     */
    @SerializedName("id")
    public String eventId;

    @SerializedName("prototype")
    public int prototype;

    @SerializedName("seriesNo")
    public String seriesNo;

    @SerializedName("alarmId")
    public String alarmId;

    @SerializedName("msgType")
    public int msgType;

    @SerializedName("subType")
    public int subType;

    @SerializedName("pushClientId")
    public String pushClientId;

    @SerializedName("pType")
    public int pType;
}
