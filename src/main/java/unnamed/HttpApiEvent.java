/*
 * Carries one HTTP API call's metrics under the event name "app_http_api": path, method, HTTP and
 * business result codes, elapsed milliseconds and a fixed client type of 342. Gson writes them
 * under short keys.
 */
package unnamed;

import com.oblatix.ezvizlog.BaseEvent;
import com.google.gson.annotations.SerializedName;

public final class HttpApiEvent extends BaseEvent {
    public HttpApiEvent(String url, String method) {
        this();
        this.url = url;
        this.method = method;
    }

    private HttpApiEvent() {
        super("app_http_api");
    }

    @SerializedName("client")
    public int clientType = 342;

    @SerializedName("rc")
    public int httpCode;

    @SerializedName("brc")
    public int bizCode;

    @SerializedName("ct")
    public int costMillis;

    @SerializedName("url")
    public String url;

    @SerializedName("m")
    public String method;
}
