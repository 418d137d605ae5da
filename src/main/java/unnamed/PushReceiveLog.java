/*
 * Builds the event recorded when a push message arrives: the constructor passes the event name
 * app_push_receive to CommonEvent and copies its arguments into public fields, each written under
 * the JSON key in its @SerializedName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.oblatix.ezvizlog.CommonEvent;

/**
 * 埋点: a push message arrived (the click is PushClickEvent). prototype is always 4.
 */
public final class PushReceiveLog extends CommonEvent {

    public PushReceiveLog(String notifyId, int notifyType, String seriesNo, String alarmId, int type,
                          int subType, String clientId, String extra) {
        super("app_push_receive");
        this.notifyId = notifyId;
        this.notifyType = notifyType;
        prototype = 4;
        this.seriesNo = seriesNo;
        this.alarmId = alarmId;
        // The type argument is stored as msgType, and clientId below as pushClientId, so these
        // JSON keys differ from the parameter names.
        msgType = type;
        this.subType = subType;
        pushClientId = clientId;
        this.extra = extra;
    }

    @SerializedName("notifyId")
    public String notifyId;

    @SerializedName("notifyType")
    public int notifyType;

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

    @SerializedName("extra")
    public String extra;
}
