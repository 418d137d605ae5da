package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report of the stream library's P2P pre-connect statistics for one business tag.
 */
public class P2PPreConnectInfo {

    public static final String SYSTEM_NAME = "app_p2p_preconnect";

    private final String bizTag;

    public P2PPreConnectInfo(String bizTag) {
        this.bizTag = bizTag;
    }

    public String toReportString(String jsonContent) {
        JSONObject report = new JSONObject();
        try {
            report.put("systemName", SYSTEM_NAME);
            report.put("bizTag", bizTag);
            report.put("content", jsonContent);
        } catch (JSONException e) {
            // put fails only on NaN or infinite numbers; none are put here.
        }
        return report.toString();
    }
}
