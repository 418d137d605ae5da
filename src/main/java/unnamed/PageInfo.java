/*
 * Request bean for a paged query: the caller chooses the start page, and the page size is fixed.
 */
package unnamed;

import com.videogo.restful.bean.BaseInfo;

public final class PageInfo extends BaseInfo {
    final VideoGoApi api;
    final int page;
    final int size;
    @FieldName("pageStart")
    private int pageStart;
    @FieldName("pageSize")
    private int pageSize;

    public PageInfo(VideoGoApi api, int page) {
        this.api = api;
        this.page = page;
        // Every request asks for 100 items per page.
        this.size = 100;
        this.pageStart = page;
        this.pageSize = size;
    }
}
