/*
 * Request bean whose constructor sets the annotated agreeLabel field to 1, copied from the final
 * agreeFlag field.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class AgreeLabelInfo extends BaseInfo {
    final VideoGoApi api;
    final int agreeFlag;
    @FieldName("agreeLabel")
    private int agreeLabel;

    public AgreeLabelInfo(VideoGoApi api) {
        this.api = api;
        this.agreeFlag = 1;
        this.agreeLabel = agreeFlag;
    }
}
