package unnamed;

import android.content.Context;
import android.support.annotation.CheckResult;

/**
 * Typed request builder; clone calls the parent's a() and casts the result back to this type.
 */
public final class GlideRequestBuilder<TranscodeType> extends p<TranscodeType> implements Cloneable {
    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        return (GlideRequestBuilder) super.a();
    }

    GlideRequestBuilder(n glide, q requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }
}
