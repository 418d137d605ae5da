// Stand-in for com.facebook.react.ReactNativeHost (owner of a React Native instance): no JS engine runs here; it
// only holds the application.
package com.facebook.react;

import android.app.Application;

public abstract class ReactNativeHost {
    private final Application application;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    protected final Application getApplication() {
        return application;
    }
}
