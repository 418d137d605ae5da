/*
 * Stand-in for android.databinding.DataBindingComponent of the Android data binding runtime
 * (com.android.databinding:library, an AAR no registry here serves). In a real build the binding
 * compiler writes this interface with one getter per instance binding adapter; this app's only
 * binding (com.oblatix.databinding.ActivityAboutDeviceInfoBinding) uses static adapters alone, so it
 * has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
