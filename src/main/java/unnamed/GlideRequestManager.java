/*
 * Request manager subclass that routes every typed request through GlideRequestBuilder and keeps
 * its stored request options as GlideOptions; DefaultRequestManagerFactory creates it for Glide's
 * retriever.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;
import com.videogo.glide.GlideOptions;

public final class GlideRequestManager extends RequestManager {
    @Override
    @CheckResult
    @NonNull
    public final <ResourceType> RequestBuilder<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // Returns a GlideRequestBuilder bound to this manager and to its Glide instance and
        // context, rather than the base builder type.
        return new GlideRequestBuilder<>(this.glide, this, cls, this.context);
    }

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected final void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // GlideOptions are passed through unchanged. Other options are handed to apply() of a new
        // GlideOptions, and the result is passed to the parent.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
