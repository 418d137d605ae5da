/*
 * Stand-in for android.databinding.DataBindingUtil of the Android data binding runtime
 * (com.android.databinding:library, an AAR no registry here serves). Only what the app's binding
 * classes call: inflate a layout and bind it, and the process-wide default component.
 * The binding class of a layout is found by the data binding naming rule: layout
 * "activity_about_device_info" of the app package P binds through P.databinding.ActivityAboutDeviceInfoBinding,
 * whose static bind(View, DataBindingComponent) checks the layout's root tag.
 */
package android.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {

    private static DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /** The component bindings get when the caller names none; none is set in this app. */
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /**
     * Inflates layoutId into parent (attached or not) and returns the binding of the inflated
     * layout's root.
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean useChildren = parent != null && attachToParent;
        int startChildren = useChildren ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (useChildren) {
            // inflate returned the parent: the layout's root is the child it added last
            view = parent.getChildAt(parent.getChildCount() - 1);
            if (parent.getChildCount() - startChildren != 1) {
                throw new IllegalStateException("a bound layout must have one root view");
            }
        }
        return bind(inflater.getContext(), view, layoutId, bindingComponent);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(Context context, View root, int layoutId,
            DataBindingComponent bindingComponent) {
        String layout = context.getResources().getResourceEntryName(layoutId);
        StringBuilder name = new StringBuilder(context.getPackageName()).append(".databinding.");
        for (String word : layout.split("_")) {
            if (!word.isEmpty()) {
                name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        name.append("Binding");
        try {
            Class<?> bindingClass = Class.forName(name.toString(), true, context.getClassLoader());
            Method bind = bindingClass.getMethod("bind", View.class, DataBindingComponent.class);
            return (T) bind.invoke(null, root, bindingComponent);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException e) {
            throw new IllegalArgumentException("no binding class for layout " + layout, e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }
}
