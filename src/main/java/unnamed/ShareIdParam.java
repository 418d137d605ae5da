/*
 * Request bean with a single long share id, stored by the constructor in a final field and in the
 * annotated shareId field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class ShareIdParam extends  BaseInfo {
    final VideoGoApi api;
    final long id;
    @FieldName("shareId")
    private long shareId;

    public ShareIdParam(VideoGoApi api, long id) {
        this.api = api;
        this.id = id;
        this.shareId = id;
    }
}
