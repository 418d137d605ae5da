/*
 * Keeps static tables shared by every caller: explicit path routes, the manifest's activities
 * keyed by simple class name, and providers made once per class. Navigation relies on init for the
 * activity table, the Application fallback context and the tracked front activity. Each call on a
 * create() proxy goes through invoke, which either builds extras and calls navigate or calls
 * provider; both find their class through resolve.
 */
package com.oblatix.xrouter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;

import com.oblatix.xrouter.annotation.Extra;
import com.oblatix.xrouter.annotation.Route;
import com.videogo.util.LogUtil;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Navigation by interface: create(Navigator.class) gives an object whose methods start the
 * activity of their @Route path, with their @Extra parameters as intent extras, the route's
 * flags, and for a result when the route has a request code. A method that returns something
 * gives the provider registered at its path.
 * <p>
 * A path is "/group/Name": it leads to the registered class, else to the app's activity whose
 * class is named Name (a leading "_" is dropped), as the screens' route paths are made.
 */
public final class XRouter {

    private static final String TAG = "XRouter";

    /**
     * The only instance; all state is static, so the instance just carries create.
     */
    private static final XRouter ROUTER = new XRouter();

    private static String sScheme;
    private static String sAuthority;
    private static Application sApplication;
    /**
     * Weak so the router does not keep a destroyed activity alive; it starts empty so get() works
     * before init.
     */
    private static WeakReference<Activity> sCurrentActivity = new WeakReference<>(null);

    /**
     * Explicit routes, consulted before the manifest table; each of these maps is locked on
     * itself.
     */
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static final Map<String, String> ACTIVITIES_BY_NAME = new HashMap<>();
    /**
     * One provider object per class, made on first request.
     */
    private static final Map<Class<?>, Object> PROVIDERS = new HashMap<>();

    private XRouter() {
    }

    public static void setScheme(String scheme) {
        sScheme = scheme;
    }

    public static void setAuthority(String authority) {
        sAuthority = authority;
    }

    /** The scheme and host of the app's links, e.g. "camapp://host". */
    public static String getBaseUri() {
        // An unset part appears as "null" in the result, by Java string concatenation.
        return sScheme + "://" + sAuthority;
    }

    /**
     * Reads the app's activities from its manifest and follows which activity is in front, so
     * routes with a request code can start for a result.
     */
    public static void init(Application application) {
        sApplication = application;
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                synchronized (ACTIVITIES_BY_NAME) {
                    for (ActivityInfo activity : info.activities) {
                        // E.g. a.b.LivePlayActivity is stored under LivePlayActivity; two
                        // activities sharing a simple name leave only the one read last.
                        String simpleName = activity.name.substring(activity.name.lastIndexOf('.') + 1);
                        ACTIVITIES_BY_NAME.put(simpleName, activity.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.errorLog(TAG, "no package info: " + e);
        }
        // Created and resumed both record the activity, so after going back the resumed one
        // becomes current again.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only cleared when the destroyed activity is the one held, since a newer activity
                // may already have replaced it.
                if (sCurrentActivity.get() == activity) {
                    sCurrentActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static XRouter getRouter() {
        return ROUTER;
    }

    /** Registers the class (activity or provider) of a path. */
    public static void register(String path, Class<?> target) {
        synchronized (ROUTES) {
            ROUTES.put(path, target);
        }
    }

    /** The class of a path, or null. */
    public static Class<?> resolve(String path) {
        // A registered class wins over a manifest activity of the same name; the lock is held only
        // for the lookup.
        synchronized (ROUTES) {
            Class<?> target = ROUTES.get(path);
            if (target != null) {
                return target;
            }
        }
        // E.g. "/live/_RealPlay" gives "RealPlay"; a path with no '/' is taken whole, as
        // lastIndexOf then gives -1.
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.startsWith("_")) {
            name = name.substring(1);
        }
        String className;
        synchronized (ACTIVITIES_BY_NAME) {
            className = ACTIVITIES_BY_NAME.get(name);
        }
        if (className == null) {
            return null;
        }
        try {
            // A missing name and a class that can't be loaded both yield null, not an exception.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> navigator) {
        return (T) Proxy.newProxyInstance(navigator.getClassLoader(), new Class<?>[]{navigator},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object methods such as toString, equals and hashCode run on this
                        // handler, not on a route.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Route route = method.getAnnotation(Route.class);
                        if (route == null) {
                            // A method without @Route fails when called, not when the proxy is
                            // made.
                            throw new IllegalArgumentException(method + " has no @Route");
                        }
                        // The return type alone picks the action: void navigates with the
                        // arguments, anything else returns a provider and ignores them.
                        if (method.getReturnType() == void.class) {
                            navigate(route, buildExtras(method, args));
                            return null;
                        }
                        return provider(route.path(), method.getReturnType());
                    }
                });
    }

    private static Bundle buildExtras(Method method, Object[] args) {
        Bundle extras = new Bundle();
        Annotation[][] annotations = method.getParameterAnnotations();
        // annotations[i] pairs with args[i]; a method with no parameters has an empty array, so
        // the null args Proxy passes for it are never read.
        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Extra) {
                    putExtra(extras, ((Extra) annotation).value(), args[i]);
                }
            }
        }
        return extras;
    }

    private static void putExtra(Bundle extras, String key, Object value) {
        // A null argument leaves its key out of the Bundle.
        if (value == null) {
            return;
        }
        // String and Parcelable are tested before Serializable, so a value that is both Parcelable
        // and Serializable is sent as Parcelable; the boxed primitives also match their own put
        // methods first.
        if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            // Thrown out of the proxy call, before any activity is started.
            throw new IllegalArgumentException("extra " + key + " can't be sent: " + value.getClass());
        }
    }

    private static void navigate(Route route, Bundle extras) {
        Class<?> target = resolve(route.path());
        // An unknown path is only logged; the call returns as if it had navigated.
        if (target == null) {
            LogUtil.errorLog(TAG, "no route for " + route.path());
            return;
        }
        Activity current = sCurrentActivity.get();
        // Without a tracked activity the Application starts the screen.
        Context context = current != null ? current : sApplication;
        Intent intent = new Intent(context, target);
        intent.putExtras(extras);
        intent.addFlags(route.flags());
        // A request code of 0 or more only takes effect with a current activity; otherwise the
        // screen is started normally and no result comes back.
        if (current != null && route.requestCode() >= 0) {
            current.startActivityForResult(intent, route.requestCode());
            return;
        }
        if (!(context instanceof Activity)) {
            // Android requires a new task when starting an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Object provider(String path, Class<?> type) throws Exception {
        Class<?> target = resolve(path);
        // The class must be the method's return type or a subtype of it; otherwise the call
        // returns null.
        if (target == null || !type.isAssignableFrom(target)) {
            LogUtil.errorLog(TAG, "no provider of " + type.getName() + " at " + path);
            return null;
        }
        synchronized (PROVIDERS) {
            Object provider = PROVIDERS.get(target);
            if (provider == null) {
                // Needs an accessible no-argument constructor, and its exceptions leave through
                // the proxy call. Creating under the lock keeps this to one instance per class,
                // shared by every path that resolves to that class.
                provider = target.newInstance();
                PROVIDERS.put(target, provider);
            }
            return provider;
        }
    }
}
