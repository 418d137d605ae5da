/*
 * Request bean holding one long share id, copied into a final field and into the annotated shareId
 * field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class ShareIdInfo extends BaseInfo {
    final VideoGoApi api;
    final long id;
    @FieldName("shareId")
    private long shareId;

    public ShareIdInfo(VideoGoApi api, long id) {
        this.api = api;
        this.id = id;
        this.shareId = id;
    }
}
