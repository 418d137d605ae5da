package unnamed;

public final class RequestManager {
    private static RequestManager instance = null;

    public VideoGoApi requestHelper = null;

    private RequestManager() {
        this.requestHelper = VideoGoApi.getInstance();
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }
}
