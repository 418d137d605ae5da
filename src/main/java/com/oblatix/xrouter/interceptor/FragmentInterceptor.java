package com.oblatix.xrouter.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * A fragment can't be started by itself: a route to a fragment is sent on to the container
 * activity (getFragmentContainerPath), which shows the fragment named by EXTRA_FRAGMENT_PATH.
 */
public abstract class FragmentInterceptor implements IInterceptor {

    /** The extra that tells the container which fragment route to show. */
    public static final String EXTRA_FRAGMENT_PATH = "xrouter_fragment_path";

    protected abstract String getFragmentContainerPath();

    @Override
    public void init(Context context) {
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getType() != RouteType.FRAGMENT) {
            callback.onContinue(postcard);
            return;
        }
        Bundle extras = postcard.getExtras() == null ? new Bundle() : new Bundle(postcard.getExtras());
        extras.putString(EXTRA_FRAGMENT_PATH, postcard.getPath());
        ARouter.getInstance().build(getFragmentContainerPath()).with(extras).navigation();
        callback.onInterrupt(null);
    }
}
