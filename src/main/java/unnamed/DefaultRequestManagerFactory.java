/*
 * Supplies Glide's request manager retriever with GlideRequestManager instances, so every manager
 * it builds hands out GlideRequestBuilder requests and keeps its options as GlideOptions.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public final class DefaultRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    public DefaultRequestManagerFactory() {
    }

    @Override
    public final RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
